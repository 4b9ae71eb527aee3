/*
 * Keeps the current user's account state (token, uid and restore payload) in an in-memory
 * UserInfoBean backed by persisted preferences, and runs the HTTP requests that fill it.
 * ensureLogin is the entry point. When no uid and token are present, it chooses auth login if a
 * restore payload exists and tourist login otherwise. Both requests end in updateLoginInfo on
 * success. Getters read the cached bean first and fall back to preferences when it is null, as
 * after clearLoginInfo or before any login in this process. setRestorePayload lets the host hand
 * in a payload before or after SDK init. refreshTokenIfNeeded renews the token at most once per
 * calendar day.
 */
package com.cmcm.cmgame.account;

import android.text.TextUtils;

import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.LoginCallback2;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.bean.RefreshTokenBean;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.membership.IVipOutsideCallback;
import com.cmcm.cmgame.membership.MemberInfoManager;
import com.cmcm.cmgame.membership.VipCallbacks;
import com.cmcm.cmgame.report.ReportEvent2;
import com.cmcm.cmgame.utils.AccountCacheUtils;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.google.gson.Gson;

import okhttp3.RequestBody;

public class UserAccountManager {

    /**
     * Private so the single instance comes only from getInstance.
     */
    private UserAccountManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first loaded, and JVM class initialization
     * makes that creation thread-safe without explicit locking.
     */
    public static UserAccountManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final UserAccountManager INSTANCE = new UserAccountManager();
    }

    /**
     * Guards reads and writes of the userInfo reference. It does not guard changes to the bean's
     * own fields.
     */
    private final Object lock = new Object();
    /**
     * Null until a successful login in this process and again after clearLoginInfo. While null,
     * every getter answers from preferences instead.
     */
    private UserInfoBean userInfo;
    /**
     * Payload given to setRestorePayload before SDK init. It lives only in memory until
     * getTrulyRestorePayload copies it into storage, and it is never cleared afterwards.
     */
    private String tmpRestorePayLoad;

    private UserInfoBean getCachedUserInfo(){
        synchronized(lock){
            return userInfo;
        }
    }

    private void setCachedUserInfo(UserInfoBean user){
        synchronized (lock) {
            userInfo = user;
        }
    }

    // 获取token
    public String getToken2() {
        UserInfoBean user = getCachedUserInfo();
        // A cached bean wins even if its token is empty. The preference fallback of "" makes
        // isLoggedIn false.
        return user != null ? user.getToken()
                : PreferencesUtils.getString("key_biz_token_cache", "");
    }

    // 获取用户id
    public long getUid2() {
        UserInfoBean user = getCachedUserInfo();
        // The fallback 0 is the value isLoggedIn treats as no user.
        return user != null ? user.getUid()
                : PreferencesUtils.getLong("key_user_id_cache", 0);
    }

    // 获取RestorePayLoad
    public String getRestorePayload() {
        UserInfoBean user = getCachedUserInfo();
        return user != null ? user.getRestorePayLoad()
                : PreferencesUtils.getString("key_restore_payload_cache", "");
    }

    /**
     * initedSDk is unboxed by the negation below, so it must not be null. An empty or null payload
     * is ignored entirely, and no state changes.
     */
    public void setRestorePayload(Boolean initedSDk, String restorePayLoad) {
        if (TextUtils.isEmpty(restorePayLoad)) {
            return;
        }
        GameLog.info("gamesdk_Request",
                "setRestorePayload initedSDk: " + initedSDk + " restorePayload: " + restorePayLoad);
        // Before init, any stored session is wiped and the payload is only parked in memory. The
        // next ensureLogin then finds no stored payload, takes tmpRestorePayLoad through
        // getTrulyRestorePayload and runs auth login.
        if (!initedSDk) {
            // 清除登录缓存数据，把传入的值放入临时变量
            AccountCacheUtils.clear();
            clearLoginInfo();
            tmpRestorePayLoad = restorePayLoad;
        } else {
            // 已经初始化过
            String savedRestorePayLoad = PreferencesUtils.getString("key_restore_payload_cache", "");
            GameLog.info("gamesdk_Request",
                    "setRestorePayload initedSDk: " + true + " savedRestorePayLoad: " + savedRestorePayLoad);
            // After init, a payload equal to the stored one keeps the current session untouched. A
            // different one switches accounts. For example, stored "A" with passed "B" clears
            // everything, saves "B" and re-runs auth login.
            if (!restorePayLoad.equals(savedRestorePayLoad)) {
                AccountCacheUtils.clear();
                // 传入的值和已保存的值不同，保存传入的值
                clearLoginInfo();
                // Must follow clearLoginInfo, which blanks the payload key. The cached bean is
                // null at this point, so only preferences are written.
                saveRestorePayload(restorePayLoad);
                // 重新授权登录
                authLogin(new LoginCallback2() {
                    @Override
                    public void onResult(Boolean bSuccess, String errorMsg) {
                        if (bSuccess) {
                            refreshTokenIfNeeded();
                        }
                    }
                });
            }
        }
    }

    // 是否登录（是否存在token和id）
    public boolean isLoggedIn() {
        // Both a nonzero uid and a non-empty token are required. Either may come from the cached
        // bean or from preferences.
        return getUid2() != 0 && !TextUtils.isEmpty(getToken2());
    }

    // 获取全局账户信息与状态
    public void ensureLogin(final LoginCallback2 callback) {
        // The callback is called once on every path. Here it is called synchronously, while the
        // login paths call it from their HTTP callbacks.
        if (!isLoggedIn()) {
            if (!TextUtils.isEmpty(getTrulyRestorePayload())) {
                authLogin(callback);
            } else {
                touristLogin(callback);
            }
        } else {
            // VIP state is checked only when a session already exists, not after a fresh login
            // through either request.
            checkVipState();
            callback.onResult(true, null);
        }
    }

    // 游客登录
    private void touristLogin(final LoginCallback2 callback) {
        GameLog.debug("gamesdk_Request", "get tourist account");
        final String url = AccountUrls.touristLoginUrl;
        // Rejects an empty address or one without an http: or https: prefix, and fails through the
        // callback before any request is built.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            GameLog.info("gamesdk_Request", "guestLogin error and url: " + url);
            callback.onResult(false, "GuestLogin: Invalid URL");
            return;
        }

        // The string from buildRequestParams serves as the JSON body and as input to buildHeaders.
        // It is also attached to every failure report.
        final String nonce = HttpUtils.buildRequestParams();
        RequestBody body = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, nonce);

        HttpUtils.post(url, HttpUtils.buildHeaders(nonce),
                body, new HttpUtils.HttpCallback2() {
                    @Override
                    public void onSuccess(String response) {
                        LoginInfoBean res = new Gson().fromJson(response, LoginInfoBean.class);
                        if (res.getRespCommon() != null) {
                            int code = res.getRespCommon().getRet();
                            // A ret of 0 means success. updateLoginInfo still returns without
                            // storing anything if the user info or token is missing, yet the
                            // callback below reports true regardless.
                            if (code == 0) {
                                GameLog.info("gamesdk_Request", "游客登录成功");
                                updateLoginInfo(res);
                                callback.onResult(true, null);
                            } else {
                                GameLog.warn("gamesdk_Request", "游客登录失败，ret：" + nonce + " === " + response);
                                callback.onResult(false, "GuestLogin: " + code + " " + res.getRespCommon().getMsg());
                                // Every report from tourist login passes 1 as its first argument,
                                // refresh passes 2 and auth login passes 4.
                                new ReportEvent2().report(1,1, "请求失败", nonce, response);
                            }
                        } else {
                            GameLog.warn("gamesdk_Request", "游客登录数据异常");
                            callback.onResult(false, "GuestLogin: Invalid RespCommon");
                            new ReportEvent2().report(1,3, "请求异常", nonce, response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        GameLog.error("gamesdk_Request", "游客登录失败", t);
                        callback.onResult(false, "GuestLogin: Post Failed " + t.getMessage());
                        new ReportEvent2().report(1,3, "请求异常", nonce, "error: " + t.getMessage());
                    }
                });
    }

    /**
     * Runs entirely under lock. setCachedUserInfo takes the same lock again, which Java monitors
     * allow. A null user or an empty token leaves the previous state untouched. The account
     * callback also runs while the lock is held.
     */
    public void updateLoginInfo(LoginInfoBean loginInfo) {
        synchronized (lock) {
            UserInfoBean userInfo = loginInfo.getUserInfo();
            if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
                GameLog.warn("gamesdk_Request", "更新用户数据，token为空");
                new ReportEvent2().report(1,2, "请求到的数据为空", "", "");
                return;
            }
            GameLog.info("gamesdk_Request",
                    "updateLoginInfo loginInfo: " + userInfo.getRestorePayLoad());
            setCachedUserInfo(userInfo);
            PreferencesUtils.putString("key_biz_token_cache", userInfo.getToken());
            PreferencesUtils.putLong("key_user_id_cache", userInfo.getUid());
            // The payload is written even when empty, which overwrites any earlier stored payload.
            PreferencesUtils.putString("key_restore_payload_cache", userInfo.getRestorePayLoad());
            PreferencesUtils.putBoolean("key_account_is_login", true);

            UserInfoBean.Mobile mobile = userInfo.getMobile();
            // A missing mobile is stored as an empty string, so no stale number from a previous
            // account survives.
            PreferencesUtils.putString("key_masked_mobile",
                    mobile != null ? mobile.getMaskedMobile() : "");
            // 回调GameSDK账户信息
            IGameAccountCallback callback = AccountHelper.getGameAccountCallback();
            // The host hears about the account only when the payload is non-empty.
            if (!TextUtils.isEmpty(userInfo.getRestorePayLoad()) && callback != null) {
                callback.onGameAccount(userInfo.getRestorePayLoad());
            }
        }
    }

    // 重新拉取游戏token
    public void resetSession() {
        // Fetching the game token is left entirely to GameTokenManager, and no account state here
        // changes.
        GameTokenManager.fetchGameToken();
    }

    // 清空缓存信息
    public void clearLoginInfo() {
        // Writes the field under the lock through setCachedUserInfo. The reset also
        // clears the cmcp values and puts -1 as their expiry.
        setCachedUserInfo(null);
        // With the cache null, a uid of 0 and an empty token make isLoggedIn false at once.
        // key_last_refresh_token is not reset, so a new login on the same day skips the refresh.
        PreferencesUtils.putString("key_biz_token_cache", "");
        PreferencesUtils.putLong("key_user_id_cache", 0);
        PreferencesUtils.putString("key_restore_payload_cache", "");
        PreferencesUtils.putBoolean("key_account_is_login", false);
        PreferencesUtils.putString("cmcp", "");
        PreferencesUtils.putLong("cmcp-expire-time", -1);
    }

    //刷新token
    public void refreshTokenIfNeeded() {
        // 若未登录，不需要刷新token
        if (!isLoggedIn()) {
            GameLog.info("gamesdk_Request", "未登录，不需要刷新token");
            return;
        }

        // The timestamp is in milliseconds, and 0 means never refreshed. For example, a successful
        // refresh at 09:00 today blocks every further attempt until AdTrackingUtils.isToday turns
        // false on a later day.
        long lastRefreshTokenTime = PreferencesUtils.getLong("key_last_refresh_token", 0);
        if (lastRefreshTokenTime > 0 && AdTrackingUtils.isToday(lastRefreshTokenTime)) {
            GameLog.info("gamesdk_Request", "今天刷新token已完成");
            return;
        }

        GameLog.info("gamesdk_Request", "开始刷新token");
        final String url = AccountUrls.refreshTokenUrl;
        // There is no callback here, so an invalid address only logs and returns.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            GameLog.info("gamesdk_Request", "performRefreshToken error and url: " + url);
            return;
        }

        final String nonce = HttpUtils.buildRequestParams();
        RequestBody body = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, nonce);

        HttpUtils.post(url, HttpUtils.buildHeaders(nonce), body, new HttpUtils.HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                RefreshTokenBean res = new Gson().fromJson(response, RefreshTokenBean.class);
                if (res.getRespCommon() != null) {
                    int code = res.getRespCommon().getRet();
                    if (code == 0) {
                        // A ret of 0 with an empty refresh token stores nothing and leaves the
                        // timestamp alone, so another attempt is allowed the same day.
                        if (!TextUtils.isEmpty(res.getRefreshToken())) {
                            GameLog.info("gamesdk_Request", "刷新token成功");
                            // 刷新token成功
                            setToken2(res.getRefreshToken());
                            // The daily mark is written only after a usable token was saved.
                            PreferencesUtils.putLong("key_last_refresh_token",
                                    System.currentTimeMillis());
                            // A new payload is optional in the response. When present, it replaces
                            // the stored one before the host callback is told.
                            if (!TextUtils.isEmpty(res.getRestorePayload())) {
                                saveRestorePayload(res.getRestorePayload());
                                // 回调GameSDK账户信息
                                IGameAccountCallback callback =
                                        AccountHelper.getGameAccountCallback();
                                if (callback != null) {
                                    callback.onGameAccount(res.getRestorePayload());
                                }
                            }
                        } else {
                            new ReportEvent2().report(2, 2, "请求到的数据为空", nonce, response);
                        }
                    } else {
                        // 返回码异常
                        GameLog.warn("gamesdk_Request", "刷新token失败，ret：" + code);
                        new ReportEvent2().report(2, 3, "请求异常", nonce, response);
                    }
                } else {
                    GameLog.warn("gamesdk_Request", "刷新token数据异常");
                    new ReportEvent2().report(2, 1, "请求失败", nonce, response);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                GameLog.error("gamesdk_Request", "请求刷新token接口异常了：", t);
                new ReportEvent2().report(2, 3, "请求异常", nonce, "error: " + t.getMessage());
            }
        });
    }

    // 登录
    private void authLogin(final LoginCallback2 callback) {
        GameLog.info("gamesdk_Request", "开始AuthLogin");
        // This posts no payload itself. The payload that made ensureLogin pick this path is
        // already in storage by now.
        final String url = AccountUrls.authLoginUrl;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            GameLog.info("gamesdk_Request", "performAuthLogin error and url: " + url);
            callback.onResult(false, "AuthLogin: Invalid URL");
            return;
        }

        final String nonce = HttpUtils.buildRequestParams();
        RequestBody body = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, nonce);

        HttpUtils.post(url, HttpUtils.buildHeaders(nonce), body, new HttpUtils.HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                LoginInfoBean res = new Gson().fromJson(response, LoginInfoBean.class);
                if (res.getRespCommon() != null) {
                    int code = res.getRespCommon().getRet();
                    if (code == 0) {
                        GameLog.info("gamesdk_Request","AuthLogin成功");
                        // Unlike the tourist path, this rejects an empty token here so the
                        // callback gets a specific error. A missing user info counts as empty too.
                        if (res.getUserInfo() == null || TextUtils.isEmpty(res.getUserInfo().getToken())) {
                            callback.onResult(false, "AuthLogin: Empty Token");
                            GameLog.info("gamesdk_Request",
                                    "performAuthLogin，token为空");
                            new ReportEvent2().report(4, 2, "请求到的数据为空", nonce, response);
                        } else {
                            // updateLoginInfo runs only once the token is known to be non-empty,
                            // so here it always stores the session.
                            updateLoginInfo(res);
                            callback.onResult(true, null);
                        }
                    } else {
                        // 返回码异常
                        GameLog.warn("gamesdk_Request", "AuthLogin失败，ret：" + code);
                        callback.onResult(false, "AuthLogin: " + code + " " + res.getRespCommon().getMsg());
                        new ReportEvent2().report(4, 1, "请求失败", nonce, response);
                    }
                } else {
                    GameLog.warn("gamesdk_Request", "AuthLogin数据异常");
                    callback.onResult(false, "AuthLogin: Invalid RespCommon");
                    new ReportEvent2().report(4, 3, "请求异常", nonce, response);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                GameLog.error("gamesdk_Request", "请求AuthLogin接口异常了：", t);
                callback.onResult(false, "AuthLogin: Post Failed " + t.getMessage());
                new ReportEvent2().report(4, 3, "请求异常", nonce, "error: " + t.getMessage());
            }
        });
    }

    // 设置token
    private void setToken2(String token) {
        // Changes the shared bean outside the lock and keeps memory and preferences in step. With
        // no cached bean, only preferences change.
        UserInfoBean user = getCachedUserInfo();
        if (user != null) {
            user.setToken(token);
        }
        PreferencesUtils.putString("key_biz_token_cache", token);
    }

    // 更新restorePayload
    private void saveRestorePayload(String restorePayload) {
        // Same pattern as setToken2: the bean is updated if one is cached, and preferences are
        // always written.
        UserInfoBean user = getCachedUserInfo();
        if (user != null) {
            user.setRestorePayLoad(restorePayload);
        }
        PreferencesUtils.putString("key_restore_payload_cache", restorePayload);
    }

    // 获取正真的restorePayload信息
    private String getTrulyRestorePayload() {
        // A stored payload wins. Otherwise the parked temporary one is persisted and returned. For
        // example, after setRestorePayload(false, "X"), storage holds "" and so "X" is saved and
        // returned. With neither, "" sends ensureLogin to tourist login.
        String restorePayLoad = getRestorePayload();
        GameLog.info("gamesdk_Request", "getTrulyRestorePayload restorePayLoad: " + restorePayLoad +
                " tmpRestorePayLoad: " + tmpRestorePayLoad);
        if (!TextUtils.isEmpty(restorePayLoad)) {
            return restorePayLoad;
        }
        if (!TextUtils.isEmpty(tmpRestorePayLoad)) {
            saveRestorePayload(tmpRestorePayLoad);
            return tmpRestorePayLoad;
        }
        return "";
    }

    // 检查是否vip
    private void checkVipState() {
        // A host-supplied VIP callback takes priority. An empty VipCallbacks.Callback is
        // registered before the host is asked for the state. Without one, the internal member-info
        // refresh runs instead.
        IVipOutsideCallback callback = AccountHelper.getVipOutsideCallback();
        if (callback != null) {
            VipCallbacks.setCallback(new VipCallbacks.Callback(){});
            callback.requestVipState();
        }else{
            MemberInfoManager.refreshMemberInfo();
        }
    }

    // 单独保存uid和token
    public void saveUidAndToken(long uid, String token) {
        // The payload is blanked in memory and storage, so a later ensureLogin without a session
        // goes to tourist login. A uid of 0 or an empty token leaves isLoggedIn false.
        // key_account_is_login and the masked mobile are not touched.
        UserInfoBean user = getCachedUserInfo();
        if (user != null) {
            user.setUid(uid);
            user.setToken(token);
            user.setRestorePayLoad("");
        }
        PreferencesUtils.putLong("key_user_id_cache", uid);
        PreferencesUtils.putString("key_biz_token_cache", token);
        PreferencesUtils.putString("key_restore_payload_cache", "");
    }
}
