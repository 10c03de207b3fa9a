/*
 * Helpers for plugin code: a signed-in Session turned into JSON text, and a short toast shown from
 * a string resource.
 */
package com.lt.plugin;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUtils {
    /**
     * The signed-in session's fields as JSON text.
     */
    public static String sessionToJson(Session session) {
        try {
            // JSONObject.put removes a key whose value is null, so a session with no openId gives
            // text holding only nick.
            return new JSONObject().put("nick", session.nick).put("openId", session.openId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
