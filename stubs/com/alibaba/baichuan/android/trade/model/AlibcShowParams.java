/* Stand-in for Alibaba's Baichuan trade SDK, which no package registry here serves: see README.md. */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

/** Only the back URL is used: without a WebView the stand-in always hands the page to the client. */
public class AlibcShowParams {
    private String backUrl;

    public void setOpenType(OpenType openType) {
    }

    public void setClientType(String clientType) {
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
    }
}
