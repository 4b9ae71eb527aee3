/*
 * Supplies an empty implementation of every IAdSense method, so each ad network subclass overrides
 * only the formats it supports. A call for a format that a subclass leaves alone returns at once.
 * It neither touches the container nor invokes the callback, so a caller waiting on that callback
 * gets nothing.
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

public class AdSense implements IAdSense {

    @Override
    public void showBannerAd(Activity activity, ViewGroup adContainer, String appId, int width, int height, BannerCallback callback) {

    }

    @Override
    public void showBannerAd2(Activity activity, ViewGroup adContainer, String appId, int width, int height, BannerCallback callback) {

    }

    /**
     * Neither BaiDuAdSense nor GDTAdSense overrides this method, loadRewardVideoAd, the
     * FeedAdCallback loadFeedAd or loadVideoAd, so on those subclasses these calls do nothing.
     */
    @Override
    public void loadTemplateRenderFlowAd(Activity activity, String adAppId, final ViewGroup truck) {

    }

    /**
     * The two loadFeedAd overloads differ only in callback type. The compiler picks one from the
     * callback's static type, and a bare null callback would not compile.
     */
    @Override
    public void loadFeedAd(Activity activity, String adAppId, int width, int height, int adNum, final GDTFeedAdCallback callback) {

    }

    @Override
    public void loadGDTRewardVideoAd(Activity activity, String adAppId, final GDTRewardVideoCallback callback) {

    }

    @Override
    public void loadBaiDuRewardVideoAD(Activity activity, String adAppId, final BaiDuRewardVideoCallback callback) {

    }


    @Override
    public void showSplashAd(final Activity activity, ViewGroup adContainer, String appId, int fetchDelay, final int skipDelay, final int width, SplashCallback callback) {

    }

    @Override
    public void loadRewardVideoAd(Activity activity, String appId, String rewardName, final int rewardAmount, final String userId, int orientation, int supportDeepLink, final VideoRewardAdCallback callback) {

    }

    @Override
    public void loadFeedAd(Activity activity, String appId, int width, int height, int adNum, final FeedAdCallback callback) {

    }

    @Override
    public void loadVideoAd(Activity activity, String adAppId, int width, int height, final VideoAdCallback callback) {

    }
}
