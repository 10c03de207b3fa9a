package com.lt.plugin;

import org.json.JSONObject;

/**
 * Hands a plugin's reply on to the calling script.
 */
public interface ReplyHandler {
    void reply(JSONObject result);
}
