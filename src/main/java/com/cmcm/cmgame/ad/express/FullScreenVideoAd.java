/*
 * Keeps at most one full-screen video ad loaded and ready, using a TTAdNative created from the
 * application context. loadAd sends a request only when nothing is loading and no ad is held. On
 * success the ad is stored with a playback listener that reports each event and passes it on to
 * the optional RewardAdListener. showAd plays the held ad on the stored activity and clears it, or
 * reports a miss and starts a load, and closing a played ad starts the next load. isReward, set by
 * each showAd, decides which of two ad names the reports carry.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.AdTrackingUtils;

/**
 * 负责加载穿山甲全屏视频广告
 */
public class FullScreenVideoAd {

    private Activity activity = null;

    private AdSlot adSlot;
    private TTAdNative adNative;
    private TTFullScreenVideoAd fullScreenAd = null;
    private RewardAdListener rewardListener;
    /**
     * Empty until the first load, so a showAd before any load calls loadAd with an empty id, which
     * returns without loading.
     */
    private String adId = "";
    private String reportTag = "";
    /**
     * loading and hasAd gate loadAd: loading runs from the request until a result callback, and
     * hasAd runs from a successful load until showAd hands the ad off.
     */
    private boolean loading = false;
    private boolean hasAd = false;
    private boolean isReward = false; // 为true时按全屏视频补量上报，否则按游戏内全屏视频上报
    /**
     * Reset at the start of each playback, so action 5 is sent at most once per playback.
     */
    private boolean barClicked = false; // 是否点击了下载条，影响统计时动作状态
    private String trackInfo;

    public FullScreenVideoAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * 加载广告
     */
    public void loadAd(String codeId, String reportTag, String trackInfo) {
        // This check runs before the id check, so a call during a load or while an ad is held does
        // nothing.
        if (canLoad() == false) {
            GameLog.debug("gamesdk_FullScreen",
                "loadAd not need to load Ad and mLoading: " + loading + " mHasAd: " + hasAd);
            return;
        }

        if (codeId.isEmpty()) {
            return;
        }

        if (adNative == null) {
            try {
                // Built from the application context, not the stored activity.
                adNative = TTAdSdk.getAdManager().createAdNative(AccountHelper.getAppContext());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-全屏视频补量", 0, e.getMessage());
            }

            if (adNative == null) {
                return;
            }
        }

        // The slot is rebuilt only on the first load or when codeId changes; with the same id the
        // earlier slot is reused.
        if (adSlot == null || !this.adId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1) // 横竖屏
                .setExpressViewAcceptedSize(500,500) //期望模板广告view的size
                .build();
        }

        GameLog.debug("gamesdk_FullScreen", "loadAd mFullScreenAdID: " + codeId);

        this.adId = codeId;
        this.reportTag = reportTag;
        this.trackInfo = trackInfo;
        // Set before the request, so any loadAd during it stops at canLoad.
        this.loading = true;

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                GameLog.error("gamesdk_FullScreen",
                    "loadAd onError mFullScreenAdID: " + adId + " code: " + code + " message: " + message);

                reportEvent((byte) 21);

                // The name follows the isReward value from the latest showAd; before any show it
                // is false.
                String adName = isReward ? "全屏视频补量" : "游戏内全屏视频";

                ErrorReporter.report("onError-" + adName, code, message);

                // Clearing both flags lets the next loadAd run.
                loading = false;
                hasAd = false;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                GameLog.debug("gamesdk_FullScreen", "FullVideoAd loaded");

                loading = false;
                // A null ad leaves hasAd false, so a later loadAd can retry.
                if (null == ttFullScreenVideoAd) {
                    hasAd = false;

                    return;
                }

                hasAd = true;
                fullScreenAd = ttFullScreenVideoAd;

                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    /**
                     * 是否完成了播放
                     */
                    boolean completed = false;


                    @Override
                    public void onAdShow() {
                        // Each playback starts with fresh completion and bar-click flags.
                        completed = false;
                        barClicked = false;

                        GameLog.debug("gamesdk_FullScreen", "FullVideoAd show");

                        reportEvent((byte) 1);

                        AdTrackingUtils.reportAdEvent(trackInfo,
                            4, 1);

                        if (rewardListener != null) {
                            rewardListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {

                        GameLog.debug("gamesdk_FullScreen", "FullVideoAd bar click");
                        
                        // The first bar click of a playback also sends action 5, and every click
                        // sends action 2 and a tracking event; two clicks report 5, 2, 2.
                        if (!barClicked) {
                            reportEvent((byte) 5);
                        }
                        barClicked = true;

                        reportEvent((byte) 2);
                        AdTrackingUtils.reportAdEvent(trackInfo,
                            4, 2);
                        if (rewardListener != null) {
                            rewardListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {

                        GameLog.debug("gamesdk_FullScreen", "FullVideoAd close");

                        reportEvent((byte) 20);

                        AdTrackingUtils.reportAdEvent(trackInfo,
                            4, 3);
                        // rewardListener is read when each event fires, so events go to whichever
                        // listener the latest showAd set.
                        if (rewardListener != null) {
                            rewardListener.onAdClose();
                        }

                        // 关闭后可以继续加载广告
                        loadAd(adId, reportTag, trackInfo);
                    }

                    @Override
                    public void onVideoComplete() {

                        completed = true;
                        GameLog.debug("gamesdk_FullScreen", "FullVideoAd complete");
                        reportEvent((byte) 22);
                        if (rewardListener != null) {
                            rewardListener.onAdPlayComplete();
                        }

                    }

                    @Override
                    public void onSkippedVideo() {

                        GameLog.debug("gamesdk_FullScreen", "FullVideoAd skipped");
                        reportEvent((byte) 25);
                        AdTrackingUtils.reportAdEvent(trackInfo,
                            4, 4);

                        if (rewardListener != null) {
                            rewardListener.onSkippedVideo();
                        }
                    }

                });
            }

            @Override
            public void onFullScreenVideoCached() {

                GameLog.debug("gamesdk_FullScreen", "FullVideoAd video cached");
            }
        });
    }

    private void reportEvent(byte action) {

        // Every report uses the fixed key key_ad_tt and reportTag in two fields, with the name
        // chosen by isReward.
        String adName = isReward ? "全屏视频补量" : "游戏内全屏视频";

        new gamemoneysdk_sdk_ad_action().doReportEx("key_ad_tt",
            adId, reportTag, action,
            adName, reportTag,
            "全屏视频", "穿山甲");
    }

    /**
     * 展示广告，没有可用广告时返回false
     */
    public boolean showAd(boolean isReward, RewardAdListener adVideoListener) {

        // The listener is replaced on every call, null included.
        this.rewardListener = adVideoListener;
        if(rewardListener != null){
            rewardListener.setAdChannel("穿山甲");
        }

        this.isReward = isReward;

        // Needs both a held ad and an activity; after release both are null, so this always takes
        // the miss path.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.showFullScreenVideoAd(activity);

            // Clearing the flag and the reference makes the ad single-use and lets the close
            // handler load the next one.
            hasAd = false;
            fullScreenAd = null;

            return true;
        }

        // 没有可用广告时上报并重新加载
        reportEvent((byte) 4);

        loadAd(adId, reportTag, trackInfo);

        return false;
    }

    private boolean canLoad() {
        return !loading && !hasAd;
    }

    // 释放引用，把Activity置空
    public void release() {
        activity = null;

        // Clearing the slot and native makes the next load that gets past canLoad create both
        // again.
        adSlot = null;
        adNative = null;
        fullScreenAd = null;
    }
}
