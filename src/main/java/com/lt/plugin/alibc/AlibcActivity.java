/*
 * Shows one trade page in its own WebView. It reads the page kind, target id or address, order
 * defaults, taoke params and track map from the starting intent's extras, and converts the taoke
 * params to the SDK's type. It then hands everything to AlibcTrade: kinds with an SDK page class
 * go through openByBizCode with a matching biz code, and the Url kind goes through openByUrl. A
 * failure the SDK reports closes the activity, while success leaves it open.
 */
package com.lt.plugin.alibc;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.HashMap;

/**
 * The webview page that PAlibc.open starts in H5 mode: opens the page kind in its WebView.
 */
public class AlibcActivity extends Activity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);

        PageKind pageKind = (PageKind) getIntent().getSerializableExtra("tt");
        String target = getIntent().getStringExtra("t");
        OrderParams order = (OrderParams) getIntent().getSerializableExtra("ao");
        TaokeParams taoke = (TaokeParams) getIntent().getSerializableExtra("at");
        // This unchecked cast is the reason for the method's @SuppressWarnings.
        HashMap<String, String> track = (HashMap<String, String>) getIntent().getSerializableExtra("ex");

        // Stays null when no taoke params came. Otherwise pid, unionId and subPid go through the
        // constructor, and adzoneid and extraParams are copied field by field.
        AlibcTaokeParams aliTaoke = null;
        if (taoke != null) {
            aliTaoke = new AlibcTaokeParams(taoke.pid, taoke.unionId, taoke.subPid);
            aliTaoke.adzoneid = taoke.adzoneid;
            aliTaoke.extraParams = taoke.extraParams;
        }
        AlibcTradeCallback callback = new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
                // This is what the test sees for an empty item id: the detail page has no address,
                // the SDK calls onFailure, and the activity is left finishing.
                finish();
            }
        };
        AlibcBasePage page;
        String bizCode;
        switch (pageKind) {
            case Detail:
                page = new AlibcDetailPage(target);
                bizCode = "detail";
                break;
            case Shop:
                page = new AlibcShopPage(target);
                bizCode = "shop";
                break;
            case AddCart:
                page = new AlibcAddCartPage(target);
                bizCode = "addcart";
                break;
            case Cart:
                page = new AlibcMyCartsPage();
                bizCode = "cart";
                break;
            case Order:
                // Without order params, the page shows status 0 and all orders, which the tests
                // check as status=0&allOrder=true.
                page = new AlibcMyOrdersPage(order != null ? order.status : 0, order == null || order.allOrder);
                bizCode = "order";
                break;
            // Only PageKind.Url gets here, because every other constant has its own case. The
            // target is then a full address.
            default:
                AlibcTrade.openByUrl(this, "", target, webView, new WebViewClient(), new WebChromeClient(),
                        new AlibcShowParams(), aliTaoke, track, callback);
                return;
        }
        AlibcTrade.openByBizCode(this, page, webView, new WebViewClient(), new WebChromeClient(), bizCode,
                new AlibcShowParams(), aliTaoke, track, callback);
    }
}
