/*
 * Process-wide singleton that decides which game-end feed ad loader to use: the template ad
 * (ExpressFeedAd) when an express code id is configured, otherwise the native FeedAdLoader. loadAd
 * and showAd both stop first for VIP members, dropping any existing loaders, and when the remote
 * switch "game_end_feed_ad_switch" is off (it defaults to on). loadAd preloads so that a later
 * showAd can reuse the loader it created; without one, showAd builds a loader and loads and shows
 * in one step.
 */
package com.cmcm.cmgame.ad;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.membership.MemberInfoManager;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.cmcm.cmgame.utils.AdTrackingUtils;

public class FeedAdManager2 {
    private static FeedAdManager2 instance;

    /**
     * 单例实例
     */
    public static FeedAdManager2 getInstance() {
        if (instance == null) {
            synchronized (FeedAdManager2.class) {
                if (instance == null) {
                    instance = new FeedAdManager2();
                }
            }
        }
        return instance;
    }

    private FeedAdManager2() {

    }

    private ExpressFeedAd expressAd;
    private FeedAdLoader nativeAd;

    /**
     * Preloads into the loader kept in the fields so that showAd can display without waiting.
     */
    public void loadAd() {
        MemberInfoRes memberInfoRes = MemberInfoManager.getMemberInfo();
        if (memberInfoRes != null && memberInfoRes.isVip()) {
            // Dropping the loaders means a member who later loses VIP status gets freshly created
            // ones.
            expressAd = null;
            nativeAd = null;
            Log.i("gamesdk_ttFeedAdM", "loadAd Vip member not load ad");
            return;
        }
        boolean bTrue = AdTrackingUtils.getConfig("", "game_end_feed_ad_switch", true, boolean.class);
        if (!bTrue) {
            GameLog.i("gamesdk_ttFeedAdM", "loadAd switch is off");
            return;
        }

        String expressCodeId = AdConfigHolder.getExpressCodeId();
        // The express id takes priority; the native loader is used only when no express id is
        // configured.
        if (!TextUtils.isEmpty(expressCodeId)) {
            if (expressAd == null) {
                expressAd = new ExpressFeedAd(expressCodeId);
            }
            expressAd.preload();
        } else {
            String nativeCodeId = AdConfigHolder.getNativeCodeId();
            if (!TextUtils.isEmpty(nativeCodeId)) {
                if (nativeAd == null) {
                    nativeAd = new FeedAdLoader(nativeCodeId);
                }
                nativeAd.loadAd();
            }
        }
    }

    public boolean showAd(ViewGroup parentView, String reportTag, String gameId) {
        MemberInfoRes memberInfoRes = MemberInfoManager.getMemberInfo();
        if (memberInfoRes != null && memberInfoRes.isVip()) {
            expressAd = null;
            nativeAd = null;
            Log.i("gamesdk_ttFeedAdM", "loadAd Vip member not show ad");
            return false;
        }
        boolean bTrue = AdTrackingUtils.getConfig("", "game_end_feed_ad_switch", true, boolean.class);
        if (!bTrue) {
            GameLog.i("gamesdk_ttFeedAdM", "showAd switch is off");
            return false;
        }

        // An existing express loader is used even when its queue is empty; in that case it hides
        // the parent, preloads and returns false.
        if (expressAd != null) {
            return expressAd.showAd(parentView, reportTag, gameId);
        } else if (!TextUtils.isEmpty(AdConfigHolder.getExpressCodeId())) {
            expressAd = new ExpressFeedAd(AdConfigHolder.getExpressCodeId());
            expressAd.loadAndShowAd(parentView, reportTag, gameId);
            // Returns true before any ad has loaded; display happens asynchronously only if the
            // load succeeds.
            return true;
        } else if (nativeAd != null) {
            return nativeAd.showAd(parentView, reportTag, gameId);
        } else if (!TextUtils.isEmpty(AdConfigHolder.getNativeCodeId())) {
            nativeAd = new FeedAdLoader(AdConfigHolder.getNativeCodeId());
            nativeAd.loadAndShowAd(parentView, reportTag, gameId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forwards to whichever loaders exist; both references are kept so they can be reused on the
     * next show.
     */
    public void dismissAd() {
        if(expressAd != null) {
            expressAd.dismissAd();
        }
        if(nativeAd != null) {
            nativeAd.dismissAd();
        }
    }
}
