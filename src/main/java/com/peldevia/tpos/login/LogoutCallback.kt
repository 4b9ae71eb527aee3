/*
 * Outcome of a logout: success, or failure carrying a BaseResponse.
 */
package com.peldevia.tpos.login

import com.peldevia.tpos.base.BaseResponse

/**
 *
 * @ Description：注销回调
 */
interface LogoutCallback {

    fun onSucceed()

    fun onFailed(baseResponse: BaseResponse)
}
