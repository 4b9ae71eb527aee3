// Stand-in for the Pangle ad SDK 2.9-3.1 (com.bytedance.sdk.openadsdk), an ad service that is not served here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        manager = new StandInAds.Manager(config);
        return manager;
    }

    /** The manager made by init, or one with no app id before it. */
    public static TTAdManager getAdManager() {
        if (manager == null) {
            manager = new StandInAds.Manager(new TTAdConfig.Builder().build());
        }
        return manager;
    }
}
