/*
 * Wraps CmGameSdk behind one lazily created shared instance. init copies a BQInitParams into a
 * CmGameAppInfo: app id and host, two groups of ad slot ids, three reward probabilities, and fixed
 * game-list ad settings. It then starts the SDK with a Glide-based image loader and creates a
 * guest account, in that order. The remaining methods pass straight through to CmGameSdk to start
 * a game, read game lists, look up one game's info and get its play count.
 */
package com.lantero.thirdsdklib;

import android.app.Application;

import com.lantero.thirdsdklib.bean.BQInitParams;
import com.lantero.thirdsdklib.utils.CmGameImageLoader;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

public class BaoQuAPI {

    private BaoQuAPI() {
    }

    /**
     * Marked volatile so that the double-checked lock in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile BaoQuAPI INSTANCE;

    public static BaoQuAPI getInstance() {
        // The outer check skips locking once the instance exists; the inner check, made under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (BaoQuAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaoQuAPI();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * CmGameSdk 初始化
     *
     * @param application 上下文
     * @param param       初始化的一些参数
     */
    public void init(Application application, BQInitParams param) {
        // param must be non-null; appId and host have no default in BQInitParams, so unset ones
        // reach the SDK as null.
        CmGameAppInfo appInfo = new CmGameAppInfo();
        appInfo.setAppId(param.appId);
        appInfo.setAppHost(param.host);
        //设置头条相关广告id
        CmGameAppInfo.TTInfo ttInfo = new CmGameAppInfo.TTInfo();
        // Every TT slot id defaults to an empty string in BQInitParams, so an unset slot reaches
        // the SDK as an empty string rather than null.
        ttInfo.setGameListExpressFeedId(param.tt_gameListExpressFeedId);//游戏列表插屏feed广告位id，非必填
        ttInfo.setRewardVideoId(param.tt_rewardVideoId);//激励视频广告位id，非必填
        ttInfo.setFullVideoId(param.tt_fullVideoId);//全屏视频广告位id，非必填
        ttInfo.setExpressInteractionId(param.tt_expressInteractionId);//插屏广告位id，非必填
        ttInfo.setExpressBannerId(param.tt_expressBannerId);//Banner广告位id，非必填
        ttInfo.setGameEndExpressFeedAdId(param.tt_gameEndExpressFeedAdId);//游戏退出扣留非模版feed广告位id，非必填
        ttInfo.setGameLoad_EXADId(param.tt_gameLoad_EXADId);//插屏模板广告id， 非必填
        ttInfo.setGamelistExpressInteractionId(param.tt_gamelistExpressInteractionId);//游戏列表插屏广告模板 id， 非必填
        appInfo.setTtInfo(ttInfo);

        //设置广点通相关广告
        CmGameAppInfo.GDTAdInfo gdtAdInfo = new CmGameAppInfo.GDTAdInfo();
        gdtAdInfo.setAppId(param.gdt_appId);
        gdtAdInfo.setBannerId(param.gdt_bannerId);
        gdtAdInfo.setInterId(param.gdt_interId);
        gdtAdInfo.setRewardVideoId(param.gdt_rewardVideoId);
        appInfo.setGdtAdInfo(gdtAdInfo);

        //激励视频广告奖励phb概率
        appInfo.setRewardAdProbability(param.rewardAdProbability);
        //banner广告奖励phb概率
        appInfo.setBannerAdProbability(param.bannerAdProbability);
        //插屏广告奖励phb概率
        appInfo.setExpressInterAdProbability(param.interAdProbability);

        // These game-list ad settings are hard-coded here and cannot be changed through
        // BQInitParams.
        CmGameAppInfo.GameListAdInfo gameListAdInfo = new CmGameAppInfo.GameListAdInfo();
        //配置游戏列表广告
        gameListAdInfo.setHotGameListAdShow(true);
        gameListAdInfo.setNewGameListAdShow(true);
        gameListAdInfo.setMoreGameListAdShow(true);
        gameListAdInfo.setMoreGameListAdInternal(4);
        appInfo.setGameListAdInfo(gameListAdInfo);

        CmGameSdk.initCmGameSdk(application, appInfo, new CmGameImageLoader());

        // Runs only after initCmGameSdk has returned; getInstance() is the same object as this
        // when init was called through the singleton.
        getInstance().generateTouristAccount();

    }

    /**
     * 生成游客账户
     */
    public void generateTouristAccount() {
        CmGameSdk.initCmGameAccount();
    }

    /**
     * 免登录游戏
     *
     * @param gameId 游戏id
     */
    public void startGame(String gameId) {
        // An id the SDK does not report as present is ignored without any error or return value,
        // so callers cannot tell whether a game opened.
        if (CmGameSdk.hasGame(gameId)) {
            CmGameSdk.startH5Game(gameId);
        }
    }

    /**
     * 获取游戏列表
     *
     * @return List<GameInfo> 游戏列表
     */
    public List<GameInfo> getGameList() {
        return CmGameSdk.getGameInfoList();
    }

    /**
     * 获取热门游戏列表
     *
     * @return List<GameInfo> 游戏列表
     */
    public List<GameInfo> getHotGameList() {
        return CmGameSdk.getHotGameInfoList();
    }

    /**
     * 获取最新游戏列表
     *
     * @return List<GameInfo> 游戏列表
     */
    public List<GameInfo> getNewGameList() {
        return CmGameSdk.getNewGameInfoList();
    }


    /**
     * 获取最近游戏列表
     *
     * @return List<GameInfo> 游戏列表
     */
    public List<GameInfo> getLastPlayGameList() {
        return CmGameSdk.getLastPlayGameInfoList();
    }


    /**
     * 通过根据游戏id获取游戏信息
     *
     * @param id 游戏id
     * @return GameInfo 游戏信息
     */
    public GameInfo getGameInfoById(String id) {
        return CmGameSdk.getGameInfoByGameId(id);
    }

    /**
     * 通过游戏id获取游戏玩过人数
     *
     * @param id 游戏id
     * @return int 玩过人数
     */
    public int getGamePlayNumbersById(String id) {
        // Returns the SDK's count unchanged, with no check that the id exists.
        return CmGameSdk.getGamePlayNumbers(id);
    }


}
