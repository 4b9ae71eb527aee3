package com.lanrenia.toutiaoadlibrary.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the TouTiao (Pangle) SDK once with the app's id and name, and hands out its manager.
 */
public class TouTiaoAdManagerHolder {

    private static boolean started;

    public static void init(Context context, String appId, String appName) {
        if (!started) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).appName(appName).build());
            started = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
