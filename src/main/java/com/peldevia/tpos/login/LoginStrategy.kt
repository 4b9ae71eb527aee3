/*
 * Contract for a third-party login; the default logout reports success at once without doing any
 * work.
 */
package com.peldevia.tpos.login

/**
 *
 * @ Description：三方登录接口
 */
interface LoginStrategy {

    //三方登录
    fun login(loginRequestBody: LoginRequestBody, loginCallBack: LoginCallback)

    //三方注销
    fun logout(loginRequestBody: LoginRequestBody, logoutCallback: LogoutCallback) {
        logoutCallback.onSucceed()
    }
}
