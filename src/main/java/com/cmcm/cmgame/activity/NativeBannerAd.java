/*
 * Loads one native ad through the ad SDK. On showBanner it inflates that ad into the banner
 * container, registers the view for clicks, then drops the ad and starts the next load, so each
 * loaded ad is laid out once. The container must be set with setContainer first. Until an ad has
 * arrived, showBanner only starts another load and returns false.
 */
package com.cmcm.cmgame.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.AdTrackingUtils;

import java.util.Collections;
import java.util.List;

/**
 * The native banner under a game, the fallback of the express banner: one native ad laid out in the
 * banner container; each show loads the next.
 */
public class NativeBannerAd {
    private ViewGroup container;
    private TTNativeAd ad;
    private String codeId;
    private String gameName;
    private String gameId;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void loadBannerAd(String codeId, String gameName, String gameId) {
        this.codeId = codeId;
        this.gameName = gameName;
        this.gameId = gameId;
        // Each request asks for one ad, with images sized 600 by 150.
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(600, 150).setAdCount(1).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(AccountHelper.getContext());
        // Loading is asynchronous: the ad field is only filled in the listener, so a showBanner
        // before the answer arrives finds no ad.
        adNative.loadNativeAd(slot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                GameLog.d("gamesdk_nativeBanner", "loadBannerAd onError code: " + code + " message: " + message);
                // A failed load is logged and reported and leaves the ad field as it was.
                ErrorReporter.report("onError-原生banner", code, message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad is kept; an empty answer changes nothing.
                if (!ads.isEmpty()) {
                    ad = ads.get(0);
                }
            }
        });
    }

    /** False, and a new load, while no ad is ready. */
    public boolean showBanner() {
        if (container == null || ad == null) {
            // codeId stays null until loadBannerAd has run once, so nothing is loaded before that
            // first explicit call.
            if (codeId != null) {
                loadBannerAd(codeId, gameName, gameId);
            }
            return false;
        }
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, container, false);
        ((TextView) view.findViewById(R.id.cmgame_sdk_ad_title)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.cmgame_sdk_ad_desc)).setText(ad.getDescription());
        ((ImageView) view.findViewById(R.id.cmgame_sdk_ad_logo)).setImageBitmap(ad.getAdLogo());
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        // The single inflated view serves as both the click view and the creative-click view.
        List<View> clickViews = Collections.singletonList(view);
        ad.registerViewForInteraction(container, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Clicks report action 2 and shows report action 1, both through report.
                report((byte) 2);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                report((byte) 2);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                report((byte) 1);
            }
        });
        // The shown ad is dropped so it is not laid out twice. The next load reuses the code id,
        // game name and id saved by the last load.
        ad = null;
        loadBannerAd(codeId, gameName, gameId);
        return true;
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void release() {
        // With the container cleared, later showBanner calls return false, though they still start
        // loads while codeId is set.
        container = null;
        ad = null;
    }

    private void report(byte action) {
        AdTrackingUtils.reportAdEvent(gameId, 7, action);
        new gamemoneysdk_sdk_ad_action().doReportEx(gameName, codeId, "", action, "原生banner", gameName, "banner", "穿山甲");
    }
}
