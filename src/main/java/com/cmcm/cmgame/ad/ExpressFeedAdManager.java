/*
 * Keeps one shared cache of template feed ads for list positions and hands each position its ad
 * through a callback. showAd registers a position, its callback and a used flag in three
 * index-aligned lists, and the i-th registered position is paired with the i-th ad in loadedAds.
 * loadAd requests three ads per call from the ad SDK. Each non-empty batch is appended and passed
 * to updateAds, which delivers ads to waiting callbacks and loads again while ads are fewer than
 * needLoadCount or the registered positions. destroyAd empties every list and drops the slot and
 * loader, so the next load rebuilds them.
 */
package com.cmcm.cmgame.ad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.DensityUtil;
import com.cmcm.cmgame.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpressFeedAdManager {
    private String codeId;

    private AdSlot adSlot;

    private TTAdNative nativeAdLoader;

    // 已经成功的广告信息流数据
    private List<TTNativeExpressAd> loadedAds = new ArrayList<>();

    /**
     * callbacks, positions and usedFlags always grow together in showAd, so one index addresses
     * the same entry in all three.
     */
    private List<ExpressAdListener> callbacks = new ArrayList<>();

    private List<Integer> positions = new ArrayList<>();

    /**
     * Set to true once the ad at that index has been passed to its callback, and updateAds then
     * skips that entry.
     */
    private List<Boolean> usedFlags = new ArrayList<>();

    private static ExpressFeedAdManager instance;

    /**
     * Set while a request is in flight; showAd starts a load only when it is false.
     */
    private boolean isLoading = false;

    // 需要加载广告的数量
    private int needLoadCount;

    // 加载广告失败重试次数
    private int retryCount = 0;

    private ExpressFeedAdManager() {
    }

    public static ExpressFeedAdManager getInstance() {
        if (instance == null) {
            synchronized (ExpressFeedAdManager.class) {
                if (instance == null) {
                    instance = new ExpressFeedAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Storing the count immediately triggers a load, even if one is already running.
     */
    public void setNeedLoadCount(int needLoadCount) {
        this.needLoadCount = needLoadCount;

        loadAd();
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // Cleared before the early returns, so a disabled switch or a missing id still leaves
        // showAd able to call loadAd again.
        isLoading = false;
        if (!AdTrackingUtils.getConfig("", "game_list_ad_switch", true, boolean.class).booleanValue()) {
            GameLog.d("gamesdk_expressFeedAdM", "loadAd gameListAdSwitch is false");
            return;
        }

        codeId = AdConfigHolder.getGameListFeedId();
        if (TextUtils.isEmpty(codeId)) {
            GameLog.d("gamesdk_expressFeedAdM", "loadAd gameListFeedId is empty");
            return;
        }

        if (adSlot == null) {
            // The default size is the screen width in dp minus 30, with height 0. For a 360 dp
            // screen that is 330 x 0, and a non-positive width falls back to 330. A present
            // express config replaces both width and height.
            float expressViewWidth = DensityUtil.getWidthInDp(AccountHelper.getAppContext()) - 30;
            float expressViewHeight = 0;
            if (expressViewWidth <= 0) {
                expressViewWidth = 330;
            }
            if (AdConfigHolder.getExpressConfig() != null) {
                expressViewHeight = AdConfigHolder.getExpressConfig().getExpress_height();
                expressViewWidth = AdConfigHolder.getExpressConfig().getExpress_width();
            }
            // Built once and then reused. A codeId read on a later call is not applied until
            // destroyAd clears the slot.
            adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    //期望个性化模板广告view的size,单位dp
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    //广告图片的大小
                    .setImageAcceptedSize(600, 150)
                    //广告个数
                    .setAdCount(3)
                    .build();
        }


        if (nativeAdLoader == null) {
            //创建TTAdNative对象,用于调用广告请求接口
            try {
                nativeAdLoader = TTAdSdk.getAdManager().createAdNative(AccountHelper.getAppContext());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-游戏列表信息流",
                        0, e.getMessage());
            }
            if (nativeAdLoader == null) {
                return;
            }
        }
        isLoading = true;
        GameLog.d("gamesdk_expressFeedAdM", "loadAd mCodeId:" + codeId + " mNeedLoadAdSize: " + needLoadCount);
        nativeAdLoader.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                isLoading = false;
                GameLog.e("gamesdk_expressFeedAdM", "loadAd onError mTTAds.size: " + loadedAds.size()
                        + " mTryAdTime: " + retryCount + " code: " + code + " message: " + message);
                // Retries at most once per failure streak, and only while some registered position
                // still lacks an ad. Otherwise the counter is reset and the failure is reported
                // with action code 21.
                if (retryCount < 1 && loadedAds.size() < callbacks.size()) {
                    retryCount++;
                    loadAd();
                } else {
                    retryCount = 0;
                    reportAction((byte) 21);
                    ErrorReporter.report("onError-游戏列表信息流", code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                isLoading = false;
                if (ads == null || ads.size() == 0) {
                    GameLog.d("gamesdk_expressFeedAdM", "loadAd onFeedAdLoad empty ad");
                    // An empty result starts another load once; a further empty result resets the
                    // counter and stops.
                    if (retryCount < 1) {
                        retryCount++;
                        loadAd();
                    } else {
                        retryCount = 0;
                    }
                    return;
                }
                retryCount = 0;
                // Ads are only appended here and removed only by destroyAd, so an index keeps
                // pointing at the same ad.
                loadedAds.addAll(ads);
                if (PreferencesUtils.isWriteLogOpen()) {
                    GameLog.d("gamesdk_expressFeedAdM", "loadAd onFeedAdLoad size: " + ads.size() + " total: " + loadedAds.size());
                }
                updateAds();
            }
        });
    }

    /**
     * 显示广告
     */
    public void showAd(int position, ExpressAdListener listener) {
        if (listener == null) {
            return;
        }

        // A known position gets its callback replaced. If its ad is loaded, the new callback
        // receives that ad again even if it was delivered before.
        int index = positions.indexOf(position);
        if (index > -1) {
            callbacks.set(index, listener);
            if (PreferencesUtils.isWriteLogOpen()) {
                GameLog.i("gamesdk_expressFeedAdM", "showAd position: " + position + " index: " + index + " size: " + loadedAds.size());
            }
            if (loadedAds.size() > index) {
                listener.onAdLoaded(loadedAds.get(index));
                usedFlags.set(index, true);
            } else if (!isLoading) {
                loadAd();
            }
        } else {
            // 第一次,将数据和回调加入缓存
            positions.add(position);
            callbacks.add(listener);
            usedFlags.add(false);
            // The position was just appended, so newIndex is the last index. With two positions
            // registered earlier it is 2, and it needs a third loaded ad.
            int newIndex = positions.indexOf(position);
            if (PreferencesUtils.isWriteLogOpen()) {
                GameLog.i("gamesdk_expressFeedAdM", "showAd position: " + position + " newIndex: " + newIndex + " size: " + loadedAds.size());
            }
            if (loadedAds.size() > newIndex) {
                listener.onAdLoaded(loadedAds.get(newIndex));
                usedFlags.set(newIndex, true);
            } else if (!isLoading) {
                loadAd();
            }
        }
    }

    private void updateAds() {
        int loadedAdSize = loadedAds.size();
        int callbackSize = callbacks.size();
        if (callbackSize > 0) {
            // Stops at the shorter of the two lists. For example, 3 ads and 5 positions deliver to
            // indices 0 to 2 and leave 3 and 4 waiting.
            for (int i = 0; i < loadedAdSize && i < callbackSize; i++) {
                // 跳过已交给回调的广告
                if (!usedFlags.get(i)) {
                    if (PreferencesUtils.isWriteLogOpen()) {
                        GameLog.i("gamesdk_expressFeedAdM", "updateAd position: " + positions.get(i) + " size: " + loadedAdSize);
                    }
                    callbacks.get(i).onAdLoaded(loadedAds.get(i));
                    usedFlags.set(i, true);
                }
            }
        }

        // 已加载的广告少于需要数量或回调数量时，继续加载广告
        if (loadedAdSize < needLoadCount || loadedAdSize < callbackSize) {
            loadAd();
        }
    }

    /**
     * Clearing all four lists together keeps their indexes aligned for positions registered
     * afterwards.
     */
    public void destroyAd() {
        GameLog.i("gamesdk_expressFeedAdM", "destroyAd");
        loadedAds.clear();
        callbacks.clear();
        positions.clear();
        usedFlags.clear();
        adSlot = null;
        nativeAdLoader = null;
    }

    /**
     * Called only on the final load failure, using the ad slot id read by the last loadAd.
     */
    private void reportAction(byte action) {
        // 上报游戏列表信息流广告行为
        new gamemoneysdk_sdk_ad_action()
                .doReportEx("", codeId, "", action, "游戏列表信息流",
                        "游戏列表信息流", "模板信息流", "穿山甲");
    }

    public interface ExpressAdListener {
        void onAdLoaded(TTNativeExpressAd expressAd);
    }

}
