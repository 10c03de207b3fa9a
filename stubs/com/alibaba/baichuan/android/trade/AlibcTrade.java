/* Stand-in for Alibaba's Baichuan trade SDK, which no package registry here serves: see README.md. */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient, String bizCode,
                                     AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                     Map<String, String> trackParams, AlibcTradeCallback callback) {
        open(activity, page.getUrl(), webView, webViewClient, webChromeClient, showParams, taokeParams,
                trackParams, callback);
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        open(activity, TextUtils.isEmpty(url) ? null : url, webView, webViewClient, webChromeClient, showParams,
                taokeParams, trackParams, callback);
    }

    /**
     * Loads the address with the taoke and track params in the WebView or, without one, hands it to the
     * Taobao client (an ACTION_VIEW intent) with the back URL. A null address fails.
     */
    private static void open(Activity activity, String url, WebView webView, WebViewClient webViewClient,
                             WebChromeClient webChromeClient, AlibcShowParams showParams, AlibcTaokeParams taoke,
                             Map<String, String> track, AlibcTradeCallback callback) {
        if (url == null) {
            callback.onFailure(-1, "The item, shop or URL to open is empty");
            return;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (taoke != null) {
            add(uri, "pid", taoke.pid);
            add(uri, "unionId", taoke.unionId);
            add(uri, "subPid", taoke.subPid);
            add(uri, "adzoneid", taoke.adzoneid);
            addAll(uri, taoke.extraParams);
        }
        addAll(uri, track);
        // This stub picks the client only by whether a WebView was passed. The real SDK also reads
        // the open type set on showParams, which this stub drops.
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(uri.toString());
        } else {
            add(uri, "backURL", showParams.getBackUrl());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
        }
        callback.onTradeSuccess(new AlibcTradeResult());
    }

    private static void addAll(Uri.Builder uri, Map<String, String> params) {
        if (params == null) return;
        for (Map.Entry<String, String> e : params.entrySet()) add(uri, e.getKey(), e.getValue());
    }

    private static void add(Uri.Builder uri, String name, String value) {
        if (value != null) uri.appendQueryParameter(name, value);
    }
}
