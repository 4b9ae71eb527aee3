/*
 * Resolves the ad slot ids and express ad sizes the component uses. Each id getter first takes the
 * host's Pangle id from the app info held by CmGameSdk, when that info and the id exist and are
 * non-empty. Otherwise it reads a string from the cloud ad config under a fixed key, passing an
 * empty string as the default. Getters that pass null as the host id always read the cloud key.
 * The size getters read an ExpressConfig object from the cloud config with null passed as the
 * default, so callers must allow null.
 */
package com.cmcm.cmgame.gamedata;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.utils.AdTrackingUtils;

/** The ad slots: the host's, else the cloud's ad settings; and the sizes the cloud sets. */
public class AdConfigHolder {

    public static String getLoadingAdId() {
        return id(null, "game_load_ad_id");
    }

    public static String getLoadingExpressAdId() {
        return id(ttInfo() == null ? null : ttInfo().getGameLoad_EXADId(), "game_load_express_ad_id");
    }

    public static String getExpressCodeId() {
        return id(ttInfo() == null ? null : ttInfo().getGameEndExpressFeedAdId(), "game_end_express_feed_ad_id");
    }

    public static String getNativeCodeId() {
        return id(null, "game_end_native_feed_ad_id");
    }

    public static String getGameListFeedId() {
        return id(ttInfo() == null ? null : ttInfo().getGameListExpressFeedId(), "gamelist_express_feed_ad_id");
    }

    public static String getFeedId() {
        return id(null, "gamelist_feed_ad_id");
    }

    public static String getDefaultRewardVideoId() {
        return id(ttInfo() == null ? null : ttInfo().getRewardVideoId(), "reward_video_ad_id");
    }

    public static String getDefaultFullScreenId() {
        return id(ttInfo() == null ? null : ttInfo().getFullVideoId(), "full_video_ad_id");
    }

    public static String getDefaultInteractionId() {
        return id(ttInfo() == null ? null : ttInfo().getExpressInteractionId(), "express_interaction_ad_id");
    }

    public static String getExpressBannerId() {
        return id(ttInfo() == null ? null : ttInfo().getExpressBannerId(), "express_banner_ad_id");
    }

    public static String getNativeBannerId() {
        return id(null, "native_banner_ad_id");
    }

    public static String getNativeInteractionId() {
        return id(null, "native_interaction_ad_id");
    }

    /** The interstitial's size. */
    public static ExpressConfig getExpressInteractionConfig() {
        return AdTrackingUtils.getConfig("", "express_interaction_size", null, ExpressConfig.class);
    }

    /** The banner's size. */
    public static ExpressConfig getExpressBannerConfig() {
        return AdTrackingUtils.getConfig("", "express_banner_size", null, ExpressConfig.class);
    }

    /** The feed ad's size. */
    public static ExpressConfig getExpressConfig() {
        return AdTrackingUtils.getConfig("", "express_feed_size", null, ExpressConfig.class);
    }

    /**
     * Returns null when either the app info or its TTInfo is missing, which the getters turn into
     * a null host id.
     */
    private static CmGameAppInfo.TTInfo ttInfo() {
        return CmGameSdk.getCmGameAppInfo() == null ? null : CmGameSdk.getCmGameAppInfo().getTtInfo();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a host id wins only when it has at least one
     * character; otherwise the cloud value for the key is returned.
     */
    private static String id(String hostId, String key) {
        return !TextUtils.isEmpty(hostId) ? hostId : AdTrackingUtils.getConfig("", key, "", String.class);
    }

    /** An express ad's size in dp. */
    public static class ExpressConfig {
        private int express_width;
        private int express_height;

        public int getExpress_width() {
            return express_width;
        }

        public int getExpress_height() {
            return express_height;
        }
    }
}
