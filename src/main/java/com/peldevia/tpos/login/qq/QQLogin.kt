/*
 * Implements LoginStrategy for QQ with the Tencent SDK in two stages. login authorizes the user,
 * and the returned JSON supplies the token and openid. A second UserInfo request then adds the
 * nickname and avatar URL before onLoginSuccess receives the filled TposLoginResponse. The
 * callback and request body are kept in fields so these asynchronous stages can reach them, which
 * means login must run before getUserInfo. BaseUiListener turns the SDK's IUiListener results into
 * either a JSONObject or a BaseResponse error.
 */
package com.peldevia.tpos.login.qq

import android.content.Context
import android.text.TextUtils
import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.login.LoginCallback
import com.peldevia.tpos.login.LoginRequestBody
import com.peldevia.tpos.login.LoginStrategy
import com.peldevia.tpos.login.LogoutCallback
import com.peldevia.tpos.login.model.TposLoginResponse
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

class QQLogin() : LoginStrategy {

    /**
     * Only the Context constructor sets this, so login and logout need an instance built with that
     * constructor.
     */
    private lateinit var tencent: Tencent

    private lateinit var loginCallBack: LoginCallback

    private lateinit var loginRequestBody: LoginRequestBody

    lateinit var tposLoginResponse: TposLoginResponse

    constructor(context: Context) : this() {
        tencent = Tencent.createInstance("", context)
        tposLoginResponse = TposLoginResponse()
    }

    override fun login(loginRequestBody: LoginRequestBody, loginCallBack: LoginCallback) {

        // A missing activity or QQ not being installed fails with code -4 before any state is
        // stored.
        if (loginRequestBody.activity == null || !tencent.isQQInstalled(loginRequestBody.activity)) {
            loginCallBack.onLoginError(BaseResponse(-4, "您未安装QQ"))
            return
        }
        this.loginCallBack = loginCallBack
        this.loginRequestBody = loginRequestBody

        // Each attempt starts with a fresh response, so fields from an earlier login do not carry
        // over.
        tposLoginResponse = TposLoginResponse()
        tencent.login(
            loginRequestBody.activity, "all",
            object : BaseUiListener {
                override fun onCompleted(jsonObject: JSONObject) {
                    getUserInfo(jsonObject)
                }

                override fun onCancel() {
                    loginCallBack.onLoginCancel(
                        BaseResponse(
                            -3,
                            "登录取消"
                        )
                    )
                }

                override fun onErr(response: BaseResponse) {
                    loginCallBack.onLoginError(response)
                }
            }
        )
    }

    /**
     * Needs the loginCallBack and loginRequestBody fields that login stores, since both stages
     * read them.
     */
    fun getUserInfo(userInfo: JSONObject) {
        initOpenidAndToken(userInfo)
        updateUserInfo()
    }

    private fun updateUserInfo() {
        val userInfo = UserInfo(loginRequestBody.activity, tencent.qqToken)
        userInfo.getUserInfo(object : BaseUiListener {

            override fun onCompleted(jsonObject: JSONObject) {
                tposLoginResponse.nickname = jsonObject.optString("nickname")
                // The avatar URL comes from the figureurl_qq_2 field, and optString yields an
                // empty string if the field is absent.
                tposLoginResponse.headImgUrl = jsonObject.optString("figureurl_qq_2")
                loginCallBack.onLoginSuccess(tposLoginResponse)
            }

            override fun onCancel() {
                loginCallBack.onLoginCancel(
                    BaseResponse(
                        -3,
                        "登录取消"
                    )
                )
            }

            override fun onErr(response: BaseResponse) {
                loginCallBack.onLoginCancel(response)
            }
        })
    }

    /**
     * 解析openid和accesstoken
     * @param jsonObject 授权返回JSONObject
     */
    private fun initOpenidAndToken(jsonObject: JSONObject) {
        try {
            // getString throws on a missing key, which the catch reports as code -1 with the
            // exception message.
            val token = jsonObject.getString("access_token")
            val expires = jsonObject.getString("expires_in")
            val openId = jsonObject.getString("openid")

            tposLoginResponse.token = token
            tposLoginResponse.openId = openId

            // The token and openid are copied to the response unconditionally, but the SDK session
            // is set only when all three values are non-empty.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                && !TextUtils.isEmpty(openId)
            ) {
                tencent.setAccessToken(token, expires)
                tencent.openId = openId
            }
        } catch (e: Exception) {
            loginCallBack.onLoginError(BaseResponse(-1, e.message))
        }
    }

    override fun logout(loginRequestBody: LoginRequestBody, logoutCallback: LogoutCallback) {
        tencent.logout(loginRequestBody.activity)
        logoutCallback.onSucceed()
    }

    /**
     * Default methods adapt the raw SDK callbacks so implementers only handle a parsed JSONObject
     * or a BaseResponse.
     */
    interface BaseUiListener : IUiListener {
        override fun onComplete(o: Any?) {
            // A null result, or JSON whose string form is empty, is reported as error -2; a
            // non-JSONObject result would make the cast throw.
            if (o != null) {
                val jsonObject = o as JSONObject
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    onCompleted(jsonObject)
                    return
                }
            }
            onErr(BaseResponse(-2, "登录失败"))
        }

        override fun onError(e: UiError?) {
            // A null UiError becomes error -2; otherwise the SDK's own code and message are passed
            // through.
            if (e == null) {
                onErr(BaseResponse(-2, "登录失败"))
                return
            }
            onErr(BaseResponse(e.errorCode, e.errorMessage))
        }

        fun onCompleted(jsonObject: JSONObject)

        fun onErr(response: BaseResponse)
    }
}
