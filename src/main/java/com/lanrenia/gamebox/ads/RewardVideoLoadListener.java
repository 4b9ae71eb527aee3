package com.lanrenia.gamebox.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanrenia.gamebox.util.Logger2;

/**
 * Receives the result of one reward video request and keeps the manager, WebView and activity from
 * loadRewardVideo, so the interaction listener it attaches can notify the page and reload.
 */
class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

    final AdManager2 manager;
    final WebView webView;
    final Activity activity;

    RewardVideoLoadListener(AdManager2 adManager, WebView webView, Activity activity) {
        this.manager=adManager;
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * 请求广告失败的回调
     */
    @Override
    public void onError(int code, String message) {
        // Only logged: rewardVideoAd keeps its previous value, null after a close, so
        // showRewardVideo shows nothing until a later load succeeds.
        Logger2.logError("code: " + code + "  message: " + message);
    }

    /**
     * 视频广告素材加载到的回调
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // Stored before the listener is attached; from here on showRewardVideo can display it.
        manager.rewardVideoAd = ad;
        manager.rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
    }

    /**
     * 视频广告缓存完毕的回调
     */
    @Override
    public void onRewardVideoCached() {
        Logger2.logDebugWithTag(AdManager2.TAG, "rewardVideoAd video cached");
    }
}
