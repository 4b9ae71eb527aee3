package com.lantero.thirdsdklib;

import android.app.Application;
import android.content.Context;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.MgcAccountManager;
import com.vallavan.lib.leto.listener.ILetoAdRewardListener;
import com.vallavan.lib.leto.listener.ILetoLifecycleListener;
import com.vallavan.lib.leto.listener.ILetoPlayedDurationListener;
import com.vallavan.lib.minigame.GameCenterHomeFragment;
import com.vallavan.lib.minigame.SearchActivity;
import com.leto.game.base.bean.GameModel;
import com.leto.game.base.listener.IJumpListener;
import com.leto.game.base.listener.ILoginCallBack;
import com.leto.game.base.listener.SyncUserInfoListener;

import java.util.List;

/**
 * Facade over Leto and MgcAccountManager. Each method forwards directly to the SDK.
 */
public class LetoAPI {

    private static volatile LetoAPI INSTANCE;

    /**
     * Double-checked locking on a volatile field; the first caller creates the instance.
     */
    public static LetoAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (LetoAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LetoAPI();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * leto初始化
     *
     * @Params application
     */
    public void init(Application application) {
        // Three init overloads map one-to-one onto Leto.init; only one of them should be used.
        Leto.init(application);
    }

    /**
     * leto新初始化 设置游戏圈appid
     *
     * @Params application
     * @Params appID
     */
    public void init(Application application, String appID) {
        Leto.init(application, appID);
    }

    /**
     * leto新初始化 ，初始化小游戏和广告参数(谨慎使用)
     *
     * @Params application
     * @Params gameCircleAppID 游戏圈appid
     * @Params advertAppID     广告appid
     * @Params advertAppKey    广告appKey
     * @Params advertPlacementID 广告的子渠道
     */
    public void init(Application application, String gameCircleAppID, String advertAppID, String advertAppKey, String advertPlacementID) {
        // This overload sets the mini-game id and the ad credentials together.
        Leto.init(application, gameCircleAppID, advertAppID, advertAppKey, advertPlacementID);
    }

    /**
     * leto生命周期监听
     *
     * @Params callback
     */
    public void addLifecycleListener(ILetoLifecycleListener callback) {
        Leto.getInstance().addLetoLifecycleListener(callback);
    }


    /**
     * leto取消生命周期监听
     *
     * @Params callback
     */
    public void removeLifecycleListener(ILetoLifecycleListener callback) {
        Leto.getInstance().removeLetoLifecycleListener(callback);
    }

    /**
     * leto启动单机游戏
     *
     * @Params activity
     * @Params gameId  游戏id
     * @Params url     未使用
     * @Params isMiniGame 是否要打开小游戏
     */
    public void startLocalGame(Context activity, String gameId, String url, Boolean isMiniGame) {
        // gameId is passed in both id positions. The url argument is never forwarded.
        Leto.getInstance().startStandaloneGame(activity, gameId, gameId, isMiniGame);
    }


    /**
     * leto在线版网页游戏
     *
     * @Params activity
     * @Params gameId 游戏id
     * @Params jumpListener 通过id跳转后的回调
     */
    public void startOnlineGame(Context activity, String gameId, IJumpListener jumpListener) {
        Leto.getInstance().jumpMiniGameWithAppId(activity, gameId, jumpListener);
    }


    /**
     * leto 在线版网页游戏
     *
     * @Params activity
     * @Params gameId 游戏id
     * @Params scene
     * @Params jumpListener 通过id跳转后的回调
     */
    public void startOnlineGameWithScene(Context activity, String gameId, LetoScene scene, IJumpListener jumpListener) {
        Leto.getInstance().jumpMiniGameWithAppId(activity, gameId, scene, jumpListener);
    }


    /**
     * leto游戏中心的活动
     *
     * @Params context
     */
    public void startActivityGameCenter(Context context) {
        Leto.getInstance().startGameCenter(context);
    }

    /**
     * leto游戏中心的碎片
     */
    public GameCenterHomeFragment getFragmentGameCenter() {

        // Each call returns a new fragment, so callers must not expect a shared instance.
        return new GameCenterHomeFragment();
    }


    /**
     * leto游戏的的启动
     *
     * @Params context
     * @Params url     跳转的url
     */
    public void startGameWithUrl(Context context, String url) {
        Leto.getInstance().jumpWithUrl(context, url);
    }


    /**
     * 梦开始帐号同步
     *
     * @Params context
     * @Params oamid 用来同步游戏账号
     * @Params userName 用户名
     * @Params autoLogin
     * @Params callback
     */
    public void syncAccount(Context context, String oamid, String userName, Boolean autoLogin, SyncUserInfoListener callback) {
        // This overload omits the WeChat openId and unionId; the other one forwards them.
        MgcAccountManager.syncAccount(context, oamid, userName, autoLogin, callback);
    }

    /**
     * 梦开始帐号同步
     *
     * @Params context
     * @Params oamid 用来同步游戏账号
     * @Params userName 用户名
     * @Params openId   微信的openid
     * @Params unionId  微信的unionid
     * @Params autoLogin 自动登录
     * @Params callback
     */
    public void syncAccount(Context context, String oamid, String userName, String openId, String unionId, Boolean autoLogin, SyncUserInfoListener callback) {
        MgcAccountManager.syncAccount(context, oamid, userName, openId, unionId, autoLogin, callback);
    }

    /**
     * 退出梦开始帐号
     *
     * @Params context
     * @Params callback
     */
    public void exitAccount(Context context, SyncUserInfoListener callback) {
        MgcAccountManager.exitAccount(context, callback);
    }

    /**
     * 梦开始帐号的启动搜索界面
     *
     * @Params context
     */
    public void startSearchGame(Context context) {
        SearchActivity.start(context);
    }

    /**
     * 通过ID收藏游戏
     *
     * @Params context
     * @Params appId
     */
    public void collectGameWithId(Context context, String appId) {
        Leto.getInstance().setFavoriteGame(context, appId);
    }

    /**
     * 取消收藏游戏，通过id
     *
     * @Params context
     * @Params appId
     */
    public void unCollectGameWithId(Context context, String appId) {
        Leto.getInstance().unFavoriteGame(context, appId);
    }

    /**
     * 收藏游戏列表
     *
     * @Params context
     * @Return 返回梦开始收藏的游戏列表
     */
    public List<GameModel> getCollectedGameList(Context context) {
        return Leto.getInstance().getFavorites(context);
    }

    /**
     * 最近玩过的游戏
     *
     * @Params context
     * @Return 最近玩过的游戏列表
     */
    public List<GameModel> getRecentGames(Context context) {
        return Leto.getInstance().getRecentApps(context);
    }


    /**
     * 清除梦开始的游戏数据
     *
     * @Params context
     */
    public void clearCache(Context context) {
        Leto.getInstance().clearCache(context);
    }

    /**
     * 设置自定义登录
     *
     * @Params context
     * @Params uid
     * @Params mobile
     * @Params isLogin 自定义登陆
     */
    public void setLogin(Context context, String uid, String mobile, boolean isLogin) {
        // The callback reports the uid, mobile and isLogin captured here when the SDK later calls
        // show.
        Leto.getInstance().setCustomLogin(context, new ILoginCallBack() {
            @Override
            public void show(Context context) {
                // With no login listener registered, show does nothing.
                if (Leto.getInstance().getLoginListener() != null) {
                    Leto.getInstance().getLoginListener().onLoginSuccess(uid, mobile, isLogin);
                }
            }
        });
    }

    /**
     * 给梦开始SDK设置广告事件监听
     *
     * @Params callback
     */
    public void setDreamWorksAdRewardListener(ILetoAdRewardListener callback) {
        Leto.getInstance().setLetoAdRewardListener(callback);
    }

    /**
     * 给梦开始SDK设置游戏时长监听
     *
     * @Params callback
     */
    public void setDreamWorksPlayDurationListener(ILetoPlayedDurationListener callback) {
        Leto.getInstance().setLetoPlayedDurationListener(callback);
    }

}
