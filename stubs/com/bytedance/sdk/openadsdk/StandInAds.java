// Stand-in for the Pangle ad SDK 2.9-3.1 (com.bytedance.sdk.openadsdk), an ad service that is not served here.
// Nothing goes to a network: a request with a code id is answered on the main thread with ads whose
// view is a plain box showing the word AD (native ads: the title AD and a grey logo); showing a
// video runs the listener calls in order.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

final class StandInAds {
    /** The error of a request without a code id. */
    static final int ERROR_NO_CODE_ID = 40004;
    private static final int INTERACTION_BROWSER = 2;
    private static final int IMAGE_MODE_LARGE = 3;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    /** The ad's view; showOnce runs just after it first appears on screen, click on each tap. */
    static TextView adView(Context context, Consumer<View> showOnce, Consumer<View> click) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setMinHeight(120);
        view.setOnClickListener(click::accept);
        whenShown(view, showOnce);
        return view;
    }

    /** Runs showOnce just after the view first appears on screen. */
    static void whenShown(View view, Consumer<View> showOnce) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(() -> showOnce.accept(v));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    static final class Manager implements TTAdManager {
        final TTAdConfig config;

        Manager(TTAdConfig config) {
            this.config = config;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new Native(context);
        }

        /**
         * Does nothing here; in the Pangle SDK this may ask the user for the runtime permissions
         * the ads use.
         */
        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    }

    static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        /** Answers later on the main thread, or with the error when the slot has no code id. */
        private static void answer(AdSlot slot, ErrorListener onError, Runnable onLoad) {
            if (slot == null || TextUtils.isEmpty(slot.codeId)) {
                MAIN.post(() -> onError.onError(ERROR_NO_CODE_ID, "code id is empty"));
            } else {
                MAIN.post(onLoad);
            }
        }

        private List<TTNativeExpressAd> expressAds(AdSlot slot) {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new ExpressAd(context, slot));
            }
            return ads;
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadNativeExpressAd(slot, listener);
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadNativeExpressAd(slot, listener);
        }

        private static List<FeedAd> feedAds(AdSlot slot) {
            List<FeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new FeedAd());
            }
            return ads;
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            answer(slot, listener::onError, () -> listener.onFeedAdLoad(new ArrayList<>(feedAds(slot))));
        }

        @Override
        public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
            answer(slot, listener::onError, () -> listener.onNativeAdLoad(new ArrayList<>(feedAds(slot))));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            answer(slot, listener::onError, () -> {
                listener.onFullScreenVideoAdLoad(new FullScreenAd());
                listener.onFullScreenVideoCached();
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            answer(slot, listener::onError, () -> {
                listener.onRewardVideoAdLoad(new RewardAd(slot));
                listener.onRewardVideoCached();
            });
        }

        @Override
        public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
            answer(slot, listener::onError, () -> listener.onBannerAdLoad(new BannerAd(context)));
        }

        /**
         * The timeout is ignored here; the Pangle SDK reports a timeout when the splash ad is not
         * loaded within it.
         */
        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
            answer(slot, listener::onError, () -> listener.onSplashAdLoad(new SplashAd(context)));
        }
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    static final class ExpressAd implements TTNativeExpressAd {
        private final AdSlot slot;
        private final TextView view;
        private TTNativeExpressAd.ExpressAdInteractionListener listener;
        private Dialog dialog;

        ExpressAd(Context context, AdSlot slot) {
            this.slot = slot;
            view = adView(context, shown -> {
                if (listener != null) {
                    listener.onAdShow(shown, INTERACTION_BROWSER);
                }
            }, clicked -> {
                if (listener != null) {
                    listener.onAdClicked(clicked, INTERACTION_BROWSER);
                }
            });
        }

        /**
         * Rendering never fails here: with a listener set it always reports success at the slot's
         * express size, whereas the Pangle SDK renders the ad itself and may report a failure.
         */
        @Override
        public void render() {
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                }
            });
        }

        @Override
        public void destroy() {
            if (dialog != null) {
                dialog.dismiss();
            }
            listener = null;
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            dialog = new Dialog(activity);
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            });
            dialog.show();
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * A long press here picks the first reason at once, with no dialog; the Pangle SDK shows
         * its own dislike dialog so the player can choose.
         */
        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            view.setOnLongClickListener(v -> {
                callback.onSelected(0, "不感兴趣");
                return true;
            });
        }

        /** A long press opens the app's own dislike dialog. */
        @Override
        public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
            view.setOnLongClickListener(v -> {
                dialog.show();
                return true;
            });
        }

        /** The reasons a player may give for disliking the ad. */
        @Override
        public List<FilterWord> getFilterWords() {
            List<FilterWord> words = new ArrayList<>();
            words.add(new FilterWord("不感兴趣"));
            return words;
        }

        @Override
        public int getInteractionType() {
            return INTERACTION_BROWSER;
        }

        @Override
        public int getImageMode() {
            return IMAGE_MODE_LARGE;
        }
    }

    /** A native ad: the title AD, one picture without an address, a grey logo. */
    static final class FeedAd implements TTFeedAd {
        @Override
        public String getTitle() {
            return "AD";
        }

        @Override
        public String getDescription() {
            return "stand-in ad";
        }

        @Override
        public TTImage getIcon() {
            return null;
        }

        @Override
        public List<TTImage> getImageList() {
            List<TTImage> images = new ArrayList<>();
            images.add(new TTImage(null));
            return images;
        }

        /**
         * A plain grey box here; the Pangle SDK gives the ad source's logo.
         */
        @Override
        public Bitmap getAdLogo() {
            Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.DKGRAY);
            return logo;
        }

        @Override
        public int getInteractionType() {
            return INTERACTION_BROWSER;
        }

        @Override
        public int getImageMode() {
            return IMAGE_MODE_LARGE;
        }

        /** The container's first showing reports the show; a tap on a click view, a creative click. */
        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               AdInteractionListener listener) {
            whenShown(container, shown -> listener.onAdShow(this));
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
    }

    static final class RewardAd implements TTRewardVideoAd {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        RewardAd(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Download progress is never reported here; the Pangle SDK tells this listener about app
         * downloads started from the ad.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        /** Plays the video at once: shown, complete, reward verified with the slot's reward, closed. */
        @Override
        public void showRewardVideoAd(Activity activity) {
            // No video plays and nothing waits: all four calls come together in one post, and the
            // reward is always verified; the Pangle SDK calls these as the video actually plays
            // and may report the reward as unverified.
            MAIN.post(() -> {
                RewardAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                    l.onAdClose();
                }
            });
        }
    }

    static final class FullScreenAd implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            // As with the reward video, no video plays: onAdShow, onVideoComplete and onAdClose
            // come together in one post.
            MAIN.post(() -> {
                FullScreenVideoAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onAdClose();
                }
            });
        }
    }

    static final class BannerAd implements TTBannerAd {
        private final TextView view;
        private AdInteractionListener listener;

        BannerAd(Context context) {
            view = adView(context, shown -> {
                if (listener != null) {
                    listener.onAdShow(shown, INTERACTION_BROWSER);
                }
            }, clicked -> {
                if (listener != null) {
                    listener.onAdClicked(clicked, INTERACTION_BROWSER);
                }
            });
        }

        @Override
        public View getBannerView() {
            return view;
        }

        @Override
        public void setBannerInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    static final class SplashAd implements TTSplashAd {
        /** How long the splash shows before its time is over. */
        private static final long SHOW_MILLIS = 3000;
        private final TextView view;
        private AdInteractionListener listener;

        SplashAd(Context context) {
            view = adView(context, shown -> {
                if (listener != null) {
                    listener.onAdShow(shown, INTERACTION_BROWSER);
                    MAIN.postDelayed(() -> listener.onAdTimeOver(), SHOW_MILLIS);
                }
            }, clicked -> {
                if (listener != null) {
                    listener.onAdClicked(clicked, INTERACTION_BROWSER);
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }
}
