/* Stand-in for Alibaba's Baichuan trade SDK, which no package registry here serves: see README.md. */
package com.alibaba.baichuan.android.trade.page;

import android.net.Uri;
import android.text.TextUtils;

public abstract class AlibcBasePage {
    private String url;

    /** query: names and values in turn. A page whose value is empty has no address. */
    protected AlibcBasePage(String path, String... query) {
        Uri.Builder uri = Uri.parse("https://h5.m.taobao.com/" + path).buildUpon();
        for (int i = 0; i < query.length; i += 2) {
            if (TextUtils.isEmpty(query[i + 1])) return;
            uri.appendQueryParameter(query[i], query[i + 1]);
        }
        url = uri.toString();
    }

    /** The page's H5 address, or null when an id that it needs is empty. */
    public String getUrl() {
        return url;
    }
}
