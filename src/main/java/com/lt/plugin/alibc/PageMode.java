package com.lt.plugin.alibc;

/**
 * Native: the Taobao client; H5: the plugin's own webview page, AlibcActivity.
 */
public enum PageMode {
    Native, H5
}
