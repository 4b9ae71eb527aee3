/*
 * Requests template ("express") feed ads one at a time through the TTAdSdk native API, queues what
 * arrives in adList, and renders the head of that queue into an inflated card inside a
 * caller-supplied parent. loadAd builds the AdSlot and TTAdNative lazily on first use and then
 * reuses them. Its asynchronous callback replaces the queue and, when started from loadAndShowAd,
 * calls showAd once ads arrive. showAd consumes one ad and requests a render; a successful render
 * puts the ad view into adContainer and starts another preload so the next showing has an ad
 * ready. dismissAd detaches the card and clears parentView, adView and adContainer, so the next
 * showAd inflates a fresh card.
 */
package com.cmcm.cmgame.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressFeedAd {
    private ViewGroup parentView;
    private FrameLayout adContainer;
    private String codeId;
    private TTAdNative adNative;
    private AdSlot adSlot;
    private String gameId;
    private List<TTNativeExpressAd> adList = new ArrayList<>();
    private View adView;
    private String reportTag;

    /**
     * codeId is fixed for the life of the instance and goes into both the AdSlot and every action
     * report.
     */
    public ExpressFeedAd(String codeId) {
        this.codeId = codeId;
    }

    /**
     * 加载并显示广告
     */
    public void loadAndShowAd(ViewGroup viewGroup, String reportTag, String gameId) {
        GameLog.d("gamesdk_ttExpressFeedAd", "loadAndShowAd mCodeId:" + codeId);
        // Parent, tag and game id are stored before loading because the asynchronous load callback
        // reads these fields to show the ad.
        this.parentView = viewGroup;
        this.reportTag = reportTag;
        this.gameId = gameId;
        loadAd(true);
    }

    /**
     * 预加载
     */
    public void preload() {
        // Only fills adList for a later showAd; nothing is displayed because showImmediately is
        // false.
        loadAd(false);
    }

    public void loadAd(final boolean showImmediately) {
        GameLog.d("gamesdk_ttExpressFeedAd", "loadAd mCodeId:" + codeId);
        // The slot is built only on the first load, so sizes computed here are kept for this
        // object even if the screen or config changes later. Example: a 360dp-wide screen gives
        // 360 - 70 = 290 wide by 235 high; a width of 70dp or less falls back to 290.
        if (adSlot == null) {
            float expressViewWidth = DensityUtil.getWidthInDp(AccountHelper.getContext()) - 70;
            expressViewWidth = expressViewWidth <= 0 ? 290 : expressViewWidth;
            float expressViewHeight = 235;
            // When the express config exists, its width and height replace both values outright,
            // including the screen-derived width.
            if (AdConfigHolder.getExpressConfig() != null) {
                expressViewWidth = AdConfigHolder.getExpressConfig().getExpress_width();
                expressViewHeight = AdConfigHolder.getExpressConfig().getExpress_height();
            }

            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setImageAcceptedSize(600, 150)
                    .build();
        }
        // If creation throws or yields null, the load ends with no callback and adNative stays
        // null, so the next call tries again.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AccountHelper.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-游戏退出模板信息流", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                GameLog.d("gamesdk_ttExpressFeedAd", "loadAd onError code: " + i + " message: " + s);
                reportAction((byte) 21);
                ErrorReporter.report("onError-游戏退出模板信息流", i, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result leaves the existing queue as it is; a non-empty one replaces it,
                // discarding any ads that were never shown.
                if (!list.isEmpty()) {
                    for (TTNativeExpressAd nativeExpressAd : list) {
                        GameLog.d("gamesdk_ttExpressFeedAd", "loadAd onNativeAdLoad imageMode: " + nativeExpressAd.getImageMode() + " type:" + nativeExpressAd.getInteractionType());
                    }

                    adList.clear();
                    adList.addAll(list);
                    // parentView is null after dismissAd, so an ad that arrives after dismissal is
                    // only queued, not shown.
                    if (showImmediately && parentView != null) {
                        showAd(parentView, reportTag, gameId);
                    }
                }
            }
        });
    }

    /**
     * Returns true once an ad has been taken and a render requested, not once it has rendered;
     * returns false when the queue is empty (the parent is hidden and a preload starts) or when
     * showing throws.
     */
    public boolean showAd(ViewGroup viewGroup, String reportTag, String gameId) {
        this.parentView = viewGroup;
        this.reportTag = reportTag;
        this.gameId = gameId;
        if (adList.isEmpty()) {
            GameLog.i("gamesdk_ttExpressFeedAd", "showAd error ad is empty and mCodeId: " + codeId);
            parentView.setVisibility(View.GONE);
            preload();
            return false;
        }
        // The card view is kept across calls and inflated again only after dismissAd has cleared
        // it.
        if (adView == null) {
            inflateAdView();
        }
        try {
            // The ad is removed from the queue before rendering, so each ad is used once even if
            // rendering or showing fails.
            final TTNativeExpressAd nativeExpressAd = adList.get(0);
            adList.remove(0);
            adView.setVisibility(View.VISIBLE);
            // Removing before adding keeps addView from throwing when adView is already a child of
            // this parent, or of the container of an earlier dialog.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            parentView.addView(adView);
            parentView.setVisibility(View.VISIBLE);
            // The listener is attached before render() so the render callbacks reach it.
            nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    GameLog.d("gamesdk_ttExpressFeedAd", "onAdClicked and mCodeId: " + codeId);
                    // Clicks are reported as action 2 and impressions as action 1, both to the ad
                    // action report and to AdTrackingUtils.
                    reportAction((byte) 2);
                    AdTrackingUtils.reportAdEvent(ExpressFeedAd.this.gameId, 14, 2);
                }

                @Override
                public void onAdShow(View view, int i) {
                    GameLog.d("gamesdk_ttExpressFeedAd", "onAdShow and mCodeId: " + codeId);
                    reportAction((byte) 1);
                    AdTrackingUtils.reportAdEvent(ExpressFeedAd.this.gameId, 14, 1);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    GameLog.d("gamesdk_ttExpressFeedAd", "onRenderSuccess and mCodeId: " + codeId);
                    // After dismissAd the container is null, so a late render result is dropped
                    // and no new preload starts.
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(view);

                        // Refilling the queue here, after a successful render, means the next
                        // showAd can display without waiting for a load.
                        preload();
                    }
                }
            });
            nativeExpressAd.render();
            GameLog.d("gamesdk_ttExpressFeedAd", "showAd and type: " + nativeExpressAd.getInteractionType() + " mCodeId: " + codeId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            parentView.setVisibility(View.GONE);
            GameLog.e("gamesdk_ttExpressFeedAd", "showAd error and mCodeId: " + codeId + " message: " + e.getMessage());
            return false;
        }
    }

    private void inflateAdView() {
        // Inflated with no root, so the card is attached only later by showAd's addView; its
        // bottom divider is hidden.
        adView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.cmgame_sdk_feed_ad_item, null, false);
        adView.findViewById(R.id.cmgame_sdk_ad_bottom_line).setVisibility(View.GONE);
        adContainer = (FrameLayout) adView.findViewById(R.id.cmgame_sdk_ad_container);
    }

    /**
     * Does nothing unless a card has been inflated; adList is kept, so a queued ad survives
     * dismissal and a later showAd must supply a new parent.
     */
    public void dismissAd() {
        if (adView != null) {
            GameLog.d("gamesdk_ttExpressFeedAd", "dismissAd");
            adView.setVisibility(View.GONE);
            parentView.setVisibility(View.GONE);
            parentView.removeView(adView);
            adContainer.removeAllViews();
            adContainer = null;
            parentView = null;
            adView = null;
        }
    }

    /**
     * reportTag is whatever loadAndShowAd or showAd last stored, and is null if only preload has
     * run.
     */
    private void reportAction(byte action) {
        new gamemoneysdk_sdk_ad_action()
                .doReportEx(
                        "",
                        codeId,
                        "",
                        action,
                        "游戏退出模板信息流",
                        reportTag,
                        "模板信息流",
                        "穿山甲");
    }
}
