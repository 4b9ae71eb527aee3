/*
 * Wraps the ad SDK as a process-wide singleton that loads and shows interaction, banner and
 * rewarded video ads for the game pages. Setup runs in order: initAdManager, called by
 * GameSdk.initSdk only when ad config exists, obtains the SDK manager; initAdNative builds the
 * loader from it; only then can the load methods run. Each load first checks GameSdk's ad config
 * and the matching slot id. When either is missing, the reward paths treat the video as watched
 * through h5AdCallBack('1'). Loaded ads are held in fields, clicks are reported to GameApi with
 * the current game id, and destroyAds frees the banner and interaction ads.
 */
package com.lanrenia.gamebox.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanrenia.gamebox.GameSdk;
import com.lanrenia.gamebox.net.GameApi;
import com.lanrenia.gamebox.net.HttpCallback;
import com.lanrenia.gamebox.util.Logger2;
import com.lanrenia.gamebox.util.ScreenUtil2;

import java.util.List;

public class AdManager2 {
    static final String TAG = "";
    private static volatile AdManager2 INSTANCE;
    private TTAdManager adManager;
    private TTAdNative adNative;
    private TTNativeExpressAd interactionAd, bannerAd;
    /**
     * Package-private so RewardVideoLoadListener can store the loaded video and
     * RewardInteractionListener can clear it after closing.
     */
    TTRewardVideoAd rewardVideoAd;

    private AdManager2() {

    }

    public static AdManager2 getInstance() {
        if (INSTANCE == null) {
            synchronized (AdManager2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdManager2();
                }
            }
        }
        return INSTANCE;
    }

    public void initAdManager() {
        // Left null when GameSdk.initSdk sees no ad config, and initAdNative then leaves adNative
        // null as well.
        this.adManager = TTAdSdk.getAdManager();
    }

    public void requestPermission(Context context) {
        this.adManager.requestPermissionIfNecessary(context);
    }

    /**
     * Once the user picks a dislike reason the container is emptied; cancelling keeps the ad in
     * place.
     */
    private void bindDislikeCallback(final Activity activity, TTNativeExpressAd ad, final FrameLayout adContainer) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int i, String s) {
                adContainer.removeAllViews();//用户选择不喜欢原因后，移除广告展示
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Calls the page's h5AdCallBack function with '1', which every reward path uses to signal a
     * watched video. WebView requires this on its own thread, normally the main one, and the
     * returned value is only logged.
     */
    void notifyVideoWatched(WebView webView) {
        Logger2.logDebug("evaluateVideoSuccess");
        webView.evaluateJavascript("h5AdCallBack('1')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger2.logDebug(value + "");
            }
        });
    }

    /**
     * 初始化原生广告类
     **/
    public void initAdNative(final Context context) {
        if (this.adManager != null) {
            this.adNative = this.adManager.createAdNative(context);
        }
    }

    /**
     * Needs initAdNative to have run, since adNative is used without a check; without ad config or
     * an interaction slot id it returns silently.
     */
    public void loadInteractionAd(final Activity activity) {
        if (GameSdk.getInstance().isTTAdInfoNull()) {
            return;
        }
        String interactionAdId = GameSdk.getInstance().getGameAppInfo().getTTAdInfo().getInteractionAdId();
        if (TextUtils.isEmpty(interactionAdId)) {
            return;
        }
        // Requests a single ad whose accepted width is the full screen width in dp.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interactionAdId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(ScreenUtil2.getScreenWidthDp(activity), 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger2.logDebug("code=" + code + "   message=" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Only the first ad is used; the listener is attached before render so that
                // onRenderSuccess can show it.
                AdManager2.this.interactionAd = ads.get(0);
                bindInteractionListener(activity, AdManager2.this.interactionAd);
                AdManager2.this.interactionAd.render();  //调用render开始渲染广告
            }
        });
    }

    private void bindInteractionListener(final Activity activity, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger2.logDebug("");
                // Clicks are the only interaction reported here, with a different action code from
                // the banner's.
                reportAdClick("6");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger2.logDebug("");
            }

            @Override
            public void onAdDismiss() {
                Logger2.logDebug("");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger2.logDebug(msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger2.logDebug("");
                // Shows whatever ad interactionAd holds when rendering finishes, over the activity
                // given to loadInteractionAd.
                AdManager2.this.interactionAd.showInteractionExpressAd(activity);
            }
        });
    }

    /**
     * This only requests the video. RewardVideoLoadListener stores it in rewardVideoAd when it
     * arrives, and showRewardVideo displays it later. Missing config or slot id counts as an
     * immediately watched video.
     */
    public void loadRewardVideo(Activity activity, int orientation, WebView webView) {
        if (GameSdk.getInstance().isTTAdInfoNull()) {
            Logger2.logDebug("");
            notifyVideoWatched(webView);
            return;
        }
        String rewardVideoAdId = GameSdk.getInstance().getGameAppInfo().getTTAdInfo().getRewardVideoAdId();
        if (TextUtils.isEmpty(rewardVideoAdId)) {
            notifyVideoWatched(webView);
            return;
        }
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardVideoAdId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("")//奖励的名称
                .setRewardAmount(3)
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra")//附加参数
                .setOrientation(orientation)//期望视频的播放方向
                .build();
        //请求广告
        this.adNative.loadRewardVideoAd(adSlot, new RewardVideoLoadListener(this, webView, activity));
        Log.d("WebViewActivity", "mTTRewardVideoAd != null");
    }


    /**
     * 激励视频广告的展示
     */
    public void showRewardVideo(Activity activity, WebView webView) {
        // Shows only an already loaded video; if none has arrived yet it just logs, and the page
        // gets no callback from this call.
        if (GameSdk.getInstance().isTTAdInfoNull()) {
            Logger2.logDebug("");
            notifyVideoWatched(webView);
            return;
        }
        String rewardVideoAdId = GameSdk.getInstance().getGameAppInfo().getTTAdInfo().getRewardVideoAdId();
        if (TextUtils.isEmpty(rewardVideoAdId)) {
            notifyVideoWatched(webView);
            return;
        }

        //在获取到广告后展示
        if (rewardVideoAd != null) {
            // activity 为用户展示广告的activity实例
            reportAdClick("");
            rewardVideoAd.showRewardVideoAd(activity);
        } else {
            Log.d(TAG, "mTTRewardVideoAd=null");
        }
    }

    /**
     * Same guards as loadInteractionAd; it returns silently without config or a banner slot id.
     */
    public void loadBannerAd(final Activity activity, final FrameLayout frameLayout) {
        if (GameSdk.getInstance().isTTAdInfoNull()) {
            return;
        }
        String bannerAdId = GameSdk.getInstance().getGameAppInfo().getTTAdInfo().getBannerAdId();
        if (TextUtils.isEmpty(bannerAdId)) {
            return;
        }
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerAdId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(600, 0) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger2.logDebug(message + "  code=" + code);
                // On a failed load the container is cleared so no older banner stays visible.
                frameLayout.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    Logger2.logDebug("ads banner isEmpty");
                    return;
                }
                // Only the first ad is used; the listener and dislike callback are bound before
                // render starts.
                AdManager2.this.bannerAd = ads.get(0);
                bindBannerListener(activity, AdManager2.this.bannerAd, frameLayout);
                AdManager2.this.bannerAd.render();  //调用render开始渲染广告
            }
        });
    }

    private void bindBannerListener(final Activity activity, TTNativeExpressAd ad, final FrameLayout adContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger2.logDebug("");
                reportAdClick("5");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger2.logDebug("");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger2.logDebug(msg + "banner code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger2.logDebug("");
                // The rendered view replaces anything already in the container, so a reload swaps
                // banners rather than stacking them.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        // bannerAd is the same object as ad here, because the only caller assigns it just before
        // this call.
        bindDislikeCallback(activity, AdManager2.this.bannerAd, adContainer);
    }

    /**
     * 上报广告行为
     */
    private void reportAdClick(String id) {
        // No report without an opened game, since the game id comes from GameSdk.getGameInfo; the
        // server's reply is only logged.
        if (GameSdk.getInstance().getGameInfo() == null) {
            return;
        }
        GameApi.getInstance().recordAdAction(GameSdk.getInstance().getDeviceId(),
                GameSdk.getInstance().getGameInfo().getGameId(), id, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger2.logDebug(result);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger2.logError(errorMsg);
                    }
                });
    }

    /**
     * The reward video is not released here; RewardInteractionListener.onAdClose drops it instead.
     */
    public void destroyAds() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }

        if (this.interactionAd != null) {
            this.interactionAd.destroy();
        }
    }
}
