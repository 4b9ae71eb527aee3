/*
 * Keeps the signed-in user's profile and the wealth it held before the latest change in one
 * process-wide singleton. The profile is stored as JSON under the "userInfo" preference key and
 * the session token under "token". init must run before any accessor, because userInfo and wealth
 * are lateinit. Profile fetch, WeChat login and visitor creation go through HttpControl and feed
 * their results into updateUserInfo, which saves the profile and posts REFRESH_TO_USER_INFO. Login
 * and visitor creation then call getAndSetBaoquToken to attach a game token to CmGameSdk.
 */
package com.lantero.game.helper

import android.text.TextUtils
import android.util.Log
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.BaoQuTokenBean
import com.lantero.game.data.bean.LoginBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.UserBean
import com.lantero.game.data.bean.Wealth
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.Logger
import com.lantero.game.util.SPUtils
import com.cmcm.cmgame.CmGameSdk
import com.cmcm.cmgame.IGameAccountCallback
import com.google.gson.Gson
import com.lanrenia.report.ReportAPI
import org.greenrobot.eventbus.EventBus

object UserHelper {

    /**
     * Reading this before init has run throws UninitializedPropertyAccessException.
     */
    lateinit var userInfo: UserBean

    /**
     * Holds the wealth from before the most recent change. logout, updateUserInfo and
     * updateUserAccount copy the outgoing userInfo.wealth here before replacing it, so this value
     * lags one update behind.
     */
    lateinit var wealth: Wealth

    /**
     * Becomes true only after a successful profile fetch or WeChat login, and logout resets it.
     * createUser leaves it false, so a new visitor's wealth updates are ignored until
     * getUserInfoByNet succeeds.
     */
    var mIsLogin = false

    fun init() {
        // If the stored string is missing or empty, a fresh UserBean is used; otherwise the stored
        // JSON is parsed.
        userInfo = if (TextUtils.isEmpty(SPUtils.get("userInfo") as CharSequence?)) UserBean() else
            Gson().fromJson(SPUtils.get("userInfo"), UserBean::class.java)
        wealth = userInfo.wealth
    }

    fun logout() {
        // If no token is stored, the method returns early and leaves the profile, mIsLogin and
        // saved data unchanged.
        if (TextUtils.isEmpty(SPUtils.get("token") as CharSequence?)) {
            return
        }
        wealth = userInfo.wealth
        userInfo = UserBean()
        mIsLogin = false
        SPUtils.remove("userInfo")
        SPUtils.remove("token")
    }

    fun isActiveAccount(): Boolean {
        // An is_visitor value of 0 counts as an active account; any other value means a visitor.
        return userInfo.is_visitor == 0
    }

    fun getUserId(): String {
        return userInfo.id
    }

    fun isBindPhone(): Boolean {
        return userInfo.phone.isNotEmpty()
    }

    /**
     * 更新用户信息-成员变量
     */
    fun updateUserInfo(userInfo: UserBean) {
        if (this.userInfo !== userInfo) {
            wealth = this.userInfo.wealth
            this.userInfo = userInfo
            SPUtils.save("userInfo", Gson().toJson(userInfo))
        }
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USER_INFO, true))
    }

    /**
     * 更新用户资产-成员变量
     */
    fun updateUserAccount(wealth: Wealth) {
        // When not logged in, the new wealth is dropped with no save and no event.
        if (mIsLogin) {
            this.wealth = userInfo.wealth
            userInfo.wealth = wealth
            val toJson = Gson().toJson(userInfo)
            SPUtils.save("userInfo", toJson)
            EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USER_INFO, true))
        }
    }

    /**
     * 获取并更新用户信息-网络
     */
    fun getUserInfoByNet() {
        HttpControl.getInstance().getUserInfo(object : RxSubscribe<ObjectBean<UserBean>>() {
            override fun onSuccess(bean: ObjectBean<UserBean>) {
                Log.d("UserHelper", "UserBean=${bean.data}")
                if (bean.isSuccess()) {
                    // 获取用户信息成功更改登录状态
                    mIsLogin = true
                    // updateUserInfo saves the new profile and posts the refresh event with true.
                    updateUserInfo(bean.data)
                } else {
                    EventBus.getDefault()
                        .post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USER_INFO, false))
                }
            }

            override fun onFailed(msg: String) {
                Logger.log(msg)
                EventBus.getDefault()
                    .post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USER_INFO, false))
            }

        })
    }

    /**
     * 微信登录-网络
     */
    fun getWechatUserInfoByNet(code: String, isNotify: Boolean = false) {
        HttpControl.getInstance()
            .getWechatUserInfo(code, object : RxSubscribe<ObjectBean<LoginBean>>() {
                override fun onSuccess(bean: ObjectBean<LoginBean>) {
                    if (bean.isSuccess()) {
                        // 获取用户信息成功更改登录状态
                        mIsLogin = true
                        // The token is saved first. The profile update, registration report,
                        // optional new-user reward event and game-token fetch follow in that
                        // order.
                        SPUtils.save("token", bean.data.token)
                        updateUserInfo(bean.data.member)

                        // 注册上报
                        ReportAPI.getInstance().onRegister("wechat")

                        // 通知新人红包奖励
                        if (isNotify) {
                            EventBusHelper.sendEvent(EventBusMsg.CODE.NEW_USER_RED_PACKET_REWARD)
                        }

                        getAndSetBaoquToken()
                    } else {
                        EventBus.getDefault()
                            .post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USER_INFO, false))
                    }
                }

                override fun onFailed(msg: String) {
                    Logger.log(msg)
                    EventBus.getDefault()
                        .post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USER_INFO, false))
                }

            })
    }

    /**
     * If the server's auth is null or empty, the SDK account is cleared. A callback is then
     * registered so that when the SDK reports a non-null token, it is saved locally, sent to the
     * server and restored into the SDK. Otherwise the server token is saved and restored directly.
     * An unsuccessful response does nothing.
     */
    fun getAndSetBaoquToken() {
        HttpControl.getInstance()
            .getBaoquGameToken(object : RxSubscribe<ObjectBean<BaoQuTokenBean>>() {
                override fun onSuccess(t: ObjectBean<BaoQuTokenBean>) {
                    if (t.isSuccess()) {
                        if (t.data.auth.isNullOrEmpty()) {
                            CmGameSdk.clearCmGameAccount()
                            CmGameSdk.setGameAccountCallback(IGameAccountCallback {
                                if (it != null) {
                                    SPUtils.save("baoqu_game_token", it)
                                    HttpControl.getInstance().saveBaoquGameToken(it)
                                    CmGameSdk.restoreCmGameAccount(it)
                                }
                            })
                        } else {
                            SPUtils.save("baoqu_game_token", t.data.auth)
                            CmGameSdk.restoreCmGameAccount(t.data.auth)
                        }
                    }
                }

                // A failed request is ignored, so the SDK account stays as it was.
                override fun onFailed(msg: String) {
                }

            })
    }

    /**
     * 创建不活跃用户
     */
    fun createUser() {
        HttpControl.getInstance().createUser(object : RxSubscribe<ObjectBean<LoginBean>>() {
            override fun onSuccess(t: ObjectBean<LoginBean>) {
                if (t.isSuccess()) {
                    SPUtils.save("token", t.data.token)
                    // Unlike WeChat login, this path does not set mIsLogin.
                    updateUserInfo(t.data.member)

                    // 游客上报
                    ReportAPI.getInstance().onRegister("tourist")

                    getAndSetBaoquToken()

                } else {
                    // Both an unsuccessful response and a request failure post CREATE_USER_FAIL
                    // instead of the refresh event.
                    EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.CREATE_USER_FAIL))
                }
            }

            override fun onFailed(msg: String) {
                EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.CREATE_USER_FAIL))
            }

        })
    }

}
