/*
 * Receives the loaded TTFeedAd feed ads, or an error code and message.
 */
package com.lanrenia.toutiaoadlibrary.callback;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

public interface FeedAdCallback {
    void onError(int code, String message);

    void onFeedAdLoad(List<TTFeedAd> ads);
}
