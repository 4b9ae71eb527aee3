/*
 * Obtains an H5 game token for the logged-in user, caches it in preferences with its expiry time,
 * and delivers it to queued callbacks. requestGameToken queues a callback and calls
 * fetchGameToken. If the user is not logged in, fetchGameToken logs in first. Otherwise it hands
 * out a still-valid cached token at once, and starts a network request when the token is invalid,
 * past its expiry, or last fetched more than an hour ago. requestH5GameToken makes that request on
 * a background task, saves a good result and reports it through an HttpCallback2. On failure it
 * goes through retryTokenRequest, which retries up to three times and then reports the error.
 * Every result ends in notifyTokenResult, which drains the shared callback list.
 */
package com.cmcm.cmgame.account;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IResultCallBack;
import com.cmcm.cmgame.LoginCallback2;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.cmcm.cmgame.report.ReportEvent2;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.ThreadUtils;
import com.cmcm.cmgame.utils.TokenValidator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Retrieve H5 game token from server
 */
public class GameTokenManager {
    /**
     * A single counter shared by all token requests. It is reset to 0 on success and after retries
     * run out.
     */
    private static int retryCount;
    /**
     * Time in milliseconds of the last successful token fetch. A value of 0 means no fetch has
     * succeeded in this process.
     */
    private static long lastRequestTime;
    /**
     * Guarded by synchronizing on the list itself, both when callbacks are added and when they are
     * drained.
     */
    public static ArrayList<IResultCallBack> callbacks = new ArrayList<>();

    public static void requestGameToken(IResultCallBack callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
        // Every call starts its own fetch. The first result to arrive is delivered to all
        // callbacks queued up to that point.
        fetchGameToken();
    }

    private static void notifyTokenResult(String gameToken, String errorMsg) {
        // TokenValidator decides the outcome. An invalid token is delivered as null, together with
        // the given error text or "Invalid GameToken".
        boolean isValid = TokenValidator.isValid(gameToken);
        String errMsg;
        final String token;
        if (isValid) {
            token = gameToken;
            errMsg = null;
        } else {
            token = null;
            errMsg = !TextUtils.isEmpty(errorMsg) ? errorMsg : "Invalid GameToken";
        }

        final ArrayList<IResultCallBack> pending;
        synchronized (callbacks) {
            // Copying and clearing under the lock lets the callbacks run without holding it. A
            // callback that requests a token again is added to the now-empty list.
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        int size = pending.size();
        if (size > 0) {
            GameLog.logInfo("gamesdk_token", "onGameTokenResult => gameToken ["
                + (TextUtils.isEmpty(gameToken) ? gameToken : "***") + "]");
            for (int i = 0; i < size; i++) {
                IResultCallBack callBack = pending.get(i);
                if (callBack != null) {
                    callBack.onResult(token, errMsg);
                }
            }
            // The list was cleared when it was copied, so each queued callback receives exactly one result.
        }
    }

    /**
     * 获取Token
     */
    public static String fetchGameToken() {
        // Turns the HTTP outcome into notifyTokenResult calls: the token string on success, or the
        // exception message on failure.
        final HttpUtils.HttpCallback2 tokenGetCallback = new HttpUtils.HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                notifyTokenResult(response, null);
            }

            @Override
            public void onFailure(Throwable e) {
                notifyTokenResult(null, e.getMessage());
            }
        };
        // Without a login, the token request waits for ensureLogin to succeed, and this method
        // returns null at once.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            UserAccountManager.getInstance().ensureLogin(new LoginCallback2() {
                @Override
                public void onResult(Boolean success, String errMsg) {
                    if (success) {
                        requestH5GameToken(tokenGetCallback);
                    } else {
                        notifyTokenResult(null, errMsg);
                    }
                }
            });
            return null;
        }

        String gameToken = PreferencesUtils.getString("cmcp", null);
        long expireTime = PreferencesUtils.getLong("cmcp-expire-time", 0L);
        // Converted to seconds because it is compared with the stored expire time.
        long currentTime = System.currentTimeMillis() / 1000;

        GameLog.logInfo("gamesdk_token", "getGameToken isLogin: " + UserAccountManager.getInstance().isLoggedIn()
            + " gameToken: " + (TextUtils.isEmpty(gameToken) ? gameToken : "***")
            + " expireTime: " + expireTime + " curTimeSecs: " + currentTime);

        boolean isValid = TokenValidator.isValid(gameToken);
        // 本地没有token、token已过期或者距上次请求已超过一小时
        if (!isValid || isTokenExpired() || currentTime >= expireTime) {
            requestH5GameToken(tokenGetCallback);
        }
        // For example, with a valid token, expireTime of now + 100 and a last fetch two hours ago,
        // a refresh starts and the cached token is delivered right away. The later network result
        // then reaches only callbacks queued after that.
        if (isValid && currentTime < expireTime) {
            notifyTokenResult(gameToken, null);
        }
        // The cached value is returned even when it is invalid or expired and a refresh has been
        // started.
        return gameToken;
    }

    /**
     * 是否过期
     *
     * @return true/false
     */
    private static boolean isTokenExpired() {
        long now = System.currentTimeMillis();
        // For example, a last fetch made 61 minutes ago gives true, and one made 59 minutes ago
        // gives false.
        return lastRequestTime == 0
            || (now - lastRequestTime > TimeUnit.HOURS.toMillis(1));
    }

    /**
     * 请求 H5 token，用于进入游戏使用
     */
    public static void requestH5GameToken(final HttpUtils.HttpCallback2 callback) {
        // These defaults differ from those in fetchGameToken. The values are used only for logging
        // and for isTempGameToken.
        final String gameToken = PreferencesUtils.getString("cmcp", "");
        final long expireTime = PreferencesUtils.getLong("cmcp-expire-time", -1L);
        final long curTimeSecs = System.currentTimeMillis() / 1000;
        final String userToken = UserAccountManager.getInstance().getToken2();
        // 2592000 秒 = 30 天
        final boolean isTempGameToken = (expireTime - 2592000L) > curTimeSecs;
        // With no user token, neither callback method is called, so queued callbacks get no result
        // from this call.
        if (TextUtils.isEmpty(userToken)) {
            GameLog.logInfo("gamesdk_token", "requestH5GameToken token is null and isTempGameToken: "
                + isTempGameToken + " savedGameToken: " + (TextUtils.isEmpty(gameToken) ? gameToken : "***"));
            return;
        }
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                TokenGetBean tokenGetBean = new TokenGetBean();
                tokenGetBean.setApp_id(CmGameSdk.getCmGameAppInfo().getAppId());
                tokenGetBean.setToken(userToken);
                ArrayList<String> channelIds = new ArrayList<>();
                channelIds.add("cmcp");
                tokenGetBean.setChannel_id(channelIds);
                String params = JsonUtils.toJson(tokenGetBean);
                String tokenRequestUrl = TokenUrl.getTokenUrl();
                try {
                    GameLog.logInfo("gamesdk_token", "getTokenUrl: " + tokenRequestUrl);
                    String response = HttpUtils.get(tokenRequestUrl, null, params);
                    ResponseBean responseBean = JsonUtils.fromJson(new TypeToken<ResponseBean>() {
                    }, response);
                    if (responseBean != null && responseBean.isSuccess()) {
                        Map<String, GameTokenBean> tokens = responseBean.getData();
                        GameTokenBean tokenBean = tokens != null ? tokens.get("cmcp") : null;
                        if (tokenBean != null) {
                            String game_token = tokenBean.getGame_token();
                            long expire_time = tokenBean.getExpire_time();
                            GameLog.logInfo("gamesdk_token", "saveGameTokenToLocal isTempGameToken: " + isTempGameToken
                                + " game_token: " + (TextUtils.isEmpty(game_token) ? game_token : "***")
                                + " expire_time: " + expire_time);
                            saveGameToken(tokenBean);
                            // Recording the fetch time makes isTokenExpired return false for the
                            // next hour.
                            lastRequestTime = System.currentTimeMillis();
                            retryCount = 0;
                            if (callback != null) {
                                callback.onSuccess(game_token);
                            }
                        } else {
                            GameLog.logInfo("gamesdk_token", "initGameAccountInfo fail response: " + response);
                            new ReportEvent2().report(3, 2, "请求到的数据为空", params, response);
                            // Each retry schedules a fresh background task through
                            // requestH5GameToken. Counting the first call, up to four attempts run
                            // before failure is reported.
                            retryTokenRequest(callback, "GetToken: Missing data");
                        }
                    } else {
                        GameLog.logInfo("gamesdk_token", "initGameAccountInfo fail2 response: " + response);
                        String errorMsg = "GetToken: ";
                        if (responseBean == null) {
                            errorMsg += "Network error";
                        } else {
                            errorMsg += responseBean.getCode() + " " + responseBean.getMsg();
                        }
                        retryTokenRequest(callback, errorMsg);
                        new ReportEvent2().report(3, 1, "请求失败", params, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GameLog.logInfo("gamesdk_token",
                        "initGameAccountInfo fail3 e: " + e.getMessage());
                    retryTokenRequest(callback, "Exception: " + e.getMessage());
                    new ReportEvent2().report(3, 3, "请求异常", params, "requestH5GameToken error" + e.getMessage());
                }
            }

            @Override
            public String getTaskName() {
                return "initGameAccountInfo";
            }
        });
    }

    /**
     * 请求 H5 token 最多重试 3 次
     *
     * @param callback 回调
     * @param errMsg   错误信息
     */
    private static void retryTokenRequest(HttpUtils.HttpCallback2 callback, String errMsg) {
        // 失败后重试 3 次
        if (retryCount < 3) {
            retryCount++;
            requestH5GameToken(callback);
        } else {
            // Reset before failure is reported, so the next request starts again with three
            // retries.
            retryCount = 0;
            saveGameToken(null);
            if (callback != null) {
                // When the callback is the one built in fetchGameToken, errMsg reaches the queued
                // callbacks as the exception message.
                callback.onFailure(new RuntimeException(errMsg));
            }
        }
    }

    /**
     * 本地存储 Token
     *
     * @param tokenBean token
     */
    private static void saveGameToken(GameTokenBean tokenBean) {
        // A null bean leaves the stored token and expiry untouched.
        if (tokenBean != null) {
            PreferencesUtils.putString("cmcp", tokenBean.getGame_token());
            PreferencesUtils.putLong("cmcp-expire-time", tokenBean.getExpire_time());
        }
    }
}
