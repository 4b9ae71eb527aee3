/*
 * Loads single native feed ads for one ad slot id and renders them into a view placed inside a
 * caller's container. loadAd fetches an ad and replaces the stored list. showAd takes the first
 * stored ad, binds its image, title, description and logo to an inflated layout, and registers it
 * with the ad SDK for click and show callbacks that report events. It then fetches the next ad
 * right away. loadAndShowAd stores the container so the load callback can show the ad on arrival.
 * dismissAd detaches the view and drops every view reference, so the next showAd inflates afresh.
 */
package com.cmcm.cmgame.ad;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.image.ImageLoader2;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.AccountHelper;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader {
    private String codeId;

    private AdSlot adSlot;

    private TTAdNative adNative;

    /**
     * Holds only the latest batch, since each successful load replaces its contents; showAd
     * removes ads from the front.
     */
    private List<TTFeedAd> adList = new ArrayList<>();

    private ViewGroup parentContainer;

    /**
     * Created by inflateAdView on the first showAd and reset to null by dismissAd.
     */
    private View feedView;
    private ViewGroup contentLayout;
    private ImageView imageView;
    private ImageView logoView;
    private TextView titleView;
    private TextView descView;
    private FrameLayout adContainer;

    /**
     * Recorded by loadAndShowAd or showAd. gameId goes into click and show event reports, and
     * sceneName goes into every action report.
     */
    private String gameId;
    private String sceneName;

    public FeedAdLoader(String codeId) {
        this.codeId = codeId;
    }

    /**
     * 加载广告，然后将广告展示在广告容器上
     */
    public void loadAndShowAd(ViewGroup container, String sceneName, String gameId) {
        GameLog.d("gamesdk_ttFeedAd", "loadAndShowAd mCodeId:" + codeId);
        this.parentContainer = container;
        this.sceneName = sceneName;
        this.gameId = gameId;
        // The load callback calls showAd only while parentContainer is still set, so a dismissAd
        // before the ad arrives cancels the display.
        loadAd(true);
    }

    /**
     * Prefetches without showing; used after an ad is shown and when showAd finds nothing stored.
     */
    public void loadAd() {
        loadAd(false);
    }

    /**
     * 加载广告
     */
    public void loadAd(boolean isLoadAndShow) {
        GameLog.d("gamesdk_ttFeedAd", "loadAd mCodeId:" + codeId);
        // Built once per loader and requests a single ad per load.
        if (adSlot == null) {
            adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    //广告图片的大小
                    .setImageAcceptedSize(600, 150)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)   //奖励的数量
                    //广告个数
                    .setAdCount(1)
                    .setUserID("user123")
                    .build();
        }


        if (adNative == null) {
            //创建TTAdNative对象,用于调用广告请求接口
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AccountHelper.getAppContext());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-游戏退出信息流",
                    0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String meg) {
                GameLog.d("gamesdk_ttFeedAd", "loadAd onError code: " + code + " message: " + meg);
                // 拉取广告失败，上报游戏退出信息流广告拉取失败
                reportAction((byte) 21);
                ErrorReporter.report("onError-游戏退出信息流", code, meg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty result leaves the previously stored ads in place.
                if (ads.isEmpty()) {
                    return;
                }

                for (TTNativeAd ad: ads) {
                    GameLog.d("gamesdk_ttFeedAd", "loadAd onNativeAdLoad imageMode: " + ad.getImageMode()
                            + " title:" + ad.getTitle() + " desc: " + ad.getDescription());
                }
                // Replaces rather than accumulates, so unshown ads from an earlier batch are
                // dropped.
                adList.clear();
                adList.addAll(ads);
                if (isLoadAndShow && parentContainer != null) {
                    showAd(parentContainer, sceneName, gameId);
                }
            }
        });
    }

    /**
     * 显示广告
     */
    public boolean showAd(ViewGroup container, String sceneName, String gameId) {
        parentContainer = container;
        this.sceneName = sceneName;
        this.gameId = gameId;
        // With nothing stored, the container is hidden and a load starts without showing. The
        // caller must call showAd again to display the ad.
        if (adList.isEmpty()) {
            GameLog.i("gamesdk_ttFeedAd", "showAd error ad is empty and mCodeId: " + codeId);
            parentContainer.setVisibility(View.GONE);
            loadAd();
            return false;
        }

        // Inflation needs parentContainer's context, which is why the container is assigned before
        // this check.
        if (feedView == null) {
            inflateAdView();
        }

        try {
            TTFeedAd ad = adList.get(0);
            // The ad is consumed whether or not display succeeds.
            adList.remove(0);
            // The image is loaded only when the first image entry has a non-empty URL; otherwise
            // imageView keeps whatever it showed before.
            if (ad != null && ad.getImageList() != null && !ad.getImageList().isEmpty() && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
                ImageLoader2.loadImage(AccountHelper.getAppContext(), ad.getImageList().get(0).getImageUrl(), imageView);
            }
            descView.setText(ad.getDescription());
            titleView.setText(ad.getTitle());
            logoView.setImageBitmap(ad.getAdLogo());
            List<View> clickViewList = new ArrayList<>();
            // The image is the only view registered for both normal and creative clicks.
            clickViewList.add(imageView);

            feedView.setVisibility(View.VISIBLE);
            // Removing the view first lets a second showAd on the same container re-add it without
            // it already having that parent.
            parentContainer.removeView(feedView);
            parentContainer.addView(feedView);
            parentContainer.setVisibility(View.VISIBLE);

            // Interactions are bound to the content layout. Every callback reports the sceneName
            // and gameId current when it fires, not the values from when the ad was shown.
            ad.registerViewForInteraction(contentLayout, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    GameLog.d("gamesdk_ttFeedAd", "onAdClicked and mCodeId: " + codeId);
                    // 上报游戏退出信息流广告被点击
                    reportAction((byte) 2);
                    AdTrackingUtils.reportAdEvent(FeedAdLoader.this.gameId, 13, 2);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    GameLog.d("gamesdk_ttFeedAd", "onAdCreativeClick and mCodeId: " + codeId);
                    reportAction((byte) 2);
                    AdTrackingUtils.reportAdEvent(FeedAdLoader.this.gameId, 13, 2);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    GameLog.d("gamesdk_ttFeedAd", "onAdShow and mCodeId: " + codeId);
                    // 上报游戏退出信息流广告展示
                    reportAction((byte) 1);
                    AdTrackingUtils.reportAdEvent(FeedAdLoader.this.gameId, 13, 1);
                }
            });
            GameLog.d("gamesdk_ttFeedAd", "showAd and type: " + ad.getInteractionType() + " title: " + ad.getTitle() + " desc: "
                    + ad.getDescription() + " url: " + (ad.getImageList() != null && !ad.getImageList().isEmpty()
                    ? ad.getImageList().get(0).getImageUrl() : null));
            // Fetches a replacement right after showing, so a later showAd can find one stored.
            loadAd();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            parentContainer.setVisibility(View.GONE);
            GameLog.e("gamesdk_ttFeedAd", "showAd error and mCodeId: " + codeId + " message: " + e.getMessage());
        }
        return false;
    }

    private void inflateAdView() {
        feedView = LayoutInflater.from(parentContainer.getContext())
                .inflate(R.layout.cmgame_sdk_feed_ad_item, null, false);
        // The bottom divider of the item layout is hidden for this placement.
        feedView.findViewById(R.id.cmgame_sdk_ad_bottom_line).setVisibility(View.GONE);
        contentLayout = feedView.findViewById(R.id.cmgame_sdk_content_layout);
        adContainer = feedView.findViewById(R.id.cmgame_sdk_ad_container);

        View contentView = LayoutInflater.from(parentContainer.getContext())
                .inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null, false);
        imageView = contentView.findViewById(R.id.cmgame_sdk_flow_ad_image);
        logoView = contentView.findViewById(R.id.cmgame_sdk_ad_logo);
        titleView = contentView.findViewById(R.id.cmgame_sdk_ad_title);
        descView = contentView.findViewById(R.id.cmgame_sdk_ad_desc);

        // The native ad content is nested in the item layout's ad container, while interactions
        // are registered on the outer content layout.
        adContainer.addView(contentView);
    }

    /**
     * Does nothing before the first inflation. The stored ads are kept, so a later showAd can
     * still use them after reinflating.
     */
    public void dismissAd() {
        if (feedView != null) {
            GameLog.d("gamesdk_ttFeedAd", "dismissAd");
            feedView.setVisibility(View.GONE);
            parentContainer.setVisibility(View.GONE);
            parentContainer.removeView(feedView);
            adContainer.removeAllViews();
            imageView = null;
            titleView = null;
            descView = null;
            logoView = null;
            contentLayout = null;
            adContainer = null;
            parentContainer = null;
            feedView = null;
        }
    }

    /**
     * Codes passed in this class are 21 on load failure, 2 on clicks and 1 on shows.
     */
    private void reportAction(byte action) {
        // 上报游戏退出信息流广告行为
        new gamemoneysdk_sdk_ad_action()
            .doReportEx("", codeId, "", action, "游戏退出信息流",
                sceneName, "信息流", "穿山甲");
    }

}
