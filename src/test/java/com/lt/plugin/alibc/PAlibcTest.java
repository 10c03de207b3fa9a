/*
 * Drives PAlibc the way a page script would, under Robolectric against the stubbed SDK, and checks
 * both the JSON replies and the page each call started. One helper invokes a method by name, idles
 * the main looper so the SDK start posted there and the rest of the call can run, and returns the
 * latest reply. Another helper takes the next started intent and turns it into an address: the
 * intent's data for a client hand-off, or the URL that a freshly built AlibcActivity loaded. The
 * tests rely on the stub login reading system properties and on the stub SDK keeping its settings
 * in static fields.
 */
package com.lt.plugin.alibc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.lt.plugin.PluginCall;
import com.lt.plugin.ReplyHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PAlibcTest {
    /**
     * Gathers every reply across the calls of one test, so settersReachTheSdk can check that the
     * setters sent none.
     */
    private final List<JSONObject> replies = new ArrayList<>();
    private AlibcExample.Host host;

    @Before
    public void setUp() {
        // Each test gets its own host, whose queue of started activities begins empty.
        host = Robolectric.buildActivity(AlibcExample.Host.class).setup().get();
    }

    /** Calls PAlibc's public method as the host does, lets the SDK start, and returns the last reply. */
    private JSONObject call(String method, String json) throws Exception {
        ReplyHandler reply = replies::add;
        PAlibc.class.getMethod(method, JSONObject.class, PluginCall.class, ReplyHandler.class)
                .invoke(new PAlibc(), new JSONObject(json), host, reply);
        // Without idling, work posted to the main looper, such as the SDK's start callback, never
        // runs and no reply arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null before any reply. Because replies only accumulate, this returns the newest
        // one, which comes from an earlier call if this call sent none.
        return replies.isEmpty() ? null : replies.get(replies.size() - 1);
    }

    /** The address that the page started by the last call opened: natively, or in AlibcActivity. */
    private Uri opened() {
        // Consumes one started intent. With none queued, this gives null and the next line throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // A client hand-off is an ACTION_VIEW intent whose data is the address. Any other intent
        // is taken as AlibcActivity's and run through onCreate to see what its WebView loaded.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent.getData();
        AlibcActivity page = Robolectric.buildActivity(AlibcActivity.class, intent).setup().get();
        String url = AlibcExample.loadedUrl(page);
        return url == null ? null : Uri.parse(url);
    }

    @Test
    public void loginRepliesTheSessionAndLogoutSignsOut() throws Exception {
        // The stub login reads these properties. Clearing them in finally leaves the second login,
        // and the other tests, with no account.
        System.setProperty("alibc.nick", "tb_buyer");
        System.setProperty("alibc.openId", "AAH1");
        try {
            JSONObject r = call("login", "{}");
            assertEquals(0, r.getInt("code"));
            JSONObject session = new JSONObject(r.getString("msg"));
            assertEquals("tb_buyer", session.getString("nick"));
            assertEquals("AAH1", session.getString("openId"));
        } finally {
            System.clearProperty("alibc.nick");
            System.clearProperty("alibc.openId");
        }
        JSONObject r = call("login", "{}");
        assertEquals(1, r.getInt("code"));
        assertEquals("No account was given", r.getString("msg"));
        assertEquals(0, call("logout", "{}").getInt("code"));
    }

    @Test
    public void pagesOpenInAlibcActivityByDefault() throws Exception {
        // Each row holds the method, its JSON arguments, the expected path and the expected query.
        // In the detail row, unionId, subPid and adzoneid come out as empty values while track's
        // number 1 arrives as the text 1.
        String[][] cases = {
                {"detail", "{\"itemId\":\"520\",\"taoke\":{\"pid\":\"mm_1\"},\"track\":{\"t\":1}}",
                        "/detail.htm", "id=520&pid=mm_1&unionId=&subPid=&adzoneid=&t=1"},
                {"shop", "{\"shopId\":\"77\"}", "/shop.htm", "shopId=77"},
                {"url", "{\"url\":\"https://s.click.taobao.com/x\"}", "/x", null},
                {"addCart", "{\"itemId\":\"9\"}", "/addcart.htm", "itemId=9"},
                {"cart", "{}", "/cart.htm", null},
                {"order", "{\"status\":2,\"allOrder\":false}", "/orders.htm", "status=2&allOrder=false"},
        };
        for (String[] c : cases) {
            assertEquals(c[0], 0, call(c[0], c[1]).getInt("code"));
            Uri uri = opened();
            assertEquals(c[0], c[2], uri.getPath());
            assertEquals(c[0], c[3], uri.getQuery());
        }
        // An empty item id fails in the SDK, and the page closes.
        call("detail", "{}");
        // The reply is not checked here. Only the started AlibcActivity is built, to see that its
        // onCreate ended by finishing.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(AlibcActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void pagesOpenInTheClientWhenH5IsFalse() throws Exception {
        String[][] cases = {
                {"detail", "{\"itemId\":\"520\"}", "id=520"},
                {"shop", "{\"shopId\":\"77\"}", "shopId=77"},
                {"url", "{\"url\":\"https://s.click.taobao.com/x\"}", null},
                {"addCart", "{\"itemId\":\"9\"}", "itemId=9"},
                {"cart", "{}", null},
                {"order", "{}", "status=0&allOrder=true"},
        };
        for (String[] c : cases) {
            // With h5 false the call takes the client path, where the stub has no WebView and
            // appends backURL to the address.
            JSONObject j = new JSONObject(c[1]).put("h5", false);
            assertEquals(c[0], 0, call(c[0], j.toString()).getInt("code"));
            Uri uri = opened();
            // backURL is appended last, so the regex below can strip it from the end before the
            // rest of the query is compared.
            assertEquals(c[0], "ltapp://", uri.getQueryParameter("backURL"));
            // For example, id=520&backURL=ltapp%3A%2F%2F becomes id=520, and a query holding only
            // backURL becomes empty, which the null rows compare as an empty string.
            String query = uri.getQuery().replaceFirst("&?backURL=[^&]*$", "");
            assertEquals(c[0], c[2] == null ? "" : c[2], query);
        }
    }

    @Test
    public void settersReachTheSdk() throws Exception {
        call("setShouldUseAlipay", "{\"b\":false}");
        assertFalse(AlibcTradeSDK.shouldUseAlipay);
        call("setSyncForTaoke", "{\"b\":true}");
        assertTrue(AlibcTradeSDK.syncForTaoke);
        // The JSON key subId ends up in the SDK's subPid field.
        call("setTaokeParams", "{\"pid\":\"mm_2\",\"unionId\":\"u\",\"subId\":\"s\"}");
        assertEquals("mm_2", AlibcTradeSDK.taokeParams.pid);
        assertEquals("u", AlibcTradeSDK.taokeParams.unionId);
        assertEquals("s", AlibcTradeSDK.taokeParams.subPid);
        // An empty object sets the SDK's taoke params to null rather than to empty values.
        call("setTaokeParams", "{}");
        assertNull(AlibcTradeSDK.taokeParams);
        call("setChannel", "{\"typeName\":\"0\",\"channelName\":\"ch\"}");
        assertEquals("0", AlibcTradeSDK.channelType);
        assertEquals("ch", AlibcTradeSDK.channelName);
        call("setISVCode", "{\"s\":\"isv\"}");
        assertEquals("isv", AlibcTradeSDK.isvCode);
        call("setISVVersion", "{\"s\":\"2.0\"}");
        assertEquals("2.0", AlibcTradeSDK.isvVersion);
        // None of the setters sent a reply.
        assertTrue(replies.isEmpty());
    }

    @Test
    public void taokeAndTrackArriveAsText() throws Exception {
        // With an empty taoke object, no pid reaches the address.
        call("detail", "{\"itemId\":\"1\",\"h5\":false,\"taoke\":{}}");
        assertNull(opened().getQueryParameter("pid"));
        call("detail", "{\"itemId\":\"1\",\"h5\":false,\"taoke\":{\"pid\":\"mm_3\",\"extraParams\":{\"n\":5}},"
                + "\"track\":{\"a\":1,\"b\":true,\"o\":{\"k\":\"v\"}}}");
        Uri uri = opened();
        assertEquals("mm_3", uri.getQueryParameter("pid"));
        // Numbers, booleans and nested objects arrive as their JSON text: 5, true and {"k":"v"}.
        assertEquals("5", uri.getQueryParameter("n"));
        assertEquals("1", uri.getQueryParameter("a"));
        assertEquals("true", uri.getQueryParameter("b"));
        assertEquals("{\"k\":\"v\"}", uri.getQueryParameter("o"));
    }

    @Test
    public void openFailsWithoutAppCompatOrItemId() throws Exception {
        // A plain Activity without an AppCompat theme makes open report code 1 and start nothing.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        new PAlibc().open(plain, PageMode.Native, PageKind.Cart, null, null, null, null, (code, msg) -> codes.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), codes);
        assertNull(shadowOf(plain).getNextStartedActivity());

        // A client-mode detail call without itemId also replies 1 and starts nothing. In H5 mode,
        // by contrast, AlibcActivity is still started and then finishes.
        assertEquals(1, call("detail", "{\"h5\":false}").getInt("code"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
