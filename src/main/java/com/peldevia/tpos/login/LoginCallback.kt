/*
 * Defines how a login strategy reports a result: success with a login response, or a cancel or
 * error carrying a BaseResponse.
 */
package com.peldevia.tpos.login

import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.login.model.TposLoginResponse

/**
 *
 * @ Description：登录回调
 */
interface LoginCallback {

    fun onLoginSuccess(tposResponse: TposLoginResponse)

    fun onLoginCancel(response: BaseResponse)

    fun onLoginError(response: BaseResponse)


}
