/*
 * Shows Baidu mobads banners, splash screens and reward videos inside a caller's container, and
 * turns the SDK's listener events into the library's own callback interfaces. Each method builds a
 * fresh SDK object on every call. The splash path shares the isOpenLp flag with its listener to
 * decide when a skip is reported. The reward path keeps the video ad in a field so that the
 * download listener can show it. Formats not overridden here fall back to the empty AdSense
 * methods.
 */
package com.lanrenia.toutiaoadlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.lanrenia.toutiaoadlibrary.callback.BaiDuRewardVideoCallback;
import com.lanrenia.toutiaoadlibrary.callback.BannerCallback;
import com.lanrenia.toutiaoadlibrary.callback.SplashCallback;

import org.json.JSONObject;

/**
 * 百度
 */
public class BaiDuAdSense extends AdSense {

    /**
     * Replaced on each loadBaiDuRewardVideoAD call. The listener reads this field, not a local, so
     * it acts on whichever ad was created most recently when the event arrives.
     */
    public RewardVideoAd mRewardVideoAd;

    @Override
    public void showBannerAd(Activity activityLl, final ViewGroup adContainer, String appId, int width, int height, final BannerCallback callback) {
        // The width and height arguments are not used; the banner size is computed from the screen
        // below.
        AdView adView = new AdView(activityLl, appId);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activityLl.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int shortest = Math.min(screenWidth, screenHeight);  // 屏幕分辨率小的一边
        // Multiplying before dividing keeps integer precision. On a 1080x1920 screen shortest is
        // 1080, so the banner is 1080 wide and 3240/20 = 162 pixels high in either orientation.
        int adHeight = shortest * 3/20;
        int adWidth = shortest;
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(adWidth, adHeight);
        // Clearing first leaves the new banner as the container's only child, so repeated calls do
        // not stack banners.
        adContainer.removeAllViews();
        adContainer.addView(adView, adParams);
        Log.e(" -- ", "container.getChildCount()  - " + adContainer.getChildCount());
        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
                Log.w("BaiDuBannerAD", "onAdSwitch");
            }

            public void onAdShow(JSONObject info) {
                // 广告展示
                Log.w("BaiDuBannerAD", "onAdShow " + info.toString());
                // Reports the container that holds the banner, not the AdView itself.
                callback.onAdShow(adContainer,5);
            }

            public void onAdReady(AdView adView) {
                // 广告准备就绪
                Log.w("BaiDuBannerAD", "onAdReady " + adView);
                callback.onBannerAdLoad();
            }

            public void onAdFailed(String reason) {
                // 广告请求失败
                Log.w("BaiDuBannerAD", "onAdFailed " + reason);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The SDK's reason string is forwarded as the message with code 0, because this
                // listener supplies no numeric code.
                callback.onError(0,reason);
            }

            public void onAdClick(JSONObject info) {
                callback.onAdClicked(adContainer,0);
            }

            public void onAdClose(JSONObject arg0) {
                Log.w("BaiDuBannerAD", "onAdClose");
            }
        });
    }

    /**
     * Shared by the splash listener callbacks: it is true from a click until the landing page
     * closes. It is an instance field, so overlapping splash calls on one object share it.
     */
    public boolean isOpenLp = false;

    @Override
    public void showSplashAd(final Activity activity, final ViewGroup adContainer, String mAdPlacementId, int fetchDelay, int skipDelay, int bottomDes, final SplashCallback callback) {
        // Without a click, onAdDismissed calls onAdSkip. After a click, isOpenLp is true and
        // dismissal is ignored; onLpClosed then clears the flag and calls onAdSkip when the
        // landing page closes.
        SplashLpCloseListener splashLpCloseListener = new SplashLpCloseListener() {
            @Override
            public void onLpClosed() {
                Log.i("RSplashActivity", "onLpClosed");
                isOpenLp = false;
                callback.onAdSkip();
            }

            @Override
            public void onAdDismissed() {
                Log.i("RSplashActivity", "onAdDismissed");
                if(!isOpenLp){
                    callback.onAdSkip();
                }

            }

            @Override
            public void onAdFailed(String failReason) {
                Log.i("RSplashActivity", failReason);
                callback.onError(0,failReason);
            }

            @Override
            public void onAdPresent() {
                Log.i("RSplashActivity", "onAdPresent");
            }

            @Override
            public void onAdClick() { // 点击后打开落地页
                Log.i("RSplashActivity", "onAdClick");
                isOpenLp = true;
                callback.onAdClicked(adContainer,0);
            }
        };

        AdSettings.setSupportHttps(false);
        SplashAd.setBitmapDisplayMode(17);
        // The instance is not stored, and the SDK drives the splash through the listener.
        // fetchDelay, skipDelay and bottomDes are not used.
        new SplashAd(activity, adContainer, splashLpCloseListener, mAdPlacementId, true);
    }

    /**
     * Loading leads straight to display: load starts the download and onVideoDownloadSuccess calls
     * show, so callers get onAdShow without a separate show call.
     */
    @Override
    public void loadBaiDuRewardVideoAD(final Activity activity, String mAdPlacementId, final BaiDuRewardVideoCallback callback) {
        // 创建激励广告实例，传递广告位ID
        mRewardVideoAd = new RewardVideoAd(activity, mAdPlacementId,
                new RewardVideoAd.RewardVideoAdListener() {

                    @Override
                    public void onAdShow() {
                        Log.i("BaiDuRewardVideo", "onAdShow");
                        callback.onAdShow();
                    }

                    // 视频被点击
                    @Override
                    public void onAdClick() {
                        Log.i("BaiDuRewardVideo", "onAdClick");
                        callback.onADClick();
                    }

                    @Override
                    public void onAdClose(float playScale) {
                        Log.i("BaiDuRewardVideo", "onAdClose" + playScale);
                        // playScale is only logged; callers get onADClose without it.
                        callback.onADClose();
                    }

                    @Override
                    public void onAdFailed(String arg0) {
                        Log.i("BaiDuRewardVideo", "onAdFailed-->>> " + arg0);
                        // Both failure paths report code 0 with the same fixed message, and the
                        // SDK's reason is only written to the log.
                        callback.onError(0,"视频下载失败");
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        Log.i("BaiDuRewardVideo", "onVideoDownloadSuccess,isReady=" + mRewardVideoAd.isReady());
                        // Shows as soon as the download finishes; the isReady value is only
                        // logged, not checked.
                        mRewardVideoAd.show();
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        Log.i("BaiDuRewardVideo", "onVideoDownloadFailed");
                        callback.onError(0,"视频下载失败");
                    }

                    @Override
                    public void playCompletion() {
                        Log.i("BaiDuRewardVideo", "playCompletion");
                        callback.onVideoComplete();
                    }
                }, false);
        mRewardVideoAd.load();
    }
}
