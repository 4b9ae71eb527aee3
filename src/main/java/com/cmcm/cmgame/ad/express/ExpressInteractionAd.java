/*
 * Loads one template interstitial ad through TTAdNative and shows it over the stored activity.
 * loadInteractionAd builds or reuses the AdSlot and starts an asynchronous load. On success the
 * first ad becomes expressAd, gets the shared listener and is rendered, and adRendered stays false
 * until onRenderSuccess. show runs bindAd, which needs both a loaded ad and a finished render;
 * otherwise it sets renderState to 2 so that onRenderSuccess shows the ad once rendering
 * completes. Each successful show drops expressAd and starts loading the next ad.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdTrackingUtils;

import java.util.List;

/**
 * Holds at most one unshown ad in expressAd; each new load replaces it.
 */
public class ExpressInteractionAd {
    private Activity activity = null;
    private int renderState = 3; // 1已显示， 2等待渲染成功后显示， 3未显示
    private String reportKey;
    private String adId; // 代码广告位ID
    private String trackInfo;

    private AdSlot adSlot;
    private TTAdNative adNative = null;
    private TTNativeExpressAd expressAd;
    /**
     * True only after onRenderSuccess for the current expressAd; every successful load resets it
     * to false.
     */
    private boolean adRendered = false;

    private TTNativeExpressAd.AdInteractionListener interactionListener;

    public ExpressInteractionAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * 重新加载广告
     */
    private void reloadAd() {
        // Repeats the last request; before any load adId is null, and loadInteractionAd returns at
        // its empty check.
        loadInteractionAd(adId, reportKey, trackInfo);
    }

    public void loadInteractionAd(String codeId, String reportKey, String trackInfo) {
        if (TextUtils.isEmpty(codeId)) {
            GameLog.debug("gamesdk_ExpressInterac", "loadInteraction codeId is empty");
            return;
        }

        GameLog.debug("gamesdk_ExpressInterac", "loadInteraction ADId:" + codeId);

        float expressWidth = 320;
        float expressHeight = 0;

        if (AdConfigHolder.getExpressInteractionConfig() != null) {
            expressHeight = AdConfigHolder.getExpressInteractionConfig().getExpress_height();
            expressWidth = AdConfigHolder.getExpressInteractionConfig().getExpress_width();
        }

        // On the first call adSlot is null, so the equals on the still-null adId is never reached;
        // after that the slot is rebuilt only when codeId changes.
        if (adSlot == null || !this.adId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        }

        this.adId = codeId;
        this.reportKey = reportKey;
        this.trackInfo = trackInfo;
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-模板插屏", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }
        // Asynchronous; the results arrive in this listener.
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                GameLog.debug("gamesdk_ExpressInterac",
                    "loadInteraction  onError - code: " + code + " message: " + message);
                reportEvent((byte) 21);
                ErrorReporter.report("onError-模板插屏", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adLists) {
                if (adLists.isEmpty()) {
                    return;
                }
                GameLog.debug("gamesdk_ExpressInterac",
                    "loadInteraction load success express : " + adLists.size());

                // Only the first ad is kept, and it replaces any earlier ad that was not shown.
                expressAd = adLists.get(0);
                adRendered = false;

                // Bound before render() so that render callbacks update adRendered and renderState
                // here.
                bindListener(expressAd);

                expressAd.render();

                adLists.clear();
            }
        });
    }

    private void bindListener(TTNativeExpressAd adInteraction) {
        if (adInteraction == null) {
            return;
        }

        if (interactionListener == null) {
            createInteractionListener();

        }

        adInteraction.setExpressInteractionListener(interactionListener);
    }

    private void createInteractionListener() {
        interactionListener = new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                GameLog.debug("gamesdk_ExpressInterac",
                    "onAdDismiss");
                // A dismiss sends only a tracking event, type 8 with action 3, and no reportEvent.
                AdTrackingUtils.reportAdEvent(trackInfo,
                    8, 3);
            }

            @Override
            public void onAdClicked(View view, int i) {
                reportEvent((byte) 2);
                AdTrackingUtils.reportAdEvent(trackInfo,
                    8, 2);
            }

            @Override
            public void onAdShow(View view, int i) {
                reportEvent((byte) 1);
                AdTrackingUtils.reportAdEvent(trackInfo,
                    8, 1);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                reportEvent((byte) 40);
                GameLog.debug("gamesdk_ExpressInterac", "express onRenderFail:" + i + ":" + s);
                // Dropping the failed ad makes the next show start a fresh load instead of waiting
                // on this one.
                expressAd = null;

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // If a show is waiting, the ad is shown right away over the stored activity.
                adRendered = true;
                if (renderState == 2) {
                    bindAd(activity);
                }
            }
        };
    }

    /**
     * This returns false when no ad is ready yet. The ad then appears by itself on render
     * success.
     */
    public boolean show(){
        return bindAd(activity);
    }

    private boolean bindAd(Activity activity) {
        GameLog.debug("gamesdk_ExpressInterac", "bindAd");

        // With no loaded ad, or after a failed render, the show is marked pending and a new load
        // starts.
        if (expressAd == null) {
            renderState = 2;
            reloadAd();

            return false;
        }
        // The ad is loaded but not yet rendered: the show is only marked pending, and no second
        // load starts because onRenderSuccess will finish it.
        if (!adRendered) {
            renderState = 2;
            return false;
        }

        try {
            renderState = 1;

            expressAd.showInteractionExpressAd(activity);
            // Each ad is shown once; clearing it before reloading stops a later show from reusing
            // it until the next load sets a new one.
            expressAd = null;

            reloadAd();

            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return false;
    }

    // 释放引用，把Activity置空
    public void release() {
        // expressAd, adSlot and adRendered keep their values.
        activity = null;
        interactionListener = null;
        adNative = null;
    }

    /**
     * Each event carries reportKey in two fields, adId, an empty field and fixed interstitial and
     * network labels.
     */
    private void reportEvent(byte action) {
        new gamemoneysdk_sdk_ad_action().doReportEx(reportKey,
            adId, "", action,
            "模板插屏", reportKey,
            "模板插屏", "穿山甲");
    }
}
