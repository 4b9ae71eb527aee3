// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
// Collected and recently played games are kept in the app's preferences.
package com.vallavan.lib.leto;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.leto.game.base.bean.GameModel;
import com.leto.game.base.listener.IJumpListener;
import com.leto.game.base.listener.ILoginCallBack;
import com.leto.game.base.listener.JumpError;
import com.vallavan.lib.leto.listener.ILetoAdRewardListener;
import com.vallavan.lib.leto.listener.ILetoLifecycleListener;
import com.vallavan.lib.leto.listener.ILetoPlayedDurationListener;
import com.vallavan.lib.minigame.GameCenterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Games are not loaded or run here: each open records the game's id at the front of a recent list
 * in preferences and starts StandInGameActivity, which only shows the id and name, while the Leto
 * SDK loads and runs the mini-game itself.
 */
public class Leto {
    private static final Leto INSTANCE = new Leto();
    private static final int RECENT_MAX = 20;

    final List<ILetoLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    ILetoPlayedDurationListener playedDurationListener;
    private ILetoAdRewardListener adRewardListener;
    private ILoginCallBack customLogin;
    private LoginListener loginListener;

    /**
     * Each init overload has an empty body here and ignores its arguments, so no app id or ad keys
     * are registered anywhere; the Leto SDK sets itself up with them in init.
     */
    public static void init(Application application) {
    }

    public static void init(Application application, String appId) {
    }

    public static void init(Application application, String gameCircleAppId, String advertAppId, String advertAppKey,
                            String advertPlacementId) {
    }

    public static Leto getInstance() {
        return INSTANCE;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("leto_standin", Context.MODE_PRIVATE);
    }

    public void addLetoLifecycleListener(ILetoLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLetoLifecycleListener(ILetoLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void setLetoAdRewardListener(ILetoAdRewardListener listener) {
        adRewardListener = listener;
    }

    public void setLetoPlayedDurationListener(ILetoPlayedDurationListener listener) {
        playedDurationListener = listener;
    }

    // ---- opening games ----

    public void startStandaloneGame(Context context, String gameId, String gameName, Boolean isMiniGame) {
        open(context, gameId, gameName);
    }

    public void jumpMiniGameWithAppId(Context context, String gameId, IJumpListener listener) {
        jumpMiniGameWithAppId(context, gameId, LetoScene.DEFAULT, listener);
    }

    public void jumpMiniGameWithAppId(Context context, String gameId, LetoScene scene, IJumpListener listener) {
        if (TextUtils.isEmpty(gameId)) {
            listener.onError(JumpError.BAD_PARAMS, "no game id");
            return;
        }
        open(context, gameId, gameId);
        listener.onLaunched();
    }

    /** A url of the form leto://game?id=... opens that game. */
    public void jumpWithUrl(Context context, String url) {
        String gameId = Uri.parse(url).getQueryParameter("id");
        if (!TextUtils.isEmpty(gameId)) {
            open(context, gameId, gameId);
        }
    }

    public void startGameCenter(Context context) {
        context.startActivity(new Intent(context, GameCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void open(Context context, String gameId, String gameName) {
        List<String> recent = ids(context, "recent");
        recent.remove(gameId);
        recent.add(0, gameId);
        save(context, "recent", recent.subList(0, Math.min(RECENT_MAX, recent.size())));
        context.startActivity(new Intent(context, StandInGameActivity.class)
                .putExtra(StandInGameActivity.EXTRA_ID, gameId)
                .putExtra(StandInGameActivity.EXTRA_NAME, gameName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // ---- collected and recent games ----

    private static List<String> ids(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return new ArrayList<>(value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(",")));
    }

    private static void save(Context context, String key, List<String> ids) {
        prefs(context).edit().putString(key, TextUtils.join(",", ids)).apply();
    }

    private static List<GameModel> models(List<String> ids) {
        List<GameModel> models = new ArrayList<>();
        for (String id : ids) {
            models.add(new GameModel(id));
        }
        return models;
    }

    public void setFavoriteGame(Context context, String gameId) {
        List<String> favorites = ids(context, "favorites");
        if (!favorites.contains(gameId)) {
            favorites.add(gameId);
            save(context, "favorites", favorites);
        }
    }

    public void unFavoriteGame(Context context, String gameId) {
        List<String> favorites = ids(context, "favorites");
        favorites.remove(gameId);
        save(context, "favorites", favorites);
    }

    public List<GameModel> getFavorites(Context context) {
        return models(ids(context, "favorites"));
    }

    public List<GameModel> getRecentApps(Context context) {
        return models(ids(context, "recent"));
    }

    public void clearCache(Context context) {
        prefs(context).edit().remove("recent").apply();
    }

    // ---- login ----

    public void setCustomLogin(Context context, ILoginCallBack callBack) {
        customLogin = callBack;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /** Told when the app's own login has signed the player in. */
    public interface LoginListener {
        void onLoginSuccess(String uid, String mobile, boolean isLogin);
    }
}
