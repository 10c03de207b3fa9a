package com.lt.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginResult {
    /**
     * Replies {"code": code, "msg": msg}; a null msg is left out.
     */
    public static void reply(int code, String msg, ReplyHandler handler) {
        try {
            handler.reply(new JSONObject().put("code", code).put("msg", msg));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
