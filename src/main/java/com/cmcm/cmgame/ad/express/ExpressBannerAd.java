/*
 * Loads one template banner ad through TTAdNative, renders it off-screen and puts the rendered
 * view into a caller-supplied container when asked. loadBannerAd builds or reuses the AdSlot and
 * creates TTAdNative on first use. On a successful load, the first ad gets the shared interaction
 * listener and a dislike callback before it is rendered. onRenderSuccess stores the view in
 * adView, and showBanner swaps that view into the container and starts loading the next ad at
 * once. renderState joins the two paths: a show asked for before any view exists sets it to 2, so
 * the next render success shows the banner. setContainer must be called before any show, or
 * showBanner returns false.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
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
 * 负责加载穿山甲模板Banner广告
 */
public class ExpressBannerAd {

    private TTAdNative adNative = null;
    private Activity activity = null;
    private ViewGroup container = null;
    private String reportKey;
    private String codeId;
    /**
     * Last rendered view; it stays set after being shown, so a later show can re-add it while a
     * replacement is still loading.
     */
    private View adView = null;
    /**
     * Becomes 1 after a show succeeds, 2 while a show waits for rendering, and 3 after hide or
     * when there is no container; only 2 makes onRenderSuccess display the ad.
     */
    private int renderState = 3; // 1已显示， 2等待渲染成功后显示， 3未显示
    private String trackInfo;

    // 当前广告位的广告
    private AdSlot adSlot;
    /**
     * Created on the first successful load and shared by every later ad; release clears it, so the
     * next load creates a new one.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    public ExpressBannerAd(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * 重新加载广告
     */
    private void reloadAd() {
        // Repeats the last request with the stored values; before any load codeId is null, and
        // loadBannerAd returns at its empty check.
        loadBannerAd(codeId, reportKey, trackInfo);
    }

    /**
     * 加载模板广告
     */
    public void loadBannerAd(String codeId, String reportKey, String trackInfo) {
        if (TextUtils.isEmpty(codeId)) {

            GameLog.debug("gamesdk_ExpressBanner", "loadBannerAd codeId is empty");
            return;
        }

        GameLog.debug("gamesdk_ExpressBanner", "loadBannerAd ADId:" + codeId);

        // With no banner config, the slot asks for width 320 and height 0; a config replaces both
        // values.
        int expressWidth = 320;
        int expressHeight = 0;

        if (AdConfigHolder.getExpressBannerConfig() != null) {
            // 穿山甲模板banner的尺寸根据这个参数
            expressWidth = AdConfigHolder.getExpressBannerConfig().getExpress_width();
            expressHeight = AdConfigHolder.getExpressBannerConfig().getExpress_height();
        }

        // The slot is rebuilt only on the first load or when codeId changes, so loading A then A
        // reuses the slot while A then B rebuilds it; config size changes take effect only on a
        // rebuild.
        if (adSlot == null || !codeId.equals(this.codeId)) {
            adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        }

        this.codeId = codeId;
        this.reportKey = reportKey;
        this.trackInfo = trackInfo;

        // Creates the native loader from the activity once; if creation throws or yields null, it
        // is reported and this load ends with no callback.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-模板banner", 0, e.getMessage());
            }
            
            if (adNative == null) {
                return;
            }
        }
        // The load is asynchronous; results arrive in this listener after the method has returned.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                GameLog.debug("gamesdk_ExpressBanner",
                    "loadExpressBannerAd  onError - code: " + code + " message: " + message);
                reportEvent((byte) 21);
                ErrorReporter.report("onError-模板banner", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adLists) {
                // An empty result is ignored, so adView keeps any earlier view.
                if (adLists.isEmpty()) {
                    return;
                }
                GameLog.debug("gamesdk_ExpressBanner",
                    "load success express : " + adLists.size());

                // 设置dislike
                setupDislike(adLists);
                
                // 渲染
                adLists.get(0).render();
                // Only the first ad is used.
                adLists.remove(0);
            }
        });
    }

    private void setupDislike( List<TTNativeExpressAd> adLists) {
        if (adLists == null || adLists.isEmpty()) {
            return;
        }
        if (interactionListener == null) {
            createInteractionListener();
        }
        TTAdDislike.DislikeInteractionCallback dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                GameLog.debug("gamesdk_ExpressBanner", "express dislike:" + s);
                // Choosing a dislike reason empties the container but leaves adView and
                // renderState unchanged.
                container.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        };

        if (adLists.size() > 0) {
            //给广告设置交互监听和dislike回调
            adLists.get(0).setExpressInteractionListener(interactionListener);
            adLists.get(0).setDislikeCallback(activity, dislikeCallback);
        }
    }

    private void createInteractionListener() {
        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // A click and a show each send two reports: the action code through reportEvent,
                // and type 7 with action 2 or 1 through AdTrackingUtils.
                reportEvent((byte) 2);

                AdTrackingUtils.reportAdEvent(trackInfo,
                    7, 2);
            }

            @Override
            public void onAdShow(View view, int i) {
                reportEvent((byte) 1);

                AdTrackingUtils.reportAdEvent(trackInfo,
                    7, 1);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // A failed render only reports; adView keeps the previous view, if there is one.
                reportEvent((byte) 40);
                GameLog.debug("gamesdk_ExpressBanner", "express onRenderFail:" + i + ":" + s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The newest render replaces adView; it is placed in the container now only if a
                // show is waiting.
                adView = view;
                if (renderState == 2) {
                    showAdInContainer();
                }
            }
        };
    }

    /**
     * 隐藏 banner
     */
    public void hide() {
        // Hides the container without removing the ad view; with no container set, renderState is
        // also left unchanged.
        if (this.container != null) {
            this.container.setVisibility(View.GONE);

            renderState = 3;
        }

    }

    public boolean showBanner(){
        if (container == null) {
            return false;
        }

        return showAdInContainer();
    }

    /**
     * 显示banner
     */
    private boolean showAdInContainer() {
        if (container == null) {
            renderState = 3;
            return false;
        }

        // 是否加载好了
        if (adView == null) {
            renderState = 2;
            reloadAd();
            return false;
        }

        try {
            renderState = 1;

            // Clearing first keeps the container to the single new ad view.
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);

            // 显示后重新生成广告
            reloadAd();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        return false;
    }
    
    // 释放引用，把Activity置空
    public void release() {
        // Container, adView and adSlot stay set.
        activity = null;
        interactionListener = null;
        adNative = null;
    }

    /**
     * Each event carries reportKey in two fields, codeId, an empty field and fixed banner and
     * network labels.
     */
    private void reportEvent(byte action) {
        new gamemoneysdk_sdk_ad_action().doReportEx(reportKey,
            codeId, "", action,
            "模板banner", reportKey,
            "模板banner", "穿山甲");
    }
}
