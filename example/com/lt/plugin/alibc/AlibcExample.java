package com.lt.plugin.alibc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lt.plugin.PluginCall;
import com.lt.plugin.ReplyHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host app's part, with Robolectric as Android: calls PAlibc's public method named by -Dcall
 * with the JSON in -Djson, as a page's script would, and prints the replies and what the call opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AlibcExample {
    /** The host app's page activity, with an AppCompat theme as a host app sets. */
    public static class Host extends PluginCall {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void run() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ReplyHandler reply = result -> System.out.println("reply: " + result);
        PAlibc.class.getMethod(System.getProperty("call", "login"), JSONObject.class, PluginCall.class, ReplyHandler.class)
                .invoke(new PAlibc(), new JSONObject(System.getProperty("json", "{}")), host, reply);
        // The SDK starts on the main looper, and the call goes on after it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AlibcActivity.class.getName())) {
                AlibcActivity page = Robolectric.buildActivity(AlibcActivity.class, intent).setup().get();
                System.out.println("AlibcActivity loaded: " + loadedUrl(page)
                        + (page.isFinishing() ? " (and closed)" : ""));
            } else {
                System.out.println("started: " + intent.getAction() + " " + intent.getData());
            }
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The address that the page's WebView loaded, or null. */
    static String loadedUrl(AlibcActivity page) {
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
