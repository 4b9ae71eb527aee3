/*
 * Holds the cloud's game list, tabs and ad settings in static fields. Each getter fills its field
 * on first read from a JSON cache file in the app's cache directory, and each saver replaces it.
 * Those getters and savers share the class lock, so a file read and a save cannot interleave.
 * Related-game lists live in a concurrent map by key, and findGameById searches the list that
 * getSdkInfo yields.
 */
package com.cmcm.cmgame.ad;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud's data as last fetched: the game list, the tabs and the ad settings (read back from
 * the cache files that GameDataRequest writes when nothing was fetched in this run), and the
 * related games by game or scene.
 */
public class GameInfoRepository {

    private static volatile CmGameSdkInfo sdkInfo;
    private static volatile CmGameClassifyTabsInfo classifyTabsInfo;
    private static volatile CmGameAdConfig adConfig;
    private static final Map<String, List<CmRelatedGameBean>> relatedGames = new ConcurrentHashMap<>();

    public static synchronized CmGameSdkInfo getSdkInfo() {
        // While the field is null, every call tries the file again, so saving null brings the
        // file's data back on the next read.
        if (sdkInfo == null) {
            sdkInfo = readCache("cmgamenetinfo.json", CmGameSdkInfo.class);
        }
        return sdkInfo;
    }

    public static synchronized void saveSdkInfo(CmGameSdkInfo info) {
        sdkInfo = info;
    }

    public static synchronized CmGameClassifyTabsInfo getClassifyTabsInfo() {
        if (classifyTabsInfo == null) {
            classifyTabsInfo = readCache("cmgamenet_classify_info_1.json", CmGameClassifyTabsInfo.class);
        }
        return classifyTabsInfo;
    }

    public static synchronized void saveClassifyTabsInfo(CmGameClassifyTabsInfo info) {
        classifyTabsInfo = info;
    }

    public static synchronized CmGameAdConfig getAdConfig() {
        if (adConfig == null) {
            adConfig = readCache("cmgamenet_ad_config.json", CmGameAdConfig.class);
        }
        return adConfig;
    }

    public static synchronized void saveAdConfig(CmGameAdConfig config) {
        adConfig = config;
    }

    public static List<CmRelatedGameBean> getRelatedGames(String key) {
        // Gives null for a key that was never saved.
        return relatedGames.get(key);
    }

    public static void saveRelatedGames(String key, List<CmRelatedGameBean> games) {
        // The concurrent map refuses a null key or list with an exception, and a later save under
        // the same key replaces the earlier one.
        relatedGames.put(key, games);
    }

    public static GameInfo findGameById(String gameId) {
        CmGameSdkInfo info = getSdkInfo();
        if (info == null || info.getGameList() == null) {
            return null;
        }
        // This is a linear search: the first game with an equal id wins, and a null gameId matches
        // none.
        for (GameInfo game : info.getGameList()) {
            if (game.getGameId() != null && game.getGameId().equals(gameId)) {
                return game;
            }
        }
        return null;
    }

    private static <T> T readCache(String name, Class<T> type) {
        File dir = FileUtils.getCacheDir(AccountHelper.getContext());
        File file = dir == null ? null : new File(dir, name);
        // A missing cache directory or file gives null rather than an error.
        if (file == null || !file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }
}
