/*
 * Holds an app id plus a nested TTAdInfo that groups four ad-related ids: TtAppId and the
 * interaction, reward-video and banner ad ids. All fields are plain strings with no checks, and
 * each stays null until its setter runs.
 */
package com.lanrenia.gamebox.data.bean;

public class GameAppInfo {

    /**
     * Null until setTTAdInfo is called, so callers of getTTAdInfo must handle null.
     */
    private TTAdInfo mTTAdInfo;
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public TTAdInfo getTTAdInfo() {
        return mTTAdInfo;
    }

    public void setTTAdInfo(TTAdInfo TTAdInfo) {
        this.mTTAdInfo = TTAdInfo;
    }

    /**
     * Plain holder with no defaults, so an empty or null id is stored exactly as given.
     */
    public static class TTAdInfo{
        private String TtAppId;
        private String interactionAdId;
        private String rewardVideoAdId;
        private String bannerAdId;

        public String getBannerAdId() {
            return bannerAdId;
        }

        public String getInteractionAdId() {
            return interactionAdId;
        }

        public String getRewardVideoAdId() {
            return rewardVideoAdId;
        }

        public String getTtAppId() {
            return TtAppId;
        }

        public void setBannerAdId(String bannerAdId) {
            this.bannerAdId = bannerAdId;
        }

        public void setInteractionAdId(String interactionAdId) {
            this.interactionAdId = interactionAdId;
        }

        public void setRewardVideoAdId(String rewardVideoAdId) {
            this.rewardVideoAdId = rewardVideoAdId;
        }

        public void setTtAppId(String ttAppId) {
            TtAppId = ttAppId;
        }
    }
}
