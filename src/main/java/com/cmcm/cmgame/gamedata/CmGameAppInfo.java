/*
 * Holds the host app's settings for the component as plain fields filled through setters. appId
 * and appHost are simple strings, while TTInfo, GDTAdInfo and GameListAdInfo group the Pangle slot
 * ids, the GDT slot ids and the list ad switches. Three ints carry ad probabilities. Only appId,
 * appHost and ttInfo can be read back here. AdConfigHolder reads ttInfo so that it prefers the
 * host's Pangle ids over the cloud ones.
 */
package com.cmcm.cmgame.gamedata;

/** The host's settings for the component: its app id and host, and its ad slots. */
public class CmGameAppInfo {
    private String appId;
    private String appHost;
    /**
     * Null until setTtInfo is called; while it is null, AdConfigHolder falls back to the cloud ad
     * config for every Pangle slot.
     */
    private TTInfo ttInfo;
    /**
     * Stored only: this class offers a setter but no getter for it, and the same holds for
     * gameListAdInfo and the three probabilities.
     */
    private GDTAdInfo gdtAdInfo;
    private GameListAdInfo gameListAdInfo;
    /**
     * Taken as given; the setters apply no range check or clamp.
     */
    private int rewardAdProbability;
    private int bannerAdProbability;
    private int expressInterAdProbability;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppHost() {
        return appHost;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public TTInfo getTtInfo() {
        return ttInfo;
    }

    public void setTtInfo(TTInfo ttInfo) {
        this.ttInfo = ttInfo;
    }

    public void setGdtAdInfo(GDTAdInfo gdtAdInfo) {
        this.gdtAdInfo = gdtAdInfo;
    }

    public void setGameListAdInfo(GameListAdInfo gameListAdInfo) {
        this.gameListAdInfo = gameListAdInfo;
    }

    public void setRewardAdProbability(int rewardAdProbability) {
        this.rewardAdProbability = rewardAdProbability;
    }

    public void setBannerAdProbability(int bannerAdProbability) {
        this.bannerAdProbability = bannerAdProbability;
    }

    public void setExpressInterAdProbability(int expressInterAdProbability) {
        this.expressInterAdProbability = expressInterAdProbability;
    }

    /** Pangle ad slot ids. */
    public static class TTInfo {
        /**
         * Each id starts as null, and a null or empty id makes AdConfigHolder read the matching
         * cloud key; for example, an empty rewardVideoId leads to reward_video_ad_id.
         * gamelistExpressInteractionId has a setter only.
         */
        private String gameListExpressFeedId, rewardVideoId, fullVideoId, expressInteractionId, expressBannerId,
                gameEndExpressFeedAdId, gameLoad_EXADId, gamelistExpressInteractionId;

        /**
         * AdConfigHolder reads this for the loading express slot and falls back to the
         * game_load_express_ad_id cloud key when it is empty.
         */
        public String getGameLoad_EXADId() {
            return gameLoad_EXADId;
        }

        public String getGameEndExpressFeedAdId() {
            return gameEndExpressFeedAdId;
        }

        public String getGameListExpressFeedId() {
            return gameListExpressFeedId;
        }

        public String getRewardVideoId() {
            return rewardVideoId;
        }

        public String getFullVideoId() {
            return fullVideoId;
        }

        public String getExpressInteractionId() {
            return expressInteractionId;
        }

        public String getExpressBannerId() {
            return expressBannerId;
        }

        public void setGameListExpressFeedId(String id) {
            gameListExpressFeedId = id;
        }

        public void setRewardVideoId(String id) {
            rewardVideoId = id;
        }

        public void setFullVideoId(String id) {
            fullVideoId = id;
        }

        public void setExpressInteractionId(String id) {
            expressInteractionId = id;
        }

        public void setExpressBannerId(String id) {
            expressBannerId = id;
        }

        public void setGameEndExpressFeedAdId(String id) {
            gameEndExpressFeedAdId = id;
        }

        public void setGameLoad_EXADId(String id) {
            gameLoad_EXADId = id;
        }

        public void setGamelistExpressInteractionId(String id) {
            gamelistExpressInteractionId = id;
        }
    }

    /** GDT ad slot ids. */
    public static class GDTAdInfo {
        /**
         * All four ids are write-only here, with setters and no getters.
         */
        private String appId, bannerId, interId, rewardVideoId;

        public void setAppId(String id) {
            appId = id;
        }

        public void setBannerId(String id) {
            bannerId = id;
        }

        public void setInterId(String id) {
            interId = id;
        }

        public void setRewardVideoId(String id) {
            rewardVideoId = id;
        }
    }

    /** Which game lists show ads, and every how many rows the more-games list shows one. */
    public static class GameListAdInfo {
        private boolean hotGameListAdShow, newGameListAdShow, moreGameListAdShow;
        /**
         * Stored without a bound check, so a zero or negative interval is kept as given.
         */
        private int moreGameListAdInternal;

        public void setHotGameListAdShow(boolean show) {
            hotGameListAdShow = show;
        }

        public void setNewGameListAdShow(boolean show) {
            newGameListAdShow = show;
        }

        public void setMoreGameListAdShow(boolean show) {
            moreGameListAdShow = show;
        }

        public void setMoreGameListAdInternal(int internal) {
            moreGameListAdInternal = internal;
        }
    }
}
