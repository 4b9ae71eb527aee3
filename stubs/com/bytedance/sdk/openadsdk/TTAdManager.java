// Stand-in for the Pangle ad SDK 2.9-3.1 (com.bytedance.sdk.openadsdk), an ad service that is not served here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
