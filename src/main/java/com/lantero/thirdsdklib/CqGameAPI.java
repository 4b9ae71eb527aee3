/*
 * Wraps the lanrenia GameSdk behind one lazily created shared instance. init builds a GameAppInfo
 * from the app id and four TT ad values in CqInitParams, then starts the SDK with a Glide-based
 * image loader and the caller's host flag. The other methods open a game, by id or by GameInfo, or
 * register a play-time callback, each through GameSdk.getInstance().
 */
package com.lantero.thirdsdklib;

import android.app.Application;
import android.content.Context;

import com.lantero.thirdsdklib.bean.CqInitParams;
import com.lantero.thirdsdklib.utils.CqGameImageLoader;
import com.lanrenia.gamebox.GameSdk;
import com.lanrenia.gamebox.data.bean.GameAppInfo;
import com.lanrenia.gamebox.data.bean.GameInfo;

public class CqGameAPI {

    private CqGameAPI() {
    }

    /**
     * Volatile, for the same double-checked locking as in BaoQuAPI.
     */
    private static volatile CqGameAPI INSTANCE;

    public static CqGameAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (CqGameAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CqGameAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * CqGame 初始化
     *
     * @param application
     * @param param       初始化的一些参数
     */
    public void init(Application application, CqInitParams param, boolean IsReleaseHost) {
        // CqInitParams fields have no defaults, so any field the caller leaves unset is passed to
        // the SDK as null.
        GameAppInfo appInfo = new GameAppInfo();
        GameAppInfo.TTAdInfo ttAdInfo = new GameAppInfo.TTAdInfo();
        appInfo.setAppId(param.appId);
        ttAdInfo.setTtAppId(param.TtAppId);//设置头条的appid
        ttAdInfo.setBannerAdId(param.bannerAdId);//设置Banner广告位id
        ttAdInfo.setInteractionAdId(param.interactionAdId);//设置插屏广告位id
        ttAdInfo.setRewardVideoAdId(param.rewardVideoAdId);//设置激励广告id
        appInfo.setTTAdInfo(ttAdInfo);//设置广告参数
        // IsReleaseHost is forwarded unchanged and is the only setting here that does not come
        // from param.
        GameSdk.getInstance().initSdk(application, appInfo, new CqGameImageLoader(), IsReleaseHost);
    }

    /**
     * 通过游戏id 开启游戏
     *
     * @param context
     * @param id      需要开启的游戏id
     */
    public void startH5GameById(Context context, String id) {
        GameSdk.getInstance().openGameById(context, id);
    }

    /**
     * gameInfo 游戏信息
     * 通过游戏信息实体类传递 开启游戏
     *
     * @param context
     * @param gameInfo 游戏实体类
     */
    public void startH5Game(Context context, GameInfo gameInfo) {
        GameSdk.getInstance().openGame(context, gameInfo);
    }

    /**
     * 设置游戏时长回调
     *
     * @param onGamePlayTimeCallback 回调
     */
    public void setPlayTimeCallback(GameSdk.OnGamePlayTimeCallback onGamePlayTimeCallback) {
        GameSdk.getInstance().setOnGamePlayTimeCallback(onGamePlayTimeCallback);
    }
}
