package com.cmcm.cmgame;

import android.app.Application;

import com.cmcm.cmgame.account.GameDataRequest;
import com.cmcm.cmgame.activity.H5PayGameActivity;
import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.ad.GameInfoRepository;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.callback.ReportCallback;
import com.cmcm.cmgame.network.util.NetworkUtils;
import com.cmcm.cmgame.utils.AccountCacheUtils;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.view.CmGameTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini-game component's facade for its host: its settings, its game account (kept by
 * UserAccountManager, the host told its restore payload) and the game list from the cloud.
 */
public final class CmGameSdk {

    private static CmGameAppInfo appInfo;
    private static IImageLoader imageLoader;
    private static IGamePlayTimeCallback gamePlayTimeCallback;
    private static final List<GameInfo> lastPlayGameInfoList = new ArrayList<>();

    private CmGameSdk() {
    }

    /** Keeps the settings and fetches the cloud's game list, ad settings and pay address. */
    public static void initCmGameSdk(Application app, CmGameAppInfo info, IImageLoader loader) {
        appInfo = info;
        imageLoader = loader;
        AccountHelper.init(app, info);
        NetworkUtils.setAppContext(app);
        GameDataRequest.loadGameData(false);
        GameDataRequest.requestAdConfig(null, true);
        GameDataRequest.requestSupportConfig();
    }

    /** Logs the game account in (a new tourist when there is none) and refreshes its token daily. */
    public static void initCmGameAccount() {
        UserAccountManager.getInstance().ensureLogin(new LoginCallback2() {
            @Override
            public void onResult(Boolean success, String errMsg) {
                if (success) {
                    UserAccountManager.getInstance().refreshTokenIfNeeded();
                }
            }
        });
    }

    public static void clearCmGameAccount() {
        AccountCacheUtils.clear();
        UserAccountManager.getInstance().clearLoginInfo();
    }

    public static void restoreCmGameAccount(String restorePayload) {
        UserAccountManager.getInstance().setRestorePayload(AccountHelper.getContext() != null, restorePayload);
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        AccountHelper.setGameAccountCallback(callback);
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        gamePlayTimeCallback = callback;
    }

    public static IImageLoader getImageLoader() {
        return imageLoader;
    }

    public static IGamePlayTimeCallback getGamePlayTimeCallback() {
        return gamePlayTimeCallback;
    }

    /** The host's view over the game: none is set. */
    public static CmGameTopView getMoveView() {
        return null;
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
            startH5Game(info, null);
        }
    }

    public static void startH5Game(GameInfo info, ReportCallback callback) {
        lastPlayGameInfoList.remove(info);
        lastPlayGameInfoList.add(0, info);
        H5PayGameActivity.show(AccountHelper.getContext(), info, callback);
    }

    public static List<GameInfo> getGameInfoList() {
        CmGameSdkInfo info = GameInfoRepository.getSdkInfo();
        return info == null || info.getGameList() == null ? new ArrayList<GameInfo>() : new ArrayList<>(info.getGameList());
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
        return GameInfoRepository.findGameById(gameId);
    }

    public static int getGamePlayNumbers(String gameId) {
        GameInfo info = getGameInfoByGameId(gameId);
        return info == null ? 0 : info.getPlayNumbers();
    }
}
