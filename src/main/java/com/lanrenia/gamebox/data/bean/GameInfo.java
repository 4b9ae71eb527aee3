/*
 * Data record for one game, filled from JSON through Gson's SerializedName mapping or built
 * directly with one of two partial constructors. Every field is a String, the user count included,
 * and keys that are absent leave their fields null.
 */
package com.lanrenia.gamebox.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏信息
 */

public class GameInfo {
    /**
     * Each annotation binds a field to its snake_case JSON key. Renaming the Java field does not
     * change the JSON it reads or writes, but changing the annotation value does.
     */
    @SerializedName("game_id")       private String gameId;
    @SerializedName("game_icon")     private String gameIcon;
    @SerializedName("game_name")     private String gameName;
    @SerializedName("game_url")      private String gameUrl;
    @SerializedName("game_square_icon")      private String gameSquareIcon;
    @SerializedName("game_type")      private String gameType;
    /**
     * Held as a String, not a number, so callers must parse it and handle null or non-numeric
     * text.
     */
    @SerializedName("game_user_count")      private String gameUserCount;
    @SerializedName("android_url")       private String androidUrl;


    /**
     * Gives Gson a constructor to call, with all fields starting null.
     */
    public GameInfo() {
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameSquareIcon() {
        return gameSquareIcon;
    }

    public String getGameType() {
        return gameType;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameUserCount() {
        return gameUserCount;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSquareIcon(String gameSquareIcon) {
        this.gameSquareIcon = gameSquareIcon;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setGameUserCount(String gameUserCount) {
        this.gameUserCount = gameUserCount;
    }

    /**
     * Prints every field, showing null ones as "null".
     */
    @Override
    public String toString() {
        return "GameInfo{" +
                "gameId='" + gameId + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", gameSquareIcon='" + gameSquareIcon + '\'' +
                ", gameType='" + gameType + '\'' +
                ", gameUserCount='" + gameUserCount + '\'' +
                ", androidUrl='" + androidUrl + '\'' +
                '}';
    }

    /**
     * Leaves gameIcon, gameType and gameUserCount null.
     */
    public GameInfo(String gameId, String gameName, String gameUrl, String gameSquareIcon, String androidUrl) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameUrl = gameUrl;
        this.gameSquareIcon = gameSquareIcon;
        this.androidUrl = androidUrl;
    }

    /**
     * Leaves gameUserCount and androidUrl null.
     */
    public GameInfo(String gameId, String gameIcon, String gameName, String gameUrl, String gameSquareIcon,
                    String gameType) {
        this.gameId = gameId;
        this.gameIcon = gameIcon;
        this.gameName = gameName;
        this.gameUrl = gameUrl;
        this.gameSquareIcon = gameSquareIcon;
        this.gameType = gameType;
    }
}
