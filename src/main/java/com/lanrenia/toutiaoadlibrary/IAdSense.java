/*
 * Declares the ad operations a provider implements: banner, splash, feed, full-screen video,
 * reward video and template-rendered flow ads, plus GDT and Baidu variants. Each call takes the
 * activity that hosts the ad and a placement id, and reports outcomes through the callback type
 * passed with it. Methods that take a ViewGroup place the ad view in that container.
 */
package com.lanrenia.toutiaoadlibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanrenia.toutiaoadlibrary.callback.BaiDuRewardVideoCallback;
import com.lanrenia.toutiaoadlibrary.callback.BannerCallback;
import com.lanrenia.toutiaoadlibrary.callback.FeedAdCallback;
import com.lanrenia.toutiaoadlibrary.callback.GDTFeedAdCallback;
import com.lanrenia.toutiaoadlibrary.callback.GDTRewardVideoCallback;
import com.lanrenia.toutiaoadlibrary.callback.SplashCallback;
import com.lanrenia.toutiaoadlibrary.callback.VideoAdCallback;
import com.lanrenia.toutiaoadlibrary.callback.VideoRewardAdCallback;

public interface IAdSense {
    //模板渲染横幅广告
    void showBannerAd(Activity activity, ViewGroup adContainer, String codeId, int expressWidth, int expressHeight, BannerCallback callback);

    //信息流模板渲染广告
    void showBannerAd2(Activity activity, ViewGroup adContainer, String codeId, int expressWidth, int expressHeight, BannerCallback callback);

    //开屏广告
    void showSplashAd(Activity activity, ViewGroup adContainer, String codeId, int width, int height, int timeout, SplashCallback callback);

    //信息流广告
    void loadFeedAd(Activity activity, String codeId, int adCount, int width, int height, FeedAdCallback callback);

    /**
     * Overload for GDTFeedAdCallback; its size parameters come as height then width, the reverse
     * of the overload above.
     */
    void loadFeedAd(Activity activity, String placementId, int adCount, int height, int width, GDTFeedAdCallback gdtFeedAdCallback);

    //插屏广告
    void loadVideoAd(Activity activity, String codeId, int width, int height, VideoAdCallback callback);

    /**
     * Loads a GDT reward video for the given position id and reports to the GDT callback.
     */
    void loadGDTRewardVideoAd(Activity activity, String posId, GDTRewardVideoCallback callback);

    //激励视频广告
    void loadRewardVideoAd(Activity activity, String codeId, String rewardName, int rewardAmount, String userID, int width, int height, VideoRewardAdCallback callback);

    //模板渲染广告流程
    void loadTemplateRenderFlowAd(Activity activity, String codeId, ViewGroup adContainer);

    //百度激励视频广告
    void loadBaiDuRewardVideoAD(Activity activity, String AdPlaceId, BaiDuRewardVideoCallback callback);

}
