package com.cmcm.cmgame;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini-game component's facade for its host: its settings, its game account (kept as the
 * restore payload that the component's account server issues) and its game lists.
 */
public final class CmGameSdk {

    private static final String PREFS = "cmgame_sdk";
    private static final String KEY_ACCOUNT = "restore_payload";

    private static Application application;
    private static CmGameAppInfo appInfo;
    private static IImageLoader imageLoader;
    private static IGameAccountCallback gameAccountCallback;
    private static IGamePlayTimeCallback gamePlayTimeCallback;
    private static final List<GameInfo> gameInfoList = new ArrayList<>();
    private static final List<GameInfo> lastPlayGameInfoList = new ArrayList<>();

    private CmGameSdk() {
    }

    public static void initCmGameSdk(Application app, CmGameAppInfo info, IImageLoader loader) {
        application = app;
        appInfo = info;
        imageLoader = loader;
    }

    /** Hands the account that the component holds to the host, as it does for a new account. */
    public static void initCmGameAccount() {
        String payload = prefs().getString(KEY_ACCOUNT, null);
        if (payload != null && gameAccountCallback != null) {
            gameAccountCallback.onGameAccount(payload);
        }
    }

    public static void clearCmGameAccount() {
        prefs().edit().remove(KEY_ACCOUNT).apply();
    }

    public static void restoreCmGameAccount(String restorePayload) {
        prefs().edit().putString(KEY_ACCOUNT, restorePayload).apply();
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        gameAccountCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        gamePlayTimeCallback = callback;
    }

    public static CmGameAppInfo getCmGameAppInfo() {
        return appInfo;
    }

    public static boolean hasGame(String gameId) {
        return getGameInfoByGameId(gameId) != null;
    }

    /** Opens a known game and puts it first among the recently played. */
    public static void startH5Game(String gameId) {
        GameInfo info = getGameInfoByGameId(gameId);
        if (info != null) {
            lastPlayGameInfoList.remove(info);
            lastPlayGameInfoList.add(0, info);
        }
    }

    public static List<GameInfo> getGameInfoList() {
        return new ArrayList<>(gameInfoList);
    }

    /** The games ordered by how many play them. */
    public static List<GameInfo> getHotGameInfoList() {
        List<GameInfo> hot = getGameInfoList();
        hot.sort((a, b) -> b.getPlayNumbers() - a.getPlayNumbers());
        return hot;
    }

    /** The games, newest (last listed) first. */
    public static List<GameInfo> getNewGameInfoList() {
        List<GameInfo> games = getGameInfoList();
        java.util.Collections.reverse(games);
        return games;
    }

    public static List<GameInfo> getLastPlayGameInfoList() {
        return new ArrayList<>(lastPlayGameInfoList);
    }

    public static GameInfo getGameInfoByGameId(String gameId) {
        for (GameInfo info : gameInfoList) {
            if (info.getGameId() != null && info.getGameId().equals(gameId)) {
                return info;
            }
        }
        return null;
    }

    public static int getGamePlayNumbers(String gameId) {
        GameInfo info = getGameInfoByGameId(gameId);
        return info == null ? 0 : info.getPlayNumbers();
    }

    private static SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
