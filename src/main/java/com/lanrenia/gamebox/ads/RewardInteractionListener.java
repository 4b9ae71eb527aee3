package com.lanrenia.gamebox.ads;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanrenia.gamebox.util.Logger2;

/**
 * Follows playback of one rewarded video, and only the reward check and the close matter.
 * onRewardVerify records the result. onAdClose tells the page if the reward was verified, drops
 * the finished ad from AdManager2 and requests a new one with the same activity and WebView, so a
 * later showRewardVideo has an ad ready. The remaining callbacks only log.
 */
class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    final RewardVideoLoadListener loadListener;
    // Set by onRewardVerify; a skipped or failed video is not told to the page as watched.
    private boolean rewardVerified;


    RewardInteractionListener(RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 视频广告展示的回调
     */
    @Override
    public void onAdShow() {
        Logger2.logDebugWithTag(AdManager2.TAG, "RewardVideo onAdShow");
    }

    /**
     * 视频广告卡片区域，点击事件的回调
     */
    @Override
    public void onAdVideoBarClick() {
        Logger2.logDebugWithTag(AdManager2.TAG, "RewardVideo onAdVideoBarClick");
    }

    /**
     * 视频广告关闭的回调
     */
    @Override
    public void onAdClose() {
        Logger2.logDebugWithTag(AdManager2.TAG, "RewardVideo onAdClose");
        if (rewardVerified) {
            loadListener.manager.notifyVideoWatched(loadListener.webView);
        }
        // Cleared before reloading so showRewardVideo cannot replay the closed video before the
        // new one arrives; the reload passes a fixed orientation of 1, not the caller's original
        // value.
        loadListener.manager.rewardVideoAd = null;
        loadListener.manager.loadRewardVideo(loadListener.activity, 1, loadListener.webView);
    }

    /**
     * 视频广告播放完成的回调
     */
    @Override
    public void onVideoComplete() {
        Logger2.logDebugWithTag(AdManager2.TAG, "RewardVideo onVideoComplete");
    }

    /**
     * 跳过视频广告
     */
    @Override
    public void onSkippedVideo() {
        Logger2.logDebugWithTag(AdManager2.TAG, "RewardVideo onSkippedVideo");
    }

    /**
     * 播放视频广告出错
     */
    @Override
    public void onVideoError() {
        Logger2.logDebugWithTag(AdManager2.TAG, "RewardVideo onVideoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // A later call overwrites the flag, and it stays false if the SDK never reports a reward.
        rewardVerified = rewardVerify;
    }
}
