/*
 * Exposes the trade SDK's login, logout, page-opening and global settings as plugin actions that
 * take a JSON argument and answer through a ReplyHandler. Every action shares the static
 * initialized and initFailed flags: it does nothing, or replies 1, once initFailed is set, and it
 * starts asyncInit while neither flag is set. Setters apply their value inside the init success
 * callback. Login, logout and open call themselves again after a successful init, so the SDK work
 * always runs after initialization. Results are reported through PluginCallback as 0 for success
 * and 1 for failure, with an optional message string.
 */
package com.lt.plugin.alibc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.lt.plugin.PluginCall;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginHandler;
import com.lt.plugin.PluginResult;
import com.lt.plugin.PluginUtils;
import com.lt.plugin.ReplyHandler;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 阿里电商sdk
 */
public class PAlibc implements PluginHandler {
    /**
     * Static, so it is shared by every PAlibc instance; set only from an asyncInit success
     * callback and never reset here.
     */
    private static boolean initialized = false;
    /**
     * Once set by any init failure, every later action stops early, so initialization is not tried
     * again while the process lives.
     */
    private static boolean initFailed = false;

    /**
     * Passes the PluginCall itself as the Activity, and wraps reply so the 0/1 result and the
     * session JSON or error message reach the caller.
     */
    public void login(JSONObject j, PluginCall call, final ReplyHandler reply) {
        login2(call, new CallbackAdapter(reply));
    }

    /**
     * Like login, the PluginCall serves as the Activity, and the wrapped reply gets 0 with no
     * message on success or 1 with the SDK message on failure.
     */
    public void logout(JSONObject j, PluginCall call, final ReplyHandler reply) {
        logout2(call, new CallbackAdapter(reply));
    }

    public void detail(JSONObject j, PluginCall call, final ReplyHandler reply) {
        String itemId = j.optString("itemId");
        // "h5" defaults to true, so {"itemId":"123"} opens the item in the in-app web page, while
        // {"itemId":"123","h5":false} takes the Native branch of open.
        PageMode mode = j.optBoolean("h5", true) ? PageMode.H5 : PageMode.Native;
        open(call, mode, PageKind.Detail, itemId, null,
                parseTaoke(j), parseTrack(j), new CallbackAdapter(reply));
    }

    /**
     * Opens a shop page by "shopId", using the same "h5" default and the same "taoke" and "track"
     * parsing as detail.
     */
    public void shop(JSONObject j, PluginCall call, final ReplyHandler reply) {
        String shopId = j.optString("shopId");
        PageMode mode = j.optBoolean("h5", true) ? PageMode.H5 : PageMode.Native;
        open(call, mode, PageKind.Shop, shopId, null,
                parseTaoke(j), parseTrack(j), new CallbackAdapter(reply));
    }

    /**
     * The "url" value becomes the target; in Native mode open routes it to openByUrl rather than a
     * biz-code page.
     */
    public void url(JSONObject j, PluginCall call, final ReplyHandler reply) {
        String url = j.optString("url");
        PageMode mode = j.optBoolean("h5", true) ? PageMode.H5 : PageMode.Native;
        open(call, mode, PageKind.Url, url, null,
                parseTaoke(j), parseTrack(j), new CallbackAdapter(reply));
    }

    /**
     * Opens the add-to-cart page for "itemId", with the same mode rule as detail.
     */
    public void addCart(JSONObject j, PluginCall call, final ReplyHandler reply) {
        String itemId = j.optString("itemId");
        PageMode mode = j.optBoolean("h5", true) ? PageMode.H5 : PageMode.Native;
        open(call, mode, PageKind.AddCart, itemId, null,
                parseTaoke(j), parseTrack(j), new CallbackAdapter(reply));
    }

    /**
     * The cart page takes no target, so null is passed for both target and order.
     */
    public void cart(JSONObject j, PluginCall call, final ReplyHandler reply) {
        PageMode mode = j.optBoolean("h5", true) ? PageMode.H5 : PageMode.Native;
        open(call, mode, PageKind.Cart, null, null,
                parseTaoke(j), parseTrack(j), new CallbackAdapter(reply));
    }

    /**
     * The only page that reads order options; parseOrder always returns an object, so open never
     * sees a null order from here.
     */
    public void order(JSONObject j, PluginCall call, final ReplyHandler reply) {
        PageMode mode = j.optBoolean("h5", true) ? PageMode.H5 : PageMode.Native;
        open(call, mode, PageKind.Order, null,
                parseOrder(j), parseTaoke(j), parseTrack(j), new CallbackAdapter(reply));
    }

    /**
     * Reads the flag from "b", which is false when absent. If init is still pending, the value is
     * applied only after a successful init, and nothing is applied when init fails. reply is not
     * called on any path.
     */
    public void setShouldUseAlipay(JSONObject j, PluginCall call, final ReplyHandler reply) {
        if (initFailed) return;
        final boolean shouldUseAlipay = j.optBoolean("b");
        // Each call made before a success starts its own asyncInit, because initialized only
        // becomes true inside the callback.
        if (!initialized) {
            AlibcTradeSDK.asyncInit(call.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    // Set before the setting is applied, so later calls take the direct else path.
                    initialized = true;
                    AlibcTradeSDK.setShouldUseAlipay(shouldUseAlipay);
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                }
            });
        } else {
            AlibcTradeSDK.setShouldUseAlipay(shouldUseAlipay);
        }
    }

    /**
     * Same init-then-apply pattern as setShouldUseAlipay, with the boolean read from "b".
     */
    public void setSyncForTaoke(JSONObject j, PluginCall call, final ReplyHandler reply) {
        if (initFailed) return;
        final boolean sync = j.optBoolean("b");
        if (!initialized) {
            AlibcTradeSDK.asyncInit(call.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    initialized = true;
                    AlibcTradeSDK.setSyncForTaoke(sync);
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                }
            });
        } else {
            AlibcTradeSDK.setSyncForTaoke(sync);
        }
    }

    /**
     * Starts SDK initialization when it has neither succeeded nor failed yet; no SDK setting call
     * is made on either path.
     */
    public void setForceH5(JSONObject j, PluginCall call, final ReplyHandler reply) {
        if (initFailed) return;
        j.optBoolean("b");
        if (!initialized) {
            AlibcTradeSDK.asyncInit(call.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    initialized = true;
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                }
            });
        }
    }

    /**
     * Builds SDK taoke params from "pid", "unionId" and "subId"; a null or empty object yields
     * null, which is passed to setTaokeParams as is.
     */
    public void setTaokeParams(JSONObject j, PluginCall call, final ReplyHandler reply) {
        if (initFailed) return;
        final AlibcTaokeParams taokeParams;
        // The null check covers a missing argument; for example {} gives null rather than params
        // built from empty strings.
        if (j == null || j.length() == 0) {
            taokeParams = null;
        } else {
            taokeParams = new AlibcTaokeParams(j.optString("pid"), j.optString("unionId"), j.optString("subId"));
        }
        if (!initialized) {
            AlibcTradeSDK.asyncInit(call.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    initialized = true;
                    AlibcTradeSDK.setTaokeParams(taokeParams);
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                }
            });
        } else {
            AlibcTradeSDK.setTaokeParams(taokeParams);
        }
    }

    /**
     * Both names default to empty strings when their keys are absent, and they are applied
     * together after init.
     */
    public void setChannel(JSONObject j, PluginCall call, final ReplyHandler reply) {
        if (initFailed) return;
        final String typeName = j.optString("typeName");
        final String channelName = j.optString("channelName");
        if (!initialized) {
            AlibcTradeSDK.asyncInit(call.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    initialized = true;
                    AlibcTradeSDK.setChannel(typeName, channelName);
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                }
            });
        } else {
            AlibcTradeSDK.setChannel(typeName, channelName);
        }
    }

    /**
     * Inside onFailure the int parameter named code hides this string, so only onSuccess sees the
     * captured ISV code.
     */
    public void setISVCode(JSONObject j, PluginCall call, final ReplyHandler reply) {
        if (initFailed) return;
        final String code = j.optString("s");
        if (!initialized) {
            AlibcTradeSDK.asyncInit(call.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    initialized = true;
                    AlibcTradeSDK.setISVCode(code);
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                }
            });
        } else {
            AlibcTradeSDK.setISVCode(code);
        }
    }

    /**
     * Reads the version string from "s" and applies it directly or after a successful init.
     */
    public void setISVVersion(JSONObject j, PluginCall call, final ReplyHandler reply) {
        if (initFailed) return;
        final String version = j.optString("s");
        if (!initialized) {
            AlibcTradeSDK.asyncInit(call.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    initialized = true;
                    AlibcTradeSDK.setISVVersion(version);
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                }
            });
        } else {
            AlibcTradeSDK.setISVVersion(version);
        }
    }

    /**
     * Bridges the callback style used by login2, logout2 and open to the plugin reply, forwarding
     * the code and message unchanged to PluginResult.reply.
     */
    private static class CallbackAdapter implements PluginCallback<Integer, String> {
        private final ReplyHandler reply;

        CallbackAdapter(ReplyHandler reply) {
            this.reply = reply;
        }

        @Override
        public void onResult(Integer errCode, String msg) {
            PluginResult.reply(errCode, msg, reply);
        }
    }

    /**
     * Turns the optional "taoke" object into TaokeParams. Missing string fields become empty
     * strings, and {"taoke":{}} counts as absent and returns null.
     */
    private TaokeParams parseTaoke(JSONObject j) {
        JSONObject jo_taoke = j.optJSONObject("taoke");
        if (jo_taoke == null || jo_taoke.length() == 0) {
            return null;
        }
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = jo_taoke.optString("pid");
        taokeParams.unionId = jo_taoke.optString("unionId");
        taokeParams.subPid = jo_taoke.optString("subPid");
        taokeParams.adzoneid = jo_taoke.optString("adzoneid");
        JSONObject jo_extraParams = jo_taoke.optJSONObject("extraParams");
        // An empty or missing "extraParams" leaves the map null rather than empty; non-string
        // values are converted with optString.
        if (jo_extraParams != null && jo_extraParams.length() > 0) {
            taokeParams.extraParams = new HashMap<>(jo_extraParams.length());
            Iterator<String> it = jo_extraParams.keys();
            while (it.hasNext()) {
                String key = it.next();
                taokeParams.extraParams.put(key, jo_extraParams.optString(key));
            }
        } else {
            taokeParams.extraParams = null;
        }
        return taokeParams;
    }

    /**
     * Defaults give status 0 and allOrder true, the same values open uses when order is null.
     */
    private OrderParams parseOrder(JSONObject j) {
        OrderParams orderParams = new OrderParams();
        orderParams.status = j.optInt("status", 0);
        orderParams.allOrder = j.optBoolean("allOrder", true);
        return orderParams;
    }

    /**
     * Copies "track" into a string map; a value of 5 becomes "5", a nested object becomes its JSON
     * text, and JSON null becomes "null". A missing or empty object returns null, which open later
     * replaces with an empty map in Native mode.
     */
    private HashMap<String, String> parseTrack(JSONObject j) {
        JSONObject jo_track = j.optJSONObject("track");
        if (jo_track == null || jo_track.length() == 0) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> it = jo_track.keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, String.valueOf(jo_track.opt(key)));
        }
        return map;
    }

    /**
     * Requires a non-null activity, because its Application is used for init; callback may be null
     * and every result path checks it.
     */
    public void login2(final Activity activity, final PluginCallback<Integer, String> callback) {
        if (initFailed) {
            if (callback != null) callback.onResult(1, null);
            return;
        }
        if (!initialized) {
            AlibcTradeSDK.asyncInit(activity.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    initialized = true;
                    // After an init started here, Alipay use is switched on, which replaces any
                    // value a setter applied earlier.
                    AlibcTradeSDK.setShouldUseAlipay(true);
                    // Re-entering with initialized now true skips both guards and reaches
                    // showLogin.
                    login2(activity, callback);
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                    // The toast is shown only by the call whose init failed; later calls see
                    // initFailed and reply 1 silently.
                    showInitFailure(activity);
                    if (callback != null) callback.onResult(1, null);
                }
            });
            return;
        }
        final AlibcLogin instance = AlibcLogin.getInstance();
        instance.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String nick, String openId) {
                // On success the message is the current session serialized by
                // PluginUtils.sessionToJson, not the nick or openId handed to this callback.
                String msg = PluginUtils.sessionToJson(instance.getSession());
                if (callback != null) callback.onResult(0, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) callback.onResult(1, msg);
            }
        });
    }

    /**
     * Same guard and init-retry structure as login2; a successful logout replies 0 with a null
     * message.
     */
    public void logout2(final Activity activity, final PluginCallback<Integer, String> callback) {
        if (initFailed) {
            if (callback != null) callback.onResult(1, null);
            return;
        }
        if (!initialized) {
            AlibcTradeSDK.asyncInit(activity.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    initialized = true;
                    AlibcTradeSDK.setShouldUseAlipay(true);
                    logout2(activity, callback);
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                    // Shows the init failure toast, then reports 1 with no message.
                    showInitFailure(activity);
                    if (callback != null) callback.onResult(1, null);
                }
            });
            return;
        }
        AlibcLogin instance = AlibcLogin.getInstance();
        instance.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String nick, String openId) {
                if (callback != null) callback.onResult(0, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) callback.onResult(1, msg);
            }
        });
    }

    /**
     * @param mode     native/webview
     * @param pageKind 页面类型
     * @param target   item_id,shop_id,url
     * @param order    订单页默认参数
     * @param taoke    淘客参数
     * @param track    Hashmap<String,String>
     * @param callback callback value为1=失败
     */
    @Override
    public void open(final Activity activity,
                     final PageMode mode, final PageKind pageKind,
                     final String target, final OrderParams order, final TaokeParams taoke,
                     final HashMap<String, String> track,
                     final PluginCallback<Integer, String> callback) {
        // Checked before any init work, so a plain Activity gets 1 at once in both Native and web
        // view mode.
        if (!(activity instanceof AppCompatActivity)) {
            if (callback != null) callback.onResult(1, null);
            return;
        }
        if (initFailed) {
            if (callback != null) callback.onResult(1, null);
            return;
        }
        // The init success callback repeats the whole open with the same arguments, so all page
        // work below runs only with initialized true.
        if (!initialized) {
            AlibcTradeSDK.asyncInit(activity.getApplication(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    initialized = true;
                    AlibcTradeSDK.setShouldUseAlipay(true);
                    open(activity, mode, pageKind, target, order, taoke, track, callback);
                }

                @Override
                public void onFailure(int code, String msg) {
                    initFailed = true;
                    showInitFailure(activity);
                    if (callback != null) callback.onResult(1, null);
                }
            });
            return;
        }
        // Native mode hands the page to the SDK. For example, detail with "h5":false and no taoke
        // reaches openByBizCode with "detail", a null aliTaoke and an empty track map.
        if (mode == PageMode.Native) {
            AlibcTaokeParams aliTaoke = null;
            if (taoke != null) {
                // Copies the plugin's TaokeParams field by field into the SDK type; the
                // extraParams map is handed over, not copied.
                aliTaoke = new AlibcTaokeParams(taoke.pid, taoke.unionId, taoke.subPid);
                aliTaoke.adzoneid = taoke.adzoneid;
                aliTaoke.extraParams = taoke.extraParams;
            }
            AlibcShowParams showParams = new AlibcShowParams();
            showParams.setOpenType(OpenType.Native);
            showParams.setClientType("taobao");
            // The back URL comes from the app's scheme string resource.
            showParams.setBackUrl(activity.getString(R.string.scheme));
            // If the native open fails, the SDK falls back to its H5 page instead of failing
            // outright.
            showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5); // 跳H5
            HashMap<String, String> trackMap = track;
            // A null track is replaced with an empty map before it is passed to the SDK calls
            // below.
            if (track == null) {
                trackMap = new HashMap<>();
            }
            // Each case returns after its call, and each SDK callback maps trade success to 0 and
            // any failure to 1, dropping the SDK code and message.
            switch (pageKind) {
                case Detail:
                    AlibcDetailPage detailPage = new AlibcDetailPage(target);
                    AlibcTrade.openByBizCode(activity, detailPage, null, new WebViewClient(), new WebChromeClient(), "detail",
                            showParams, aliTaoke, trackMap, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    if (callback != null) callback.onResult(0, null);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (callback != null) callback.onResult(1, null);
                                }
                            });
                    return;
                case Shop:
                    AlibcShopPage shopPage = new AlibcShopPage(target);
                    AlibcTrade.openByBizCode(activity, shopPage, null, new WebViewClient(), new WebChromeClient(), "shop",
                            showParams, aliTaoke, trackMap, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    if (callback != null) callback.onResult(0, null);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (callback != null) callback.onResult(1, null);
                                }
                            });
                    return;
                case AddCart:
                    AlibcAddCartPage addCartPage = new AlibcAddCartPage(target);
                    AlibcTrade.openByBizCode(activity, addCartPage, null, new WebViewClient(), new WebChromeClient(), "addcart",
                            showParams, aliTaoke, trackMap, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    if (callback != null) callback.onResult(0, null);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (callback != null) callback.onResult(1, null);
                                }
                            });
                    return;
                case Cart:
                    AlibcMyCartsPage cartPage = new AlibcMyCartsPage();
                    AlibcTrade.openByBizCode(activity, cartPage, null, new WebViewClient(), new WebChromeClient(), "cart",
                            showParams, aliTaoke, trackMap, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    if (callback != null) callback.onResult(0, null);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (callback != null) callback.onResult(1, null);
                                }
                            });
                    return;
                case Order:
                    // With a null order this falls back to status 0 and allOrder true, the same
                    // defaults as parseOrder.
                    AlibcMyOrdersPage orderPage = new AlibcMyOrdersPage(order != null ? order.status : 0,
                            order == null || order.allOrder);
                    AlibcTrade.openByBizCode(activity, orderPage, null, new WebViewClient(), new WebChromeClient(), "order",
                            showParams, aliTaoke, trackMap, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    if (callback != null) callback.onResult(0, null);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (callback != null) callback.onResult(1, null);
                                }
                            });
                    return;
                // Url is the only kind that goes through openByUrl; target here is the raw URL
                // from the "url" argument.
                case Url:
                    AlibcTrade.openByUrl(activity, "", target, null, new WebViewClient(), new WebChromeClient(), showParams, aliTaoke,
                            trackMap, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    if (callback != null) callback.onResult(0, null);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (callback != null) callback.onResult(1, null);
                                }
                            });
            }
            return;
        } else {// webview
            // Web view mode packs every argument into the Intent under the short keys "ot", "tt",
            // "t", "ao", "at" and "ex", and AlibcActivity does the SDK work.
            Intent intent = new Intent(activity, AlibcActivity.class);
            intent.putExtra("ot", mode);
            intent.putExtra("tt", pageKind);
            intent.putExtra("t", target);
            intent.putExtra("ao", order);
            intent.putExtra("at", taoke);
            intent.putExtra("ex", track);
            activity.startActivity(intent);
            // Success is reported as soon as the activity is started, so it does not reflect what
            // later happens on that page.
            if (callback != null) callback.onResult(0, null);
        }
    }

    /**
     * Shows the plugin's init-failure string resource as a toast on the given context.
     */
    private void showInitFailure(Context context) {
        PluginUtils.showToast(context, R.string.plugin_alibc_init_faild);
    }
}
