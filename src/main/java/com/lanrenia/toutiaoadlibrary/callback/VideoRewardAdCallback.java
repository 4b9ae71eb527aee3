package com.lanrenia.toutiaoadlibrary.callback;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** A reward video's events, and its load error. */
public interface VideoRewardAdCallback extends TTRewardVideoAd.RewardAdInteractionListener {
    void onError(int code, String message);
}
