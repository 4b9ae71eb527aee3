/*
 * Loads one template interstitial for a BaseH5GameActivity and shows it once it renders, unless
 * that activity's quit dialog is open. loadAd prepares the slot and loader and sends the request.
 * The load callback stores the first ad, attaches a shared listener and calls render, and
 * onRenderSuccess calls showAd. Dismiss, show, click, render-failure and load-error events are
 * recorded through reportEvent and AdTrackingUtils. The tracking calls pass 11 as the second
 * argument.
 */
package com.cmcm.cmgame.ad.express;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.AdShowCallback;
import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdTrackingUtils;

import java.util.List;

public class H5ExpressInteractionAd {
    /**
     * Kept as the concrete H5 activity type so that showAd can ask whether its quit dialog is
     * showing.
     */
    private BaseH5GameActivity activity;

    private TTAdNative adNative;

    /**
     * The most recently loaded ad; each successful load overwrites this reference.
     */
    private TTNativeExpressAd expressAd;

    private AdShowCallback adShowCallback;

    /**
     * A full AdInteractionListener, which adds onAdDismiss to the express callbacks. It is built
     * once and set on every ad that loads.
     */
    private TTNativeExpressAd.AdInteractionListener adInteractionListener;

    private AdSlot adSlot;

    // 广告id
    private String codeId;

    /**
     * Neither field is assigned in this class, so reports and tracking calls carry the initial
     * empty values.
     */
    private String gameId = "";
    private String sceneId = "";

    public H5ExpressInteractionAd(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    public void setAdShowCallback(AdShowCallback adShowCallback) {
        this.adShowCallback = adShowCallback;
    }

    /**
     * Does nothing for a null or empty id. This only starts an asynchronous request; display
     * follows later from the load and render callbacks.
     */
    public void loadAd(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            GameLog.info("gamesdk_gload_AD", "loadInteraction codeId is empty");
            return;
        }
        GameLog.info("gamesdk_gload_AD", "loadInteraction ADId:" + codeId);
        // The default size is 320 wide by 0 high, and both values are replaced when an
        // interstitial config is present.
        float le_ad_hight = 0f;
        float le_ad_width = 320;
        if (AdConfigHolder.getExpressInteractionConfig() != null) {
            le_ad_hight = AdConfigHolder.getExpressInteractionConfig().getExpress_height();
            le_ad_width = AdConfigHolder.getExpressInteractionConfig().getExpress_width();
        }
        // 初始化广告位Id
        if (adSlot == null || !this.codeId.equals(codeId)) {
            // Built on first use or when the id differs from the stored one; the same id keeps the
            // old slot and its old size. this.codeId is set right after, so it is non-null
            // whenever adSlot is.
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(le_ad_width, le_ad_hight)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true) // 是否支持 DeepLink
                    .setAdCount(1)
                    .build();
        }
        this.codeId = codeId;
        // The loader is created lazily and kept. A creation failure is reported and ends this
        // load; the next loadAd tries again.
        if (adNative == null) {
            // 创建接口对象
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-游戏加载模板插屏", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }
        adNative.loadInteractionExpressAd(
                adSlot,
                new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        GameLog.info(
                                "gamesdk_gload_AD", "loadInteraction  onError - code: " + code + " message: " + message);
                        reportEvent((byte) 21);
                        ErrorReporter.report("onError-游戏加载模板插屏", code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty list is ignored, with nothing reported.
                        if (!ads.isEmpty()) {
                            GameLog.info("gamesdk_gload_AD", "loadInteraction load success express : " + ads.size());
                            // Only the first ad is used, which matches the slot's ad count of 1.
                            expressAd = ads.get(0);
                            attachListener(expressAd);
                            // Display waits for onRenderSuccess on the listener attached above, so
                            // attaching must come first.
                            expressAd.render();
                            // Clearing the callback's list does not affect the reference kept in
                            // expressAd.
                            ads.clear();
                        }
                    }
                });
    }

    private void attachListener(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }
        if (adInteractionListener == null) {
            createInteractionListener();
        }
        ad.setExpressInteractionListener(adInteractionListener);
    }

    private void createInteractionListener() {
        adInteractionListener =
                new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        GameLog.info("gamesdk_gload_AD", "onAdDismiss");
                        // A dismiss is recorded only through AdTrackingUtils, with 3 as the last
                        // argument; reportEvent is not called.
                        AdTrackingUtils.reportAdEvent(sceneId, 11, 3);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        reportEvent((byte) 2);
                        AdTrackingUtils.reportAdEvent(sceneId, 11, 2);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        reportEvent((byte) 1);
                        // Alongside the tracking event, the optional show callback is notified.
                        AdTrackingUtils.reportAdEvent(sceneId, 11, 1);
                        if (adShowCallback != null) {
                            adShowCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is reported but not retried, so no ad appears for this
                        // load.
                        reportEvent((byte) 40);
                        GameLog.info("gamesdk_gload_AD", "express onRenderFail:" + code + ":" + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Display starts here, right after a successful render; the result of
                        // showAd is not used.
                        showAd();
                    }
                };
    }

    /**
     * Returns false only when no ad is held or the show call throws; the exception is printed.
     */
    private boolean showAd() {
        boolean result = false;
        GameLog.info("gamesdk_gload_AD", "bindAd");
        if (expressAd == null) {
            return false;
        }
        try {
            // 退出框出现的时候不显示广告
            if (activity.isQuitDialogIsShowing()) {
                GameLog.info("gamesdk_gload_AD", "isQuitDialogIsShowing");
            } else {
                GameLog.info("gamesdk_gload_AD", "showGameLooading_EIAD");
                expressAd.showInteractionExpressAd(activity);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only the event code varies; the labels are fixed, and codeId is the id last given to loadAd.
     */
    private void reportEvent(byte eventCode) {
        new gamemoneysdk_sdk_ad_action().doReportEx(
                gameId,
                codeId,
                "",
                eventCode,
                "游戏加载模板插屏",
                gameId,
                "模板插屏",
                "穿山甲"
        );
    }

}
