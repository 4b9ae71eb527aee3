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

    /** The interstitial's size. */
    public static ExpressConfig getConfig() {
        return AdTrackingUtils.getConfig("", "express_interaction_size", null, ExpressConfig.class);
    }

    /** The feed ad's size. */
    public static ExpressConfig getExpressConfig() {
        return AdTrackingUtils.getConfig("", "express_feed_size", null, ExpressConfig.class);
    }

    private static CmGameAppInfo.TTInfo ttInfo() {
        return CmGameSdk.getCmGameAppInfo() == null ? null : CmGameSdk.getCmGameAppInfo().getTtInfo();
    }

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
