/*
 * Sends the WeChat code to the server with a loading dialog shown while the request runs. On
 * success it forwards the LoginBean to LoginFragment; otherwise it shows a toast with the server
 * or network message.
 */
package com.lantero.game.modules.mine.login

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.LoginBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.Logger

class LoginPresenter : BasePresenter<LoginFragment>() {

    fun wechatLogin(code: String) {
        view?.showLoadingDialog()
        HttpControl.getInstance().wechatLogin(code, object : RxSubscribe<ObjectBean<LoginBean>>() {
            override fun onSuccess(t: ObjectBean<LoginBean>) {
                Logger.log("wechatLogin:${t.isSuccess()}")
                if (t.isSuccess()) {
                    view?.wechatLoginSuccess(t.data)
                } else {
                    view?.showToast(t.msg)
                }
                // The dialog is closed after either branch, so it never outlives a completed
                // request. Every call on view is null-safe, so a detached fragment turns each one
                // into a no-op.
                view?.closeLoadingDialog()
            }

            override fun onFailed(msg: String) {
                view?.closeLoadingDialog()
                view?.showToast(msg)
            }
        })
    }

    override fun onCreate() {
    }

    override fun onFinish() {
    }

}
