/*
 * Loads and displays ads through the bytedance open ad SDK. Every method takes the TTAdManager
 * from TouTiaoAdManagerHolder, creates a TTAdNative for the given activity, builds an AdSlot from
 * its parameters and starts an asynchronous load whose listener forwards results to the caller's
 * callback. Banner, splash and template ads are put into the given container, replacing its
 * children, while full-screen and reward videos are shown from the load listeners without a
 * separate show call. The manager, loader, slot and loaded-ad fields are overwritten by each call,
 * so overlapping loads on one instance share them and the latest load wins.
 */
package com.lanrenia.toutiaoadlibrary;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lanrenia.toutiaoadlibrary.callback.BannerCallback;
import com.lanrenia.toutiaoadlibrary.callback.FeedAdCallback;
import com.lanrenia.toutiaoadlibrary.callback.SplashCallback;
import com.lanrenia.toutiaoadlibrary.callback.VideoAdCallback;
import com.lanrenia.toutiaoadlibrary.callback.VideoRewardAdCallback;
import com.lanrenia.toutiaoadlibrary.config.TouTiaoAdManagerHolder;

import java.util.List;

public class TouTiaoAdSense extends AdSense {

    private static final String TAG = "TouTiaoAdSense";
    /**
     * Fetched again from TouTiaoAdManagerHolder at the start of every load.
     */
    private TTAdManager ttAdManager;
    /**
     * Shared by every reward video load on this instance and set again for each loaded ad. Once it
     * is cleared, neither onIdle nor caching triggers a show.
     */
    private boolean isFirst = true;

    /**
     * Slot of the most recent banner, splash, feed or video load; the template flow method builds
     * a local slot instead.
     */
    private AdSlot adSlot;
    private TTAdNative ttAdNative;
    /**
     * First ad of the latest template flow load, kept while its render runs.
     */
    private TTNativeExpressAd mTtNativeExpressAd;
    /**
     * Latest loaded reward video, read by its download listener and by the cached handler to show
     * it, so handlers of an older load show whichever ad was loaded last.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private TTFullScreenVideoAd mttFullVideoAd;

    @Override
    public void showBannerAd(Activity activity, final ViewGroup adContainer, String codeId, int expressWidth, int expressHeight, BannerCallback callback) {
        ttAdManager = TouTiaoAdManagerHolder.get();
        // A new TTAdNative is bound to the activity passed to this call, replacing the one from
        // any earlier load.
        ttAdNative = ttAdManager.createAdNative(activity);
        // The requested width and height go in as the accepted image size; deep links are enabled
        // for every slot built in this class.
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(expressWidth, expressHeight)
                .setSupportDeepLink(true)
                .build();
        // The container and callback are captured by the listener, so they must stay usable until
        // the SDK answers.
        ttAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                // Load failures pass the SDK's code and message straight through.
                callback.onError(i, s);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd view) {
                View bannerView = view.getBannerView();
                // Without a banner view the method returns without calling back, so the caller
                // sees neither a load nor an error.
                if (bannerView == null) {
                    return;
                }

                // Clearing first means a repeated call swaps the old banner for the new one
                // instead of stacking them.
                adContainer.removeAllViews();
                adContainer.addView(bannerView);

                // Load is reported before the interaction listener is attached; click and show
                // events after that reach the same callback.
                callback.onBannerAdLoad();
                view.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callback.onAdClicked(view, type);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callback.onAdShow(view, type);
                    }
                });
            }
        });

    }

    @Override
    public void showBannerAd2(Activity activity, ViewGroup adContainer, String codeId, int expressWidth, int expressHeight, BannerCallback callback) {
        // Runs exactly the banner load of showBannerAd with the same arguments.
        showBannerAd(activity, adContainer, codeId, expressWidth, expressHeight, callback);
    }

    @Override
    public void showSplashAd(Activity activity, final ViewGroup adContainer, String codeId, int width, int height, int timeout, SplashCallback callback) {
        ttAdManager = TouTiaoAdManagerHolder.get();
        ttAdNative = ttAdManager.createAdNative(activity);
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        // The timeout is handed to the SDK as the load timeout; when it expires the SDK calls
        // onTimeout, which is forwarded.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onTimeout() {
                callback.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                View splashView = ad.getSplashView();
                // The splash view replaces whatever the container held, before load success is
                // reported.
                adContainer.removeAllViews();
                adContainer.addView(splashView);
                callback.onSplashAdLoad();
                // Click, show, skip and time-over events are forwarded one to one to the
                // SplashCallback.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callback.onAdClicked(view, type);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callback.onAdShow(view, type);
                    }

                    @Override
                    public void onAdSkip() {
                        callback.onAdSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        callback.onAdTimeOver();
                    }
                });

            }
        }, timeout);
    }

    @Override
    public void loadFeedAd(Activity activity, String codeId, int adCount, int width, int height, FeedAdCallback callback) {
        // Exceptions thrown while building or starting the load are reported to onError with
        // code 0. Errors the SDK reports asynchronously also reach onError.
        try {
            ttAdManager = TouTiaoAdManagerHolder.get();
            ttAdNative = ttAdManager.createAdNative(activity);
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .setAdCount(adCount)
                    .build();
            ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    callback.onError(i, s);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    Log.i("???", "onFeedAdLoad: " + list.size());
                    // An empty list becomes an error with code 0 and the text list size==0, so
                    // onFeedAdLoad is only called with at least one ad.
                    if (list.size() > 0) {
                        callback.onFeedAdLoad(list);
                    } else {
                        callback.onError(0, "list size==0");
                    }
                }
            });
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text null rather than passing
            // null on.
            callback.onError(0, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void loadVideoAd(Activity activity, String codeId, int width, int height, VideoAdCallback callback) {
        try {
            ttAdManager = TouTiaoAdManagerHolder.get();
            ttAdNative = ttAdManager.createAdNative(activity);
            // One ad per request; the orientation value is passed to the SDK as given.
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .setAdCount(1)
                    .setOrientation(1)
                    .build();
            ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // The callback may be null; then errors are dropped and the loaded ad gets no
                    // interaction listener.
                    if (callback != null) {
                        callback.onError(i, s);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // Kept in a field so the cached handler can reach the ad later. A newer
                    // load overwrites it.
                    mttFullVideoAd = ttFullScreenVideoAd;
                    if (callback != null) {
                        // The callback object itself serves as the SDK's full-screen interaction
                        // listener, so the SDK's interaction events go straight to it.
                        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(callback);
                    }
                    // Every download event is ignored for full-screen ads.
                    mttFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long l, long l1, String s, String s1) {

                        }

                        @Override
                        public void onDownloadPaused(long l, long l1, String s, String s1) {

                        }

                        @Override
                        public void onDownloadFailed(long l, long l1, String s, String s1) {

                        }

                        @Override
                        public void onDownloadFinished(long l, String s, String s1) {

                        }

                        @Override
                        public void onInstalled(String s, String s1) {

                        }
                    });

                }

                @Override
                public void onFullScreenVideoCached() {
                    // The full-screen ad is shown once it is cached.
                    mttFullVideoAd.showFullScreenVideoAd(activity);
                }
            });

        } catch (Exception e) {
            if (callback != null) {
                callback.onError(0, String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void loadRewardVideoAd(Activity activity, String codeId, String rewardName, int rewardAmount, String userID, int width, int height, VideoRewardAdCallback callback) {
        try {

            ttAdManager = TouTiaoAdManagerHolder.get();
            ttAdNative = ttAdManager.createAdNative(activity);
            // Reward name, amount and user id come from the caller; the media extra is the same
            // fixed string for every request.
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .setAdCount(1)
                    .setMediaExtra("kmzs")
                    .setRewardName(rewardName)
                    .setRewardAmount(rewardAmount)
                    .setUserID(userID)
                    .setOrientation(1)
                    .build();
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    if (callback != null) {
                        callback.onError(i, s);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    mttRewardVideoAd = ttRewardVideoAd;
                    // Each newly loaded ad re-arms the flag so it can be shown once, whichever of
                    // onIdle or onRewardVideoCached fires first.
                    isFirst = true;
                    if (callback != null) {
                        // As with full-screen video, the callback doubles as the reward
                        // interaction listener.
                        ttRewardVideoAd.setRewardAdInteractionListener(callback);
                    }
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("RewardVideoAdLoad", "onIdle");
                            // Example: the load sets the flag to true, onIdle arrives first and
                            // shows the ad, the flag drops to false, and the later
                            // onRewardVideoCached skips its show.
                            if (isFirst) {
                                mttRewardVideoAd.showRewardVideoAd(activity);
                                isFirst = false;
                            }

                        }

                        @Override
                        public void onDownloadActive(long l, long l1, String s, String s1) {
                            Log.i("RewardVideoAdLoad", "onDownloadActive");

                        }

                        @Override
                        public void onDownloadPaused(long l, long l1, String s, String s1) {
                            Log.i("RewardVideoAdLoad", "onDownloadPaused");

                        }

                        @Override
                        public void onDownloadFailed(long l, long l1, String s, String s1) {
                            Log.i("RewardVideoAdLoad", "onDownloadFailed");

                        }

                        @Override
                        public void onDownloadFinished(long l, String s, String s1) {
                            Log.i("RewardVideoAdLoad", "onDownloadFinished");

                        }

                        @Override
                        public void onInstalled(String s, String s1) {
                            Log.i("RewardVideoAdLoad", "onInstalled");

                        }
                    });

                }

                @Override
                public void onRewardVideoCached() {
                    Log.i("RewardVideoAdLoad", "onRewardVideoCached");
                    // Shows the ad once it is cached unless onIdle already showed it, then clears
                    // the flag. If caching comes first, the onIdle path will not show it again.
                    if (isFirst) {
                        mttRewardVideoAd.showRewardVideoAd(activity);
                        isFirst=false;
                    }

                }

            });

        } catch (Exception e) {
            // Load-time exceptions are logged and passed to the callback.
            Log.i("RewardVideoAdLoad_ERROR", String.valueOf(e.getMessage()));
            if (callback != null) {
                callback.onError(0, String.valueOf(e.getMessage()));
            }

        }
    }

    @Override
    public void loadTemplateRenderFlowAd(Activity activity, String codeId, ViewGroup adContainer) {

        // Delayed so the container has been laid out and reports its real size
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The container size is logged as measured after the delay; the same values feed
                // the express slot below.
                Log.i(TAG, "run: "+adContainer.getWidth());
                Log.i(TAG, "run: "+adContainer.getHeight());

                try {
                    ttAdManager = TouTiaoAdManagerHolder.get();
                    ttAdNative = ttAdManager.createAdNative(activity);
                    // A local slot is used here, so the adSlot field keeps the value of the last
                    // non-template load.
                    AdSlot slot = new AdSlot.Builder()
                            .setCodeId(codeId)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(adContainer.getWidth() , adContainer.getHeight())
                            .setImageAcceptedSize(640, 320)
                            .build();
                    ttAdNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            // Load errors are only logged; this method has no callback to report
                            // them to.
                            Log.e(TAG, "onError: ",new Throwable(s));

                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            Log.d(TAG, "onNativeExpressAdLoad: "+(list == null ? 0 : list.size()));
                            // A null or empty result ends the load with nothing shown.
                            if (list == null || list.size() == 0) {
                                return;
                            }

                            // Only the first ad is used even if more came back; it is kept in the
                            // field while rendering runs.
                            mTtNativeExpressAd = list.get(0);

                            mTtNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                                @Override
                                public void onAdDismiss() {
                                    Log.i(TAG, "onAdDismiss: ");
                                }

                                @Override
                                public void onAdClicked(View view, int i) {
                                    Log.i(TAG, "onAdClicked: ");
                                }

                                @Override
                                public void onAdShow(View view, int i) {
                                    Log.i(TAG, "onAdShow: ");
                                }

                                @Override
                                public void onRenderFail(View view, String s, int i) {
                                    Log.i(TAG, "onRenderFail: ");
                                }

                                @Override
                                public void onRenderSuccess(View view, float v, float v1) {
                                    Log.i(TAG, "onRenderSuccess: ");
                                    // The rendered view replaces any earlier content, so a repeat
                                    // call swaps ads in place.
                                    adContainer.removeAllViews();
                                    adContainer.addView(view);
                                }
                            });

                            // Rendering is started here. The listener above adds the rendered view
                            // to adContainer on success and logs the outcome.
                            mTtNativeExpressAd.render();
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from building or starting the load are logged and go no further.
                    Log.e(TAG, "loadTemplateRenderFlowAd: ",e );
                }

            }
        }, 300);
    }
}
