package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.ad.GameInfoRepository;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

/** The cloud's ad settings, read by key, and date helpers. */
public class AdTrackingUtils {

    /** The game's own value for the key, else the common one, else def. */
    public static <T> T getConfig(String gameId, String key, T def, Class<T> type) {
        CmGameAdConfig config = GameInfoRepository.getAdConfig();
        if (config == null) {
            return def;
        }
        JsonElement value = null;
        JsonObject games = config.getGames();
        if (games != null && games.has(gameId) && games.getAsJsonObject(gameId).has(key)) {
            value = games.getAsJsonObject(gameId).get(key);
        } else if (config.getConfig() != null && config.getConfig().has(key)) {
            value = config.getConfig().get(key);
        }
        return value == null ? def : new Gson().fromJson(value, type);
    }

    /** An ad's event: shown (1), clicked (2), closed (3), reported to the component's report server. */
    public static void reportAdEvent(String info, int adType, int action) {
        HttpUtils.report("gamesdk_ad_track", info + " " + adType + " " + action);
    }

    public static boolean isToday(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
