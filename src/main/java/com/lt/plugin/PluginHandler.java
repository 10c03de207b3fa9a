/*
 * Declares one way for Java code, rather than a page script, to open a trade page of a given mode
 * and kind, with its result reported through a PluginCallback.
 */
package com.lt.plugin;

import android.app.Activity;

import com.lt.plugin.alibc.OrderParams;
import com.lt.plugin.alibc.PageKind;
import com.lt.plugin.alibc.PageMode;
import com.lt.plugin.alibc.TaokeParams;

import java.util.HashMap;

/**
 * Opens a trade page for Java callers.
 */
public interface PluginHandler {
    void open(Activity activity, PageMode mode, PageKind pageKind, String target, OrderParams order,
              TaokeParams taoke, HashMap<String, String> track, PluginCallback<Integer, String> callback);
}
