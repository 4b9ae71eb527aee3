/*
 * A RecyclerView row that shows one game-list feed ad, using either template ads from
 * ExpressFeedAdManager or native feed ads from FeedAdManager. loadAd takes the template path when
 * the template id is configured at that moment, otherwise the native path, and passes the position
 * so the manager returns that slot's ad. Template ads are rendered, and the rendered view is
 * inserted only on render success. Native ads fill a layout inflated once per holder and register
 * it for clicks. The row stays collapsed to zero size and GONE until an ad is bound. It collapses
 * again on a null ad, on errors and on a dislike. Show, click and dislike events are reported
 * under the id of the ad kind involved.
 */
package com.cmcm.cmgame.ad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.image.ImageLoader2;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表信息流view holder（封装展示及数据绑定）
 */

public class ListAdViewHolder extends RecyclerView.ViewHolder {

    private View mFeedView;
    private TextView mTitleView;
    private TextView mDescText;
    private ImageView mImageView;
    private ImageView mLogoView;

    private ViewGroup mContentLayout;
    private FrameLayout mFlAdContainer;

    /**
     * Both ids are read once per holder; loadAd reads the template id again, so the path it picks
     * follows the current config, while reports use these stored values.
     */
    private String mFeedId = AdConfigHolder.getFeedId();
    private String mExpressFeedId = AdConfigHolder.getGameListFeedId();

    public ListAdViewHolder(@NonNull View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        mContentLayout = itemView.findViewById(R.id.cmgame_sdk_content_layout);
        mFlAdContainer = itemView.findViewById(R.id.cmgame_sdk_ad_container);

        // The row starts collapsed, so it takes no space until an ad is bound.
        hideContainer();
    }

    /**
     * Stops only when both ids are empty. The callback may run later, after a load, and more than
     * once for the same position.
     */
    public void loadAd(final int position) {
        if (TextUtils.isEmpty(mFeedId) && TextUtils.isEmpty(mExpressFeedId)) {
            GameLog.e("gamesdk_listAd",
                    "loadAndShowAd error codeId is empty");

            hideContainer();
            return;
        }

        if (!TextUtils.isEmpty(AdConfigHolder.getGameListFeedId())) {
            ExpressFeedAdManager.getInstance().showAd(position,
                    new ExpressFeedAdManager.ExpressAdListener() {
                        @Override
                        public void onAdLoaded(TTNativeExpressAd ad) {
                            bindExpressAd(ad, position);
                        }
                    });
        } else {
            FeedAdManager.getInstance().showAd(position, new FeedAdManager.FeedAdCallback2() {

                @Override
                public void onAdReceived(TTFeedAd ad) {
                    bindFeedAd(ad, position);
                }
            });
        }
    }

    /**
     * The listener is set before render() so that the render result reaches it. Only
     * onRenderSuccess puts the rendered view into the container; a render failure changes nothing
     * here.
     */
    private void bindExpressAd(TTNativeExpressAd ad, final int position) {
        if (ad == null) {
            GameLog.w("gamesdk_listAd",
                    "bindExpressFeedAd error ad is empty and mExpressFeedId: " + mExpressFeedId);
            hideContainer();
            return;
        }

        try {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (PreferencesUtils.isWriteLogOpen()) {
                        GameLog.d("gamesdk_listAd",
                                "bindExpressFeedAd onAdClicked and position: " + position + " mExpressFeedId: " + mExpressFeedId);
                    }

                    reportExpressEvent((byte) 2);
                    AdTrackingUtils.reportAdEvent("", 12, 2);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (PreferencesUtils.isWriteLogOpen()) {
                        GameLog.d("gamesdk_listAd",
                                "bindExpressFeedAd onAdShow and position: " + position + " mExpressFeedId: " + mExpressFeedId);
                    }

                    reportExpressEvent((byte) 1);
                    AdTrackingUtils.reportAdEvent("", 12, 1);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    if (PreferencesUtils.isWriteLogOpen()) {
                        GameLog.d("gamesdk_listAd",
                                "bindExpressFeedAd onRenderSuccess and position: " + position + " mExpressFeedId: " + mExpressFeedId);
                    }

                    // Cleared first because a recycled holder may still show the previous ad's
                    // view.
                    mFlAdContainer.removeAllViews();
                    mFlAdContainer.addView(view);
                    mFlAdContainer.setVisibility(View.VISIBLE);
                    showContainer();
                }
            });

            setupDislike(ad, true);
            ad.render();

            if (PreferencesUtils.isWriteLogOpen()) {
                GameLog.d("gamesdk_listAd", "bindExpressFeedAd " + "and position: "
                        + position + " type: " + ad.getInteractionType() + " mExpressFeedId: " + mExpressFeedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the ad container is hidden here; the content layout keeps whatever visibility
            // it had.
            mFlAdContainer.setVisibility(View.GONE);

            GameLog.e("gamesdk_listAd", "bindExpressFeedAd error and mExpressFeedId: "
                    + mExpressFeedId + " message: " + e.getMessage());
        }
    }

    /**
     * The only caller passes true, which takes the custom dialog branch: the dialog is built from
     * the ad's filter words, and with no words no dialog is set. The other branch uses the SDK
     * callback and casts the row's context to Activity, which throws if the context is not one.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean isExpress) {
        if (isExpress) {
            final List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(mContentLayout.getContext(), words);
            dislikeDialog.setDislikeListener(new DislikeDialog.DislikeListener() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    if (mFlAdContainer != null) {
                        mFlAdContainer.removeAllViews();
                    }

                    // A null word is reported with empty text.
                    String text = (filterWord != null) ? filterWord.getName() : "";
                    reportExpressEventWithText((byte) 10, text);
                    hideContainer();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }

        ad.setDislikeCallback((Activity) mContentLayout.getContext(),
                new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        if (mFlAdContainer != null) {
                            mFlAdContainer.removeAllViews();
                        }
                        reportExpressEventWithText((byte) 10, value);
                        hideContainer();
                    }

                    @Override
                    public void onCancel() {}
                });
    }

    /**
     * The feed layout is inflated on the first bind and then reused by this holder for later ads.
     */
    public void bindFeedAd(final TTFeedAd ad, final int position) {
        if (ad == null) {
            GameLog.w("gamesdk_listAd", "bindNativeFeedAd error ad is empty and mFeedId: " + mFeedId);
            hideContainer();
            return;
        }

        if (mFeedView == null) {
            inflateFeedView();
        }

        try {
            // Only the first image is loaded, and only when the image list has one.
            if (null != ad.getImageList() && !ad.getImageList().isEmpty() && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
                ImageLoader2.loadImage(AccountHelper.getContext(), ad.getImageList().get(0).getImageUrl(), mImageView);
            }

            // Text and logo are overwritten on every bind, so a recycled row does not keep the old
            // ad's title or description.
            mDescText.setText(ad.getDescription());
            mTitleView.setText(ad.getTitle());
            mLogoView.setImageBitmap(ad.getAdLogo());

            // the same list serves as click and creative views
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mImageView);

            // The inflated view is put back into the cleared container on each bind.
            mFlAdContainer.removeAllViews();
            mFlAdContainer.addView(mFeedView);

            // The content layout is the registered container, and only the image is passed as a
            // clickable view.
            ad.registerViewForInteraction(mContentLayout, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    GameLog.d("gamesdk_listAd", "onAdClicked and position: " + position + " mFeedId: " + mFeedId);
                    reportFeedAction((byte) 2);
                    AdTrackingUtils.reportAdEvent("", 9, 2);
                }

                // A creative click is reported the same way as a plain click.
                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    GameLog.d("gamesdk_listAd", "onAdCreativeClick and position: " + position + " mFeedId: " + mFeedId);
                    reportFeedAction((byte) 2);
                    AdTrackingUtils.reportAdEvent("", 9, 2);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    GameLog.d("gamesdk_listAd", "onAdShow and position: " + position + " mFeedId: " + mFeedId);
                    reportFeedAction((byte) 1);
                    AdTrackingUtils.reportAdEvent("", 9, 1);
                }
            });

            // The row expands only after registration succeeds; an exception anywhere in the try
            // collapses it instead.
            showContainer();

            // This log also reads the first image, when the image list has one.
            GameLog.d("gamesdk_listAd", "bindAd and pos: " + position + " type: "
                    + ad.getInteractionType() + " title: " + ad.getTitle() + " desc: " + ad.getDescription() + " url: "
                    + (ad.getImageList() != null && !ad.getImageList().isEmpty() ? ad.getImageList().get(0).getImageUrl() : null));
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.e("gamesdk_listAd", "bindAd error and mFeedId: " + mFeedId + " message: " + e.getMessage());

            hideContainer();
        }
    }

    /**
     * Restores full width and wrap-content height. setLayoutParams is what applies the changed
     * values.
     */
    private void showContainer() {
        ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentLayout.setVisibility(View.VISIBLE);
        mContentLayout.setLayoutParams(params);
    }

    /**
     * Zero size as well as GONE, so the row takes no space in the list.
     */
    private void hideContainer() {
        ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
        params.height = 0;
        params.width = 0;
        mContentLayout.setVisibility(View.GONE);
        mContentLayout.setLayoutParams(params);
    }

    /**
     * Inflated with a null parent, so the root's layout_ attributes are not applied; the view is
     * attached later with addView.
     */
    private void inflateFeedView() {
        mFeedView = LayoutInflater.from(mFlAdContainer.getContext()).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null);

        mImageView = mFeedView.findViewById(R.id.cmgame_sdk_flow_ad_image);
        mLogoView = mFeedView.findViewById(R.id.cmgame_sdk_ad_logo);
        mDescText = mFeedView.findViewById(R.id.cmgame_sdk_ad_desc);
        mTitleView = mFeedView.findViewById(R.id.cmgame_sdk_ad_title);
    }

    /**
     * Native events use the native feed id and empty text.
     */
    private void reportFeedAction(byte action) {
        new gamemoneysdk_sdk_ad_action().doReportEx("",
                mFeedId,
                "",
                action,
                "游戏列表信息流",
                "游戏列表信息流",
                "信息流",
                "穿山甲");
    }

    private void reportExpressEvent(byte event) {
        reportExpressEventWithText(event, "");
    }

    /**
     * The text carries the chosen dislike reason, and is empty for show and click events.
     */
    private void reportExpressEventWithText(byte event, String text) {
        new gamemoneysdk_sdk_ad_action().doReportEx("",
                mExpressFeedId,
                text,
                event,
                "游戏列表信息流",
                "游戏列表信息流",
                "模板信息流",
                "穿山甲");
    }

}
