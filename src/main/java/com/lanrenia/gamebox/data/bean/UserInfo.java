/*
 * Holds four feature switches as strings, and each isX method reports the switch as on unless its
 * string equals OFF. By default rank holds the OFF value, so isRank starts false while isAd,
 * isDownload and isRecommend start true.
 */
package com.lanrenia.gamebox.data.bean;

public class UserInfo {
    /**
     * Each isX method compares against this value, and a null switch counts as on because
     * OFF.equals(null) is false.
     */
    private String OFF = "fou";

    private String download = "download";
    private String ad = "ad";
    private String rank = "fou";
    private String recommend = "recommend";

    public String getAd() {
        return ad;
    }

    public String getDownload() {
        return download;
    }

    public String getRank() {
        return rank;
    }

    public String getRecommend() {
        return recommend;
    }

    public boolean isAd() {
        return !OFF.equals(ad);
    }

    public boolean isDownload() {
        return !OFF.equals(download);
    }

    public boolean isRank() {
        return !OFF.equals(rank);
    }

    public boolean isRecommend() {
        return !OFF.equals(recommend);
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
