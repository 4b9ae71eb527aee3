// Stand-in for the Pangle ad SDK 2.9-3.1 (com.bytedance.sdk.openadsdk), an ad service that is not served here.
package com.bytedance.sdk.openadsdk;

/** A feed (native) ad. */
public interface TTFeedAd extends TTNativeAd {
}
