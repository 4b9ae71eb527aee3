/*
 * Keeps one shared pool of loaded feed ads and hands them out to list positions in the order those
 * positions first ask for one. Four lists work together: positions, callbacks and shownFlags gain
 * one entry per distinct position, and feedAds grows as responses arrive, so the ad at index i
 * belongs to the i-th registered position. A call to showAd either delivers at once or starts
 * loadAd, whose listener appends the new ads and calls updateAd; updateAd delivers to the waiting
 * callbacks and loads again while the pool is still short. A failed or empty load is retried once,
 * and destroyAd empties every list.
 */
package com.cmcm.cmgame.ad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.AdTrackingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流load封装（用于游戏列表）
 */

public class FeedAdManager {

    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards.
     */
    private static FeedAdManager sInstance;

    /**
     * Ads in arrival order; entries are only removed by destroyAd, so an index keeps its ad
     * between binds.
     */
    private List<TTFeedAd> feedAds = new ArrayList<>();
    /**
     * Callbacks, positions and shownFlags are parallel lists: showAd appends to all three
     * together, so one index refers to the same slot in each.
     */
    private List<FeedAdCallback2> callbacks = new ArrayList<>();
    private List<Integer> positions = new ArrayList<>();
    private List<Boolean> shownFlags = new ArrayList<>();

    private TTAdNative adNative;
    private AdSlot adSlot;

    private String codeId;
    /**
     * Target pool size: updateAd keeps loading until feedAds holds at least this many ads.
     */
    private int needLoadSize;
    /**
     * True only while a request is outstanding; showAd checks it so it does not start a second
     * load.
     */
    private boolean loading = false;

    /**
     * Retry counter, capped at one; it is reset after a successful load or after giving up.
     */
    private int retryCount = 0;

    private FeedAdManager() {}

    public static FeedAdManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedAdManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedAdManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * For example, with needLoadSize 5 and three ads per response, the first response gives 3,
     * which is below 5, so updateAd loads again; 6 then stops it, unless more than 6 positions are
     * registered.
     */
    public void setNeedLoadSize(int needLoadSize) {
        this.needLoadSize = needLoadSize;

        loadAd();
    }

    public void loadAd() {
        // Cleared first so that any early return below leaves loading false, which lets a later
        // showAd try again.
        loading = false;

        // The switch defaults to true when the config has no value.
        if (!AdTrackingUtils.getConfig("", "game_list_ad_switch", true, boolean.class)) {
            GameLog.d("gamesdk_ttListFeedAdM", "loadAd gameListAdSwitch is false");
            return;
        }

        codeId = AdConfigHolder.getFeedId();

        if (TextUtils.isEmpty(codeId)) {
            GameLog.d("gamesdk_ttListFeedAdM", "loadAd gameListFeedId is empty");
            return;
        }

        // Slot and native are built once and reused until destroyAd clears them, so the slot keeps
        // the id it was built with even if codeId changes later.
        if (adSlot == null) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 150)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setAdCount(3) //请求广告数量
                    .setUserID("user123")//用户id
                    .build();
        }

        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AccountHelper.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-游戏列表信息流",
                        0,
                        e.getMessage());
            }

            // If creation failed, no request is sent and loading stays false; the next call tries
            // to create it again.
            if (adNative == null) return;
        }

        loading = true;
        GameLog.d("gamesdk_ttListFeedAdM", "loadAd mCodeId:" + codeId + " mNeedLoadAdSize: " + needLoadSize);

        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                loading = false;

                GameLog.e("gamesdk_ttListFeedAdM", "loadAd onError"
                        + "mTTAds.size: " + feedAds.size()
                        + " mTryAdTime: " + retryCount
                        + " code: " + code + " message: " + message);

                //已重试过一次则不再重新调用load逻辑
                if (retryCount < 1 && feedAds.size() < callbacks.size()) {
                    ++retryCount;
                    loadAd();
                    return;
                }

                // Giving up: the counter is reset so a later load gets its own single retry, and
                // the failure is reported.
                retryCount = 0;
                reportAdEvent((byte) 21);
                ErrorReporter.report("onError-游戏列表信息流", code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                loading = false;

                // An empty result reloads once at most.
                if (ads == null || ads.size() == 0) {
                    GameLog.d("gamesdk_ttListFeedAdM", "loadAd onFeedAdLoad empty ad");
                    if (retryCount < 1) {
                        ++retryCount;
                        loadAd();
                    } else {
                        retryCount = 0;
                    }
                    return;
                }

                retryCount = 0;

                feedAds.addAll(ads);

                GameLog.d("gamesdk_ttListFeedAdM", "loadAd onFeedAdLoad size: " + ads.size() + " total: " + feedAds.size());

                updateAd();
            }
        });
    }

    /**
     * A repeat request for a known position replaces its callback and delivers the stored ad
     * again, even if it was shown before. A new position is appended to all three lists. When no
     * ad exists yet for the index, a load starts unless one is already running; updateAd later
     * delivers the ad.
     */
    public void showAd(int position, FeedAdCallback2 callback) {
        if (callback == null) return;

        int index = positions.indexOf(position);

        if (index > -1) {
            callbacks.set(index, callback);
            GameLog.w("gamesdk_ttListFeedAdM",
                    "showAd position: " + position + " index: " + index + " size: " + feedAds.size());
            if (feedAds.size() > index) {
                callback.onAdReceived(feedAds.get(index));
                shownFlags.set(index, true);
            } else if (!loading) {
                loadAd();
            }
        } else {
            positions.add(position);
            callbacks.add(callback);
            shownFlags.add(false);

            // The position was absent before the add, so this is always the last index.
            int newIndex = positions.indexOf(position);

            GameLog.w("gamesdk_ttListFeedAdM",
                    "showAd position: " + position + " newIndex: " + newIndex + " size: " + feedAds.size());
            if (feedAds.size() > newIndex) {
                callback.onAdReceived(feedAds.get(newIndex));
                shownFlags.set(newIndex, true);
            } else if (!loading) {
                loadAd();
            }
        }
    }

    /**
     * Delivers each unshown ad to its callback in index order, up to the smaller list. For
     * example, with 3 ads, 5 callbacks and flags [true, false, false, false, false], indexes 1 and
     * 2 are delivered; then 3 < 5 starts another load.
     */
    private void updateAd() {
        int size1 = feedAds.size();
        int size2 = callbacks.size();

        if (size2 > 0) {
            for (int i = 0; i < size1 && i < size2; i++) {
                if (shownFlags.get(i)) continue;

                GameLog.w("gamesdk_ttListFeedAdM", "updateAd position: "
                        + positions.get(i) + " size: " + size1);

                callbacks.get(i).onAdReceived(feedAds.get(i));
                shownFlags.set(i, true);
            }
        }

        // Loads again while the pool is smaller than either the target size or the number of
        // registered positions.
        if (size1 < needLoadSize || size1 < size2) {
            loadAd();
        }
    }

    /**
     * Drops all ads and registrations; the next loadAd rebuilds the slot and native. retryCount
     * and loading are left as they are.
     */
    public void destroyAd() {
        GameLog.w("gamesdk_ttListFeedAdM", "destroyAd");

        feedAds.clear();
        callbacks.clear();
        positions.clear();
        shownFlags.clear();

        adSlot = null;
        adNative = null;
    }

    private void reportAdEvent(byte event) {
        new gamemoneysdk_sdk_ad_action().doReportEx("",
                codeId,
                "",
                event,
                "游戏列表信息流",
                "游戏列表信息流",
                "信息流",
                "穿山甲");
    }

    /**
     * onAdReceived can fire more than once for one position, first from updateAd or showAd and
     * again on later showAd calls.
     */
    public interface FeedAdCallback2 {
        void onAdReceived(TTFeedAd ad);
    }

}
