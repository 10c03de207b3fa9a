/* Stand-in for Alibaba's Baichuan trade SDK, which no package registry here serves: see README.md. */
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public class AlibcTradeSDK {
    public static boolean shouldUseAlipay;
    public static boolean syncForTaoke;
    public static AlibcTaokeParams taokeParams;
    public static String channelType;
    public static String channelName;
    public static String isvCode;
    public static String isvVersion;

    /** Starts the SDK: reports success on the main looper. */
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        // This stub does no setup and always reports onSuccess, never onFailure. The real SDK
        // initializes itself and can report failure.
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static void setShouldUseAlipay(boolean b) {
        shouldUseAlipay = b;
    }

    public static void setSyncForTaoke(boolean b) {
        syncForTaoke = b;
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }

    public static void setChannel(String type, String name) {
        channelType = type;
        channelName = name;
    }

    public static void setISVCode(String code) {
        isvCode = code;
    }

    public static void setISVVersion(String version) {
        isvVersion = version;
    }
}
