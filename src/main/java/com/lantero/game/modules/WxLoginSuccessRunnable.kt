/*
 * Runnable that, when run, passes the login response and the callback's new-user red packet flag
 * to MainActivity.wxLoginSuccess.
 */
package com.lantero.game.modules

import com.peldevia.tpos.login.model.TposLoginResponse

internal class WxLoginSuccessRunnable(private val outer: WxLoginCallback,
                                      private val response: TposLoginResponse) : Runnable {
    override fun run() {
        outer.activity.wxLoginSuccess(response, outer.isNewUserRedPacketLogin)
    }
}
