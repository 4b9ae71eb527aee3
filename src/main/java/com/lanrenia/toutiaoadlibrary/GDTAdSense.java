/*
 * Shows qq.e SDK banners, unified banners, splash screens, content feeds, native image-text ads
 * and reward videos, and forwards their listener events to the library's callback interfaces. The
 * constructor stores the app-level id. Each method's appId or adAppId argument is a placement id,
 * and both ids go into every SDK constructor. The refresh and feed-paging setters change fields
 * that later show and load calls read, so they take effect only if called first. Banner views are
 * kept in fields so that a new show removes and destroys the previous one. The reward listener
 * reads the rewardVideoAD field and the adLoaded flag to decide when to play.
 */
package com.lanrenia.toutiaoadlibrary;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.contentad.ContentAD;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.lanrenia.toutiaoadlibrary.callback.BannerCallback;
import com.lanrenia.toutiaoadlibrary.callback.GDTFeedAdCallback;
import com.lanrenia.toutiaoadlibrary.callback.GDTRewardVideoCallback;
import com.lanrenia.toutiaoadlibrary.callback.SplashCallback;

import java.util.List;

public class GDTAdSense extends AdSense{

    /**
     * 所需权限
     */
    public static String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Each SDK object field is replaced on every matching load call, so only the newest request is
     * referenced.
     */
    private NativeAD nativeAD;
    private ContentAD contentAD;
    private RewardVideoAD rewardVideoAD;
    private SplashAD splashAD;

    private String appId;
    public BannerView bv;
    public UnifiedBannerView ubv;
    /**
     * Set true in the reward listener's onADLoad; onVideoCached shows the video only while it is
     * true.
     */
    private boolean adLoaded;


    /**
     * This is the SDK app id. Method arguments named appId are placement ids, which is why the SDK
     * constructors take this.appId and the argument together.
     */
    public GDTAdSense(String appId){
        this.appId = appId;
    }


    /**
     * Passed to the unified banner as its refresh interval.
     */
    private int mSeconds = 0;
    /**
     * 设置自动刷新间隔（秒）
     *
     * @param seconds
     */
    public void setAutoRefresh(int seconds) {
        this.mSeconds = seconds;
    }

    /**
     * Defaults used by loadFeedAd until setFeedConfig changes them: page 1, channel 100, manual
     * operation true.
     */
    private int mPageNumber = 1;
    private int mChannel = 100;
    private boolean mIsManualOperation = true;
    public void setFeedConfig(int pageNumber, int channel, boolean isManualOperation) {
        this.mChannel = channel;
        this.mPageNumber = pageNumber;
        this.mIsManualOperation = isManualOperation;
    }

    @Override
    public void showBannerAd(Activity activity, final ViewGroup adContainer, String appId, int width, int height, final BannerCallback callback) {
        // The old banner is detached and destroyed before its replacement is made, so repeated
        // calls do not leave earlier banners in this container.
        if(bv != null){
            adContainer.removeView(bv);
            bv.destroy();
        }
        // The size is fixed at ADSize.BANNER; the width and height arguments are not used here.
        bv = new BannerView(activity, ADSize.BANNER,this.appId,appId);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                callback.onError(adError.getErrorCode(),adError.getErrorMsg());
            }
            @Override
            public void onADReceiv() {
                callback.onBannerAdLoad();
            }
        });
        /** 发起广点通请求，调用loadAD后会立即发起广告请求 */
        adContainer.addView(bv);
        bv.loadAD();
    }

    @Override
    public void showBannerAd2(final Activity activity, final ViewGroup adContainer, String appId, int width, int height, final BannerCallback callback) {
        if(ubv != null){
            adContainer.removeView(ubv);
            ubv.destroy();
        }
        Log.d("GDT","showBannerAd2");
        ubv = new UnifiedBannerView(activity, this.appId, appId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                callback.onError(adError.getErrorCode(),adError.getErrorMsg());
                Log.d("GDT","onError="+adError.getErrorCode()+"--"+adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                callback.onBannerAdLoad();
                Log.d("GDT","onADReceive");
            }

            @Override
            public void onADExposure() {
                callback.onAdShow(adContainer,5);
                Log.d("GDT","onADExposure");
            }

            @Override
            public void onADClosed() {
                Log.d("GDT","onADClosed");
                // Reloads after the user closes the banner. This reads the ubv field at close
                // time, so if showBannerAd2 has run again since, the newer banner is the one
                // reloaded.
                ubv.loadAD();
            }

            @Override
            public void onADClicked() {
                callback.onAdClicked(adContainer,0);
                Log.d("GDT","onAdClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.d("GDT","onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Log.d("GDT","onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Log.d("GDT","onADCloseOverlay");
            }
        });
        ubv.loadAD();
        // The interval set through setAutoRefresh is passed as the refresh interval.
        ubv.setRefresh(mSeconds);
        final int viewWidth = width;
        // Height follows a 6.4:1 ratio rounded to the nearest pixel: width 640 gives 100, and
        // width 1080 gives 168.75, rounded to 169. The height argument is not used.
        int viewHeight = Math.round(width/6.4f);
        adContainer.addView(ubv, new FrameLayout.LayoutParams(viewWidth, viewHeight));
    }

    @Override
    public void showSplashAd(final Activity activity, final ViewGroup adContainer, String appId, int fetchDelay, int skipDelay, int bottomDes, final SplashCallback callback) {
        // fetchAndShowIn below both requests and displays the splash, so there is no separate show
        // step. fetchDelay, skipDelay and bottomDes are not used.
        splashAD = new SplashAD(activity, this.appId, appId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                callback.onAdSkip();
            }

            @Override
            public void onNoAD(AdError adError) {
                callback.onError(adError.getErrorCode(),adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(long l) {

            }

            @Override
            public void onADPresent() {


            }

            @Override
            public void onADClicked() {
                callback.onAdClicked(adContainer,0);
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {
                // onSplashAdLoad is reported on exposure rather than in onADLoaded, which is left
                // empty.
                callback.onSplashAdLoad();
            }

        });
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void loadFeedAd(Activity activity, String adAppId, int width, int height, int adNum, final GDTFeedAdCallback callback) {
        // Built on each call, so the placement id and callback of that call are used.
        contentAD = new ContentAD(activity, this.appId, adAppId,
                new ContentAD.ContentADListener() {
                    @Override
                    public void onContentADLoaded(List<ContentAdData> data) {
                        callback.onGDTFeedAdLoad(data);
                    }

                    @Override
                    public void onNoContentAD(int errorCode) {
                        callback.onError(errorCode,"没有 广告");
                    }

                    @Override
                    public void onContentADError(ContentAdData contentAdData, int errorCode) {
                        callback.onError(errorCode,contentAdData.toString());
                    }

                    @Override
                    public void onADVideoLoaded(ContentAdData contentAdData) {

                    }

                    @Override
                    public void onContentADStatusChanged(ContentAdData contentAdData) {

                    }
                });
        // Reads the paging values set through setFeedConfig, so that call must come before this
        // one to affect the request.
        contentAD.loadAD(mPageNumber, mChannel, mIsManualOperation);
    }

    /**
     * 获取广告对象,并且拉取广告
     */
    public void loadImageTextAD(final Activity ctx, String adAppId, int mAdCount, NativeAD.NativeAdListener listener) {
        // Same as the feed: each call uses its own placement, listener and ad count.
        nativeAD = new NativeAD(ctx, this.appId, adAppId, listener);
        nativeAD.loadAD(mAdCount);
    }

    @Override
    public void loadGDTRewardVideoAd(final Activity activity, String adAppId, final GDTRewardVideoCallback callback) {

        rewardVideoAD = new RewardVideoAD(activity, this.appId,adAppId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                callback.onAdLoad();
                // Set after notifying the caller; onVideoCached plays the video only once this
                // flag is true.
                adLoaded = true;
            }

            @Override
            public void onVideoCached() {
                // Plays when cached, but only if the video has not been shown and at least one
                // second remains before expiry. With an expiry of 50000 ms on the elapsedRealtime
                // clock, a cache at 48500 plays, while one at 49200 does not because it is not
                // below 49000.
                if (adLoaded
                        && !rewardVideoAD.hasShown()
                        && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                    // 避免在播放广告时有效期结束
                    rewardVideoAD.showAD();
                }
            }

            @Override
            public void onADShow() {
                callback.onAdShow();
            }

            @Override
            public void onADExpose() {
                callback.onADExpose();
            }

            // The reward event is not forwarded; callers learn that playback finished through
            // onVideoComplete.
            @Override
            public void onReward() {

            }

            @Override
            public void onADClick() {
                callback.onADClick();
            }

            @Override
            public void onVideoComplete() {
                callback.onVideoComplete();
            }

            @Override
            public void onADClose() {
                callback.onADClose();
            }

            @Override
            public void onError(AdError adError) {
                callback.onError(adError.getErrorCode(),adError.getErrorMsg());
            }
        });
        // Playback needs no separate call: loadAD leads to onADLoad and then onVideoCached, which
        // shows the video.
        rewardVideoAD.loadAD();
    }
}
