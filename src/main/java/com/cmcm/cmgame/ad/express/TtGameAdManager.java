/*
 * Manages the ad placements of one game screen: a reward video loaded and shown through the ad
 * SDK's TTAdNative, plus banner, interstitial and full-screen video ads delegated to helper
 * classes. The constructor reads ad IDs from the GameInfo and per-game config flags, creates the
 * TTAdNative and builds one reward listener that every loaded reward ad shares. Load methods
 * create and fill the ad objects that the matching show methods use later. A show method that
 * finds nothing loaded starts a fresh load and returns false. The reward path can fall back to the
 * full-screen ad when the replace_rewardvideo config is on. Most load and show methods first check
 * that the activity is still alive, and release() drops every ad object and the activity.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.activity.H5PayGameActivity;
import com.cmcm.cmgame.activity.NativeBannerAd;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.RandomUtils;
import com.cmcm.cmgame.utils.X5Helper;

/**
 * 广告管理
 */
public class TtGameAdManager {

    /**
     * Handed to whichever banner helper is created first; hideBannerAd collapses it directly when
     * no banner helper exists.
     */
    private ViewGroup bannerContainer;
    /**
     * Express banner helper; when it exists it takes priority over nativeBannerAd in both show and
     * hide.
     */
    private ExpressBannerAd bannerAd;
    private NativeBannerAd nativeBannerAd;
    /**
     * Caller's listener from the latest showRewardAd call. The shared reward listener and the
     * full-screen fallback wrapper both read this field at event time, so each new show redirects
     * later events.
     */
    private RewardAdListener rewardListener;
    private Activity activity;

    /**
     * Created once in init. It stays null if creation throws or the activity was already gone, and
     * loadRewardAd then returns without loading.
     */
    private TTAdNative adNative;

    private String gameId;




    // 游戏名称，用于统计
    private String gameName;

    /**
     * Resolved from the game's H5 extension or the default ID, and also sent with every reward
     * report.
     */
    private String rewardVideoId;

    /**
     * Holds the loaded reward video until it is closed; null makes showRewardAd take the fallback
     * path and reload.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built on the first loadRewardAd and reused for every later load until release clears it.
     */
    private AdSlot adSlot;

    private String fullScreenId;
    /**
     * Created on the first loadFullScreenAd and reused by both showAd and the reward fallback.
     */
    private FullScreenVideoAd fullScreenAd;
    private ViewGroup interactionContainer;
    /**
     * Express interstitial, used only when an interaction ID is set and X5 display is on.
     */
    private ExpressInteractionAd interactionAd;
    /**
     * Native interstitial drawn inside interactionContainer, used when the express interstitial is
     * not chosen.
     */
    private NativeInteractionAd interactionContainerAd;
    private String interactionId;

    /**
     * True only when X5 initialised and the per-game isx5showad config (default true) allows it.
     * It forces the express banner even when its flag is 0 and selects the express interstitial.
     */
    private boolean isX5ShowAd = false;

    /**
     * 插屏广告概率
     */
    private int interactionProbability;

    /**
     * 是否展示原生banner广告，1为是，0为否
     */
    private int showNativeBanner;

    /**
     * 是否展示模板banner广告，1为是，0为否
     */
    private int showExpressBanner;

    /**
     * All setup happens in init; no ad content is requested here, so callers must call the load
     * methods.
     */
    public TtGameAdManager(Activity activity, GameInfo gameInfo, ViewGroup bannerContainer, ViewGroup interactionContainer) {
        init(activity, gameInfo, bannerContainer, interactionContainer);
    }

    /**
     * 广告初始化
     */
    private void init(Activity activity, GameInfo gameInfo, ViewGroup bannerContainer, ViewGroup interactionContainer) {
        // Activity, name and ID are stored before the liveness check. A dead activity therefore
        // leaves the manager with IDs but no TTAdNative, no reward listener and all config fields
        // at their zero defaults.
        this.activity = activity;
        this.gameName = gameInfo.getName();
        this.gameId = gameInfo.getGameId();

        // Fills rewardVideoId, fullScreenId and interactionId, each from the game's H5 extension
        // with the default as fallback.
        loadAdIds(gameInfo);
        this.bannerContainer = bannerContainer;
        this.interactionContainer = interactionContainer;

        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "initAd error activity is null");
            return;
        }

        // 插屏广告的展示概率
        interactionProbability = AdTrackingUtils.getConfig(gameId, "interaction_ad_probability", 0, int.class);

        // 是否展示原生广告，1为是，0为否
        showNativeBanner = AdTrackingUtils.getConfig(gameId, "show_native_banner", 1, int.class);

        //是否展示模板广告，1为是，0为否
        showExpressBanner = AdTrackingUtils.getConfig(gameId, "show_express_banner", 1, int.class);

        //判断是否使用X5展示广告
        isX5ShowAd = X5Helper.getMX5InitSuccess() && AdTrackingUtils.getConfig(gameId, "isx5showad", true, boolean.class);

        GameLog.logError("gamesdk_TTGameAd",
                "initAd gameId: " + gameId
                        + " mInteractionAdProbability: " + interactionProbability
                        + " mShowNativeBanner: " + showNativeBanner
                        + " mShowExpressBanner: " + showExpressBanner
                        + " mIsX5ShowAD："+ isX5ShowAd);

        // 创建TTAdNative对象，
        try {
            // A failure here is reported and swallowed; adNative stays null and every later reward
            // load stops at its null check.
            adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report("createAdNative-游戏激励视频", 0, e.getMessage());
        }


        // Repeats the default fallback for an empty reward ID. If the default is empty too, no
        // reward listener is built and loadRewardAd reports the invalid ID instead of loading.
        if (TextUtils.isEmpty(rewardVideoId)) {
            rewardVideoId = AdConfigHolder.getDefaultRewardVideoId();
        }

        // Built once per manager and attached to every loaded reward ad; its two flags describe
        // the ad currently on screen and are reset by each onAdShow.
        if (!TextUtils.isEmpty(rewardVideoId) && rewardInteractionListener == null) {
            // 创建广告视频播放回调
            rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                // Set by onVideoComplete or onRewardVerify; onAdClose reads it to tell a close
                // after the reward from a close before it.
                boolean rewardGiven = false;
                // Lets the extra click report fire only for the first bar click of each showing.
                boolean clicked = false;

                @Override
                public void onAdShow() {
                    rewardGiven = false;
                    clicked = false;
                    GameLog.logInfo("gamesdk_TTGameAd", "rewardVideoAd show mRewardVideoADId: " + rewardVideoId);
                    //激励视频上报
                    reportRewardAction((byte) 1);
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    GameLog.logInfo("gamesdk_TTGameAd", "rewardVideoAd onAdVideoBarClick");
                    // 掉起落地页前进行上报
                    if (!clicked) {
                        reportRewardAction((byte) 5);
                    }
                    clicked = true;
                    // 掉起落地页
                    reportRewardAction((byte) 2);

                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    // 广告关闭
                    boolean clearTTRewardFlag = false;
                    // The clear flag can only be read from an H5PayGameActivity. With any other
                    // activity it stays false, and the close is handled as a user close.
                    if (TtGameAdManager.this.activity instanceof H5PayGameActivity) {
                        clearTTRewardFlag = ((H5PayGameActivity) TtGameAdManager.this.activity).getClearTTRewardFlag();
                    }

                    GameLog.logInfo("gamesdk_TTGameAd", "rewardVideoAd onAdClose clearTTRewardFlag: " + clearTTRewardFlag);

                    // With the flag set, the close gets its own report and the flag is cleared so
                    // the next close is not misread. Neither the skip report nor onAdPlayComplete
                    // fires on this branch.
                    if (clearTTRewardFlag) {
                        ((H5PayGameActivity) TtGameAdManager.this.activity).setClearTTRewardFlag(false);

                        reportRewardAction((byte) 29);

                        if (rewardListener != null) {
                            rewardListener.onAdClose();
                        }
                    } else {
                        // 上报关闭按钮被点击事件
                        reportRewardAction((byte) 20);
                        if (rewardListener != null) {
                            rewardListener.onAdClose();
                        }

                        // A close without a completed video or verified reward is reported as
                        // skipped, and the caller still receives onAdPlayComplete right after
                        // onAdClose.
                        if (!rewardGiven) {
                            // 上报广告已经跳过事件
                            reportRewardAction((byte) 27);

                            if (rewardListener != null) {
                                rewardListener.onAdPlayComplete();
                            }

                        }
                    }

                    // 回收广告
                    if (rewardVideoAd != null) {
                        // Detaching the shared listener and clearing the field makes showRewardAd
                        // see no ad until the reload below delivers one.
                        rewardVideoAd.setRewardAdInteractionListener(null);
                        rewardVideoAd = null;
                    }

                    // 重新加载广告
                    loadRewardAd();
                }

                @Override
                public void onVideoComplete() {
                    // 广告播放结束
                    rewardGiven = true;

                    // rewardGiven is set before forwarding, so the following onAdClose neither
                    // reports a skip nor sends onAdPlayComplete again.
                    GameLog.logInfo("gamesdk_TTGameAd", "rewardVideoAd onVideoComplete");
                    //上报观看广告任务已完成
                    reportRewardAction((byte) 22);

                    if (rewardListener != null) {
                        rewardListener.onAdPlayComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    // 广告播放错误

                    GameLog.logInfo("gamesdk_TTGameAd", "rewardVideoAd onVideoError");
                    // 上报视频播放错误
                    reportRewardAction((byte) 26);

                    // The ad object is not cleared here; it is only cleared and reloaded in
                    // onAdClose.
                    if (rewardListener != null) {
                        rewardListener.onAdError();
                    }
                }

                @Override
                public void onRewardVerify(boolean verify, int amount, String name) {
                    // 广告发放激励
                    rewardGiven = true;

                    // The verify flag, amount and name are only logged; the reward counts as given
                    // whatever verify says.
                    GameLog.logInfo("gamesdk_TTGameAd", "rewardVideoAd onRewardVerify verify: " + verify + " amount: " + amount + " name: " + name);
                    // 上报获取奖励
                    reportRewardAction((byte) 23);
                }

                @Override
                public void onSkippedVideo() {
                    GameLog.logInfo("gamesdk_TTGameAd", "rewardVideoAd has onSkippedVideo");
                    //视频播放跳过
                    reportRewardAction((byte) 25);

                    // Skipping does not set rewardGiven, so if a close follows it also reports a
                    // skip and sends onAdPlayComplete.
                    if (rewardListener != null){
                        rewardListener.onSkippedVideo();
                    }
                }
            };
        }
    }

    /**
     * Each of the three IDs takes the H5 extension value when it is non-empty and otherwise the
     * AdConfigHolder default, and a null GameInfo takes all three defaults. Example: an extension
     * with a reward ID but an empty full-video ID gives the game's reward ID and the default
     * full-screen ID.
     */
    private void loadAdIds(GameInfo gameInfo) {
        if (gameInfo == null) {
            rewardVideoId = AdConfigHolder.getDefaultRewardVideoId();
            fullScreenId = AdConfigHolder.getDefaultFullScreenId();
            interactionId = AdConfigHolder.getDefaultInteractionId();
            return;
        }

        // 初始化激励视频广告ID
        String repVideoId = null;
        if (gameInfo.getH5Extend() != null) {
            repVideoId = gameInfo.getH5Extend().getRewardVideoID();
        }
        if (TextUtils.isEmpty(repVideoId)) {
            rewardVideoId = AdConfigHolder.getDefaultRewardVideoId();
        } else {
            rewardVideoId = repVideoId;
        }

        // 初始化全屏视频广告ID
        String fullScreenAdIDTemp = null;
        if (gameInfo.getH5Extend() != null) {
            fullScreenAdIDTemp = gameInfo.getH5Extend().getFullVideoID();
        }
        if (TextUtils.isEmpty(fullScreenAdIDTemp)) {
            fullScreenId = AdConfigHolder.getDefaultFullScreenId();
        } else {
            fullScreenId = fullScreenAdIDTemp;
        }
        // 初始化插屏广告ID
        String ecID = null;
        if (gameInfo.getH5Extend() != null) {
            ecID = gameInfo.getH5Extend().getExpressInteractionID();
        }
        if (TextUtils.isEmpty(ecID)) {
            interactionId = AdConfigHolder.getDefaultInteractionId();
        } else {
            interactionId = ecID;
        }
    }

    /**
     * 展示视频广告的监听器
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;

    /**
     * Requests one reward video. The result arrives asynchronously in rewardVideoAd with the
     * shared listener attached. It runs at the end of onAdClose and after a failed showRewardAd,
     * so each showing is followed by a reload.
     */
    public void loadRewardAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "loadRewardAd activity destroyed");
            return;
        }
        GameLog.logInfo("gamesdk_TTGameAd", "loadRewardAd mRewardVideoADId: " + rewardVideoId);

        // Checked before the slot is built, so an empty ID never reaches the AdSlot.
        if (TextUtils.isEmpty(rewardVideoId)) {
            // 上报激励视频位广告ID无效
            reportRewardAction((byte) 28);
            return;
        }

        // The slot takes the ID at first use and keeps it for every later load until release
        // clears the slot.
        if (adSlot == null) {
            GameLog.logInfo("gamesdk_TTGameAd", "loadRewardAd init ad slot and mRewardVideoADId: " + rewardVideoId);
            adSlot = new AdSlot.Builder()
                    .setCodeId(rewardVideoId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("增加玩游戏次数") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID("")//用户id
                    .setMediaExtra("") //附加参数
                    .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        }

        // Checked after the slot is built, so a null TTAdNative still leaves a cached slot behind.
        if (adNative == null) {
            GameLog.logWarn("gamesdk_TTGameAd", "loadRewardAd init mTTAdNative is null");
            return;
        }

        // 加载广告视频
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                GameLog.logWarn("gamesdk_TTGameAd", "loadRewardAd onError code: " + code + " message: " + message);
                //上报视频广告加载失败
                reportRewardAction((byte) 21);
                //上报广告加载失败
                ErrorReporter.report("onError-游戏激励视频", code, message);

                // The config lookup and the fallback load are wrapped so an exception there is
                // only logged and never leaves this SDK callback.
                try {
                    //获取switch
                    boolean replaceRewardADSwitch = AdTrackingUtils.getConfig("", "replace_rewardvideo", false, boolean.class);

                    // 加载失败，使用全屏视频广告位兜底
                    if (replaceRewardADSwitch){
                        loadFullScreenAd();
                    }
                } catch (Exception e) {
                    GameLog.logWarn("gamesdk_TTGameAd", "loadRewardAd onError exception: " +e.getMessage());
                }
            }

            @Override
            public void onRewardVideoCached() {
                // 视频广告素材加载到缓存的回调
                GameLog.logInfo("gamesdk_TTGameAd", "loadRewardAd onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // 视频广告加载完成的回调
                GameLog.logInfo("gamesdk_TTGameAd", "loadRewardAd onRewardVideoAdLoad");

                rewardVideoAd = ad;
                // A newer load overwrites any ad not yet shown; only the latest loaded ad is kept.
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
            }
        });
    }

    /**
     * 显示广告
     *
     * @return 广告是否显示成功
     */
    public boolean showRewardAd(RewardAdListener rewardAdListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "showTTRewardAd activity destroyed");
            return false;
        }

        // 将用户对广告播放的监听事件反馈给游戏SDK
        this.rewardListener = rewardAdListener;

        // The channel label is set on the caller's listener even when no ad ends up showing.
        if (this.rewardListener != null){
            this.rewardListener.setAdChannel("穿山甲");
        }

        // check 本地是否已经加载好广告，如果已经加载好，直接播放
        // 如果未加载好，按开关尝试使用全屏视频广告兜底
        if (rewardVideoAd == null) {
            // 获取switch开关，替换激励视频广告位为其他广告位,true:表示需要替换，false为不需要替换
            // 切换到全屏视频广告位展示
            boolean replaceRewardADSwitch = AdTrackingUtils.getConfig("", "replace_rewardvideo", false, boolean.class);
            // Stays false when the switch is off, so the toast shows and false is returned.
            boolean showFullScreenAdRes = false;

            // The wrapper forwards each event to the rewardListener field rather than to the
            // argument, so a later showRewardAd call redirects the events of a fallback ad that is
            // still running.
            if (replaceRewardADSwitch) {
                // 显示全屏视频广告
                showFullScreenAdRes = showFullScreenAdWithListener(true, new RewardAdListener() {

                    // Stores a label passed to setAdChannel without forwarding it; the caller
                    // keeps the label set above.
                    String adChannel;
                    @Override
                    public void setAdChannel(String adChannel) {
                        this.adChannel = adChannel;
                    }
                    @Override
                    public void onAdClose() {
                        if (rewardListener != null) {
                            rewardListener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdPlayComplete() {
                        if (rewardListener != null) {
                            rewardListener.onAdPlayComplete();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (rewardListener != null) {
                            rewardListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdError() {
                        if (rewardListener != null) {
                            rewardListener.onAdError();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (rewardListener != null){
                            rewardListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (rewardListener != null) {
                            rewardListener.onAdClick();
                        }
                    }
                });
            }

            // Shows when the fallback switch is off or the full-screen ad could not be shown.
            if (!showFullScreenAdRes) {
                // 显示广告失败， toast提示广告未准备好
                Toast.makeText(activity, "暂无广告", Toast.LENGTH_LONG).show();
            }

            // On this path the not-ready report and a reload always happen, even when the
            // full-screen fallback showed.
            GameLog.logError("gamesdk_TTGameAd", "showTTRewardAd replaceRewardADSwitch: " + replaceRewardADSwitch + " showFullScreenAdRes: " + showFullScreenAdRes);
            //上报激励视频播放条件检查不通过，无法播放
            reportRewardAction((byte) 4);
            // 尝试再次加载广告数据
            loadRewardAd();

            // True only if the full-screen fallback showed; the reward video itself never shows on
            // this path.
            return showFullScreenAdRes;
        }
        // 展示广告
        rewardVideoAd.showRewardVideoAd(activity);

        // True means the SDK was asked to show the ad; the outcome arrives through the shared
        // listener.
        return true;
    }

    /**
     * The express banner wins when its ID is set and either its flag is 1 or X5 display is on.
     * Otherwise the native banner loads if its ID is set and its flag is 1. Example: express flag
     * 0, X5 off and native flag 1, with both IDs set, loads only the native banner.
     */
    public void loadBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "loadBannerAd activity destroyed");
            return;
        }

        // 横幅广告
        String expressBannerId = AdConfigHolder.getExpressBannerId();

        if (!TextUtils.isEmpty(expressBannerId)) {
            if (showExpressBanner == 1 || isX5ShowAd) {
                // Helpers are created once and reused, so later calls only reload content into the
                // same container.
                if (bannerAd == null) {
                    bannerAd = new ExpressBannerAd(activity);
                    bannerAd.setContainer(bannerContainer);
                }
                bannerAd.loadBannerAd(expressBannerId, gameName, gameId);

                // Returning here keeps the native banner from loading alongside the express one.
                return;
            }
        }

        String nativeBannerId = AdConfigHolder.getNativeBannerId();
        if (!TextUtils.isEmpty(nativeBannerId)) {
            if (showNativeBanner == 1) {
                if (nativeBannerAd == null) {
                    nativeBannerAd = new NativeBannerAd();
                    nativeBannerAd.setContainer(bannerContainer);
                }
                nativeBannerAd.loadBannerAd(nativeBannerId, gameName, gameId);
            }
        }
    }

    /**
     * 显示模板Banner广告
     *
     * @return true if show success
     */
    public boolean showBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "showBannerAd activity destroyed");
            return false;
        }

        // When both helpers exist, only the express one is shown.
        if (bannerAd != null) {
            return bannerAd.showBanner();
        } else if (nativeBannerAd != null) {
            return nativeBannerAd.showBanner();
        } else {
            // 广告未就绪，尝试再次拉取
            loadBannerAd();

            // False here means a load was just started, so a later call may succeed.
            return false;
        }
    }

    /**
     * 隐藏模板Banner广告
     */
    public void hideBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "hideBannerAd activity destroyed");
            return;
        }

        if (bannerAd != null) {
            bannerAd.hide();
        } else if (nativeBannerAd != null) {
            nativeBannerAd.hide();
        } else if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A probability at or above 100 loads only the interstitial, at or below 0 only the
     * full-screen video. Any value in between loads both, so showAd can fall back from one to the
     * other.
     */
    public void loadAd() {
        if (interactionProbability >= 100) {
            loadInteractionAd();
        } else if (interactionProbability <= 0) {
            loadFullScreenAd();
        } else {
            // 当插屏的概率在0-100，两种广告同时加载
            loadInteractionAd();
            loadFullScreenAd();
        }
    }

    /**
     * Uses the same split as loadAd. In the middle range a draw from RandomUtils.nextInt(100)
     * picks which ad to try first, and the other one is the fallback. Example: with probability
     * 30, a draw of 12 tries the interstitial first and a draw of 75 tries the full-screen video
     * first.
     */
    public boolean showAd() {
        if (interactionProbability >= 100) {
            return showInteractionAd();
        } else if (interactionProbability <= 0) {
            return showFullScreenAd();
        } else {
            // 取一个随机数
            int random = RandomUtils.nextInt(100);

            // The comparison is <=, so a draw equal to the probability still picks the
            // interstitial.
            if (random <= interactionProbability) {
                boolean showInteractionAdRes = showInteractionAd();
                if (!showInteractionAdRes) {
                    showInteractionAdRes = showFullScreenAd();
                }
                return showInteractionAdRes;
            } else {
                boolean showFullScreenAdRes = showFullScreenAd();
                if (!showFullScreenAdRes) {
                    showFullScreenAdRes = showInteractionAd();
                }
                return showFullScreenAdRes;
            }
        }
    }

    /**
     * Picks the express interstitial when an interaction ID is set and X5 display is on; otherwise
     * it sets up the native interstitial in interactionContainer with the native ID from
     * AdConfigHolder. Returns true when an ad object was asked to load, though callers in this
     * class ignore the result.
     */
    private boolean loadInteractionAd() {
        GameLog.logInfo("gamesdk_TTGameAd", "loadInteractionAd");

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "loadRealInteractionAd activity destroyed");
            return false;
        }

        if (!TextUtils.isEmpty(interactionId) && isX5ShowAd) {
            if (interactionAd == null) {
                interactionAd = new ExpressInteractionAd(activity);
            }
            interactionAd.loadInteractionAd(interactionId, gameName, gameId);

            return true;
        }

        // 加载原生插屏广告
        if (interactionContainer == null) {
            GameLog.logError("gamesdk_TTGameAd", "loadInteractionAd error mInteractionAdContainer is null");
            return false;
        }

        String nativeInteractionId = AdConfigHolder.getNativeInteractionId();
        if (TextUtils.isEmpty(nativeInteractionId)) {
            return false;
        }

        if (interactionContainerAd == null) {
            interactionContainerAd = new NativeInteractionAd(interactionContainer);
        }
        // An exception from setAdInfo is printed and swallowed, and the method still returns true.
        try {
            interactionContainerAd.setAdInfo(nativeInteractionId, gameName, gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private boolean showInteractionAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "showRealInteractionAd activity destroyed");
            return false;
        }

        // The express helper's show() returns nothing, so true is returned whenever it exists,
        // while the native helper supplies its own result.
        if (interactionAd != null) {
            interactionAd.show();
            return true;
        } else if (interactionContainerAd != null) {
            return interactionContainerAd.show(activity);
        } else {
            GameLog.logError("gamesdk_TTGameAd", "showTrulyInteractionAd fail to reload InteractionAd");
            // Starts a load for a later call; this call still fails, so showAd moves on to its
            // other ad.
            loadInteractionAd();

            return false;
        }
    }

    /**
     * Looks only at the native interstitial; an express interstitial never counts as ready here.
     */
    public boolean isInteractionAdReady() {
        return interactionContainerAd != null && interactionContainerAd.isReady();
    }

    /**
     * Called from loadAd, from a full-screen show that finds no helper and from the reward
     * load-error fallback. The helper is created once and reloaded with fullScreenId each time.
     */
    private void loadFullScreenAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "loadFullScreenAD activity destroyed");
            return;
        }

        if (TextUtils.isEmpty(fullScreenId)) {
            GameLog.logError("gamesdk_TTGameAd", "loadFullScreenAD fullScreenAdID is null");
            return;
        }

        if (fullScreenAd == null) {
            fullScreenAd = new FullScreenVideoAd(activity);
        }

        fullScreenAd.loadAd(fullScreenId, gameName, gameId);
    }

    /**
     * Plain full-screen show, with reward mode off and no listener.
     */
    private boolean showFullScreenAd() {
        return showFullScreenAdWithListener(false, null);
    }

    /**
     * isRewardAD and the listener pass straight through to the helper; the reward fallback passes
     * true with its forwarding wrapper. A missing helper starts a load and returns false, so a
     * first show fails unless a full-screen load ran before.
     */
    private boolean showFullScreenAdWithListener(boolean isRewardAD, RewardAdListener rewardAdListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            GameLog.logError("gamesdk_TTGameAd", "showFullScreenAD activity destroyed");
            return false;
        }

        if (fullScreenAd == null) {
            GameLog.logError("gamesdk_TTGameAd", "showFullScreenAD fail to reload fullScreeAd");
            loadFullScreenAd();
            return false;
        }

        boolean showRes = fullScreenAd.showAd(isRewardAD, rewardAdListener);
        GameLog.logError("gamesdk_TTGameAd", "showFullScreenAD showRes: " + showRes);
        return showRes;
    }

    /**
     * GameSDK的激励视频上报
     *
     * @param action 激励视频的状态
     */
    private void reportRewardAction(byte action) {
        // A new report object is built for each event. Every report carries the game name, the
        // reward video ID and fixed labels, and only the action code varies.
        gamemoneysdk_sdk_ad_action reportUtils = new gamemoneysdk_sdk_ad_action();
        reportUtils.doReportEx(
                gameName,
                rewardVideoId,
                "",
                action,
                "游戏激励视频",
                gameName,
                "激励视频",
                "穿山甲");
    }

    /**
     * 释放广告资源
     */
    public void release() {
        // 防止内存泄漏
        activity = null;
        // With activity null every load and show returns early, so clearing the slot and
        // TTAdNative leaves this manager unusable after release.
        adSlot = null;
        adNative = null;
        // The shared reward listener is dropped, and any reward ad still held is detached below so
        // it no longer calls back into this manager.
        rewardInteractionListener = null;

        // 释放激励视频广告
        if (rewardVideoAd != null) {
            rewardVideoAd.setRewardAdInteractionListener(null);
            rewardVideoAd = null;
        }

        // 释放全屏视频广告
        if (fullScreenAd != null) {
            // Each of the five helpers gets its own release call before its field is cleared.
            fullScreenAd.release();
            fullScreenAd = null;
        }

        // 释放横幅广告
        if (bannerAd != null) {
            bannerAd.release();
            bannerAd = null;
        }

        // 释放插屏广告
        if (interactionAd != null) {
            interactionAd.release();
            interactionAd = null;
        }

        if (nativeBannerAd != null) {
            nativeBannerAd.release();
            nativeBannerAd = null;
        }

        if (interactionContainerAd != null) {
            interactionContainerAd.release();
            interactionContainerAd = null;
        }
    }
}
