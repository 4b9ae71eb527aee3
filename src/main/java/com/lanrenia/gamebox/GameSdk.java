/*
 * Single entry point for a host app to the game box. initSdk validates and stores the app config
 * and image loader, then sets up HTTP, logging and, when ad config is present, the ad manager. It
 * also fetches user info in the background and settles a device id. Query methods forward to
 * GameApi with callbacks, and several pass the device id, so initSdk must run first. openGame and
 * openGameById launch WebViewActivity and record the opened game in shared state that AdManager2
 * reads to tag ad reports.
 */
package com.lanrenia.gamebox;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrenia.gamebox.ads.AdManager2;
import com.lanrenia.gamebox.data.bean.GameAppInfo;
import com.lanrenia.gamebox.data.bean.GameBean;
import com.lanrenia.gamebox.data.bean.GameInfo;
import com.lanrenia.gamebox.data.bean.RankBean;
import com.lanrenia.gamebox.data.bean.UserInfo;
import com.lanrenia.gamebox.net.GameApi;
import com.lanrenia.gamebox.net.HttpCallback;
import com.lanrenia.gamebox.net.HttpClientManager;
import com.lanrenia.gamebox.ui.WebViewActivity;
import com.lanrenia.gamebox.util.DeviceInfo;
import com.lanrenia.gamebox.util.Logger2;
import com.lanrenia.gamebox.util.SpHelper;

import java.util.List;

public class GameSdk {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile GameSdk INSTANCE;
    private GameAppInfo mGameAppInfo;
    /**
     * Starts as an empty UserInfo so getUserInfo has a value before the background fetch in
     * getSwitch completes.
     */
    private UserInfo mUserInfo = new UserInfo();
    @Deprecated
    private boolean mIsShowRank; //是否显示排行榜, true 显示，false 隐藏
    private IImageLoader mImageLoader;
    /**
     * Public and also set through setOnGamePlayTimeCallback; removeOnGamePlayTimeCallback nulls
     * it, so any reader has to allow for null.
     */
    public OnGamePlayTimeCallback mOnGamePlayTimeCallback;
    /**
     * Last game passed to openGame; AdManager2.reportAdClick sends nothing while this is null.
     */
    private GameInfo mGameInfo;
    /**
     * Filled in by initSdk and null before that; the rank requests pass it along as is.
     */
    private String mDeviceId;

    private GameSdk() {

    }

    /**
     * Rejects missing arguments with IllegalArgumentException before initSdk stores anything; an
     * empty appId counts as missing.
     */
    private void checkParams(Application context, GameAppInfo gameAppInfo, IImageLoader imageLoader) {
        if (context == null) {
            throw new IllegalArgumentException("Application cannot be null");
        }
        if (gameAppInfo == null) {
            throw new IllegalArgumentException("GameAppInfo cannot be null");
        }
        if (imageLoader == null) {
            throw new IllegalArgumentException("IImageLoader cannot be null");
        }
        if (TextUtils.isEmpty(gameAppInfo.getAppId())) {
            throw new IllegalArgumentException("appId cannot be null");
        }
    }

    public static GameSdk getInstance() {
        if (INSTANCE == null) {
            synchronized (GameSdk.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GameSdk();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Asynchronous: mUserInfo is replaced whenever the response arrives, and a failure swaps in a
     * fresh empty UserInfo rather than keeping the previous one.
     */
    private void getSwitch() {
        GameApi.getInstance().getUserInfo(new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                mUserInfo = result;
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger2.logDebug(errorMsg);
                mUserInfo = new UserInfo();
            }
        });
    }


    public String getDeviceId() {
        return mDeviceId;
    }

    public GameAppInfo getGameAppInfo() {
        return mGameAppInfo;
    }

    public GameInfo getGameInfo() {
        return mGameInfo;
    }

    /**
     * 获取游戏列表
     */
    public void getGameList(HttpCallback<List<GameBean>> callback) {
        GameApi.getInstance().getGameBeans(callback);
    }

    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * 获取游戏列表
     */
    public void getJsonGameList(HttpCallback<String> callback) {
        GameApi.getInstance().getGameList(callback);
    }

    /**
     * 获取游戏排行榜列表
     *
     * @param gameId 游戏id
     */
    public void getJsonRankList(String gameId, HttpCallback<String> callback) {
        GameApi.getInstance().getRankJson(this.mDeviceId, gameId, callback);
    }

    /**
     * 获取游戏信息
     *
     * @param gameId 游戏id
     */
    public void getJsonSingleGame(String gameId, HttpCallback<String> callback) {
        GameApi.getInstance().getOneGameInfoJson(gameId, callback);
    }

    /**
     * 获取游戏排行榜列表
     *
     * @param gameId 游戏id
     */
    public void getRankList(String gameId, HttpCallback<RankBean> callback) {
        // Sends mDeviceId with the game id; before initSdk that id is still null.
        GameApi.getInstance().getRankList(this.mDeviceId, gameId, callback);
    }

    /**
     * 获取游戏信息
     *
     * @param gameId 游戏id
     */
    public void getSingleGame(String gameId, HttpCallback<GameInfo> callback) {
        GameApi.getInstance().getOneGameInfo(gameId, callback);
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void initSdk(Application applicationContext, GameAppInfo gameAppInfo,
                        IImageLoader imageLoader, boolean isDebug) {
        // Validation runs first, so a rejected call leaves the previous config and loader in
        // place.
        checkParams(applicationContext, gameAppInfo, imageLoader);
        this.mGameAppInfo = gameAppInfo;
        this.mImageLoader = imageLoader;

        // The ad manager is only set up when ad config exists; requestPermission checks the same
        // condition and AdManager2.initAdNative does nothing while the manager is unset.
        if (gameAppInfo.getTTAdInfo() != null) {
            AdManager2.getInstance().initAdManager();
        }

        HttpClientManager.getClient(applicationContext);
        getSwitch();

        Logger2.init(isDebug, "GameSDK");
        // A stored id under the key deviceId is reused; only when it is empty is a new one taken
        // from DeviceInfo and written back under that key.
        this.mDeviceId = SpHelper.getString(applicationContext, "deviceId", "");
        if (TextUtils.isEmpty(this.mDeviceId)) {
            this.mDeviceId = DeviceInfo.getDeviceId(applicationContext);
            SpHelper.putString(applicationContext, "deviceId", this.mDeviceId);
        }
    }

    /**
     * 是否显示排行榜
     *
     * @return 是否显示排行榜, true 显示，false 隐藏
     * @deprecated 此方法已经废弃
     */
    @Deprecated
    public boolean isShowRank() {
        return mIsShowRank;
    }

    private void initTtAD(Application applicationContext, String gameAppId, boolean isDebug) {
    }

    /**
     * Dereferences mGameAppInfo, so initSdk or setGameAppInfo must have run; AdManager2 calls this
     * before each ad request.
     */
    public boolean isTTAdInfoNull() {
        return mGameAppInfo.getTTAdInfo() == null;
    }

    /**
     * 打开游戏
     *
     * @param context  当前Context
     * @param gameInfo 获取到的游戏实体类
     */
    public void openGame(Context context, GameInfo gameInfo) {
        if (gameInfo == null) {
            Logger2.logError("GameInfo cannot be null");
            return;
        }
        // Recorded before launching so ad actions reported from the game page carry this game's
        // id.
        setGameInfo(gameInfo);
        // The game's name, square icon, id and both URLs reach WebViewActivity as extras under
        // these keys.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("game_name", gameInfo.getGameName());
        intent.putExtra("game_icon", gameInfo.getGameSquareIcon());
        intent.putExtra("game_id", gameInfo.getGameId());
        intent.putExtra("game_url", gameInfo.getGameUrl());
        intent.putExtra("android_url", gameInfo.getAndroidUrl());
        context.startActivity(intent);
    }

    /**
     * 根据游戏id打开某个游戏
     *
     * @param context Context
     * @param gameId  游戏id
     */
    public void openGameById(Context context, String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            Logger2.logError("gameId cannot be null or empty");
            return;
        }
        // The game is fetched first and opened from the success callback, so the launch happens
        // later with the context given here; a failed fetch is only logged.
        getSingleGame(gameId, new HttpCallback<GameInfo>() {
            @Override
            public void onSuccess(GameInfo result) {
                openGame(context, result);
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger2.logError(errorMsg);
            }
        });
    }

    public void removeOnGamePlayTimeCallback() {
        mOnGamePlayTimeCallback = null;
    }

    public void requestPermission(Context context) {
        // Skipped without ad config, which is also the case where initSdk leaves the ad manager
        // uninitialized.
        if (mGameAppInfo.getTTAdInfo() != null) {
            AdManager2.getInstance().requestPermission(context);
        }
    }

    /**
     * Replaces the config without the checks initSdk applies and without touching the ad manager.
     */
    public void setGameAppInfo(GameAppInfo gameAppInfo) {
        this.mGameAppInfo = gameAppInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        mGameInfo = gameInfo;
    }

    public void setImageLoader(IImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    public void setOnGamePlayTimeCallback(OnGamePlayTimeCallback onGamePlayTimeCallback) {
        this.mOnGamePlayTimeCallback = onGamePlayTimeCallback;
    }

    /**
     * 设置是否显示排行榜
     *
     * @param showRank true 显示，false 隐藏
     * @deprecated 此方法已经废弃
     */
    @Deprecated
    public void setShowRank(boolean showRank) {
        mIsShowRank = showRank;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    /**
     * 游戏时间的回调，返回gameId和所玩游戏的时间
     */
    public interface OnGamePlayTimeCallback {
        void gamePlayTimeCallback(String gameId, int playTime);
    }

}
