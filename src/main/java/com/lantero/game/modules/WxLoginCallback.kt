/*
 * Handles tpos login results. Success is posted to the UI thread, where it runs
 * MainActivity.wxLoginSuccess with the isNewUserRedPacketLogin flag. Cancel and error show a
 * toast, and a default message is filled in when the response carries none.
 */
package com.lantero.game.modules

import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.login.LoginCallback
import com.peldevia.tpos.login.model.TposLoginResponse

class WxLoginCallback(val activity: MainActivity, val isNewUserRedPacketLogin: Boolean) : LoginCallback {
    override fun onLoginSuccess(tposResponse: TposLoginResponse) {
        activity.runOnUiThread(WxLoginSuccessRunnable(this, tposResponse))
    }

    override fun onLoginCancel(baseResponse: BaseResponse) {
        // The default text is written back into the response object itself before the toast reads
        // it.
        if (baseResponse.errorMessage.isNullOrEmpty()) {
            baseResponse.errorMessage = "登录取消"
        }
        activity.showToast(baseResponse.errorMessage)
    }

    override fun onLoginError(baseResponse: BaseResponse) {
        if (baseResponse.errorMessage.isNullOrEmpty()) {
            baseResponse.errorMessage = "登录失败"
        }
        activity.showToast(baseResponse.errorMessage)
    }
}
