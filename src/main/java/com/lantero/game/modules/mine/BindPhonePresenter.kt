/*
 * Drives the phone-binding screen with three network calls through HttpControl, each routed back
 * to the BindPhoneFragment view: fetching the graphic code image, requesting an SMS verification
 * code that must carry the typed graphic code, and the final bind with the SMS code. Each
 * response's isSuccess flag decides the path: on success the matching view method runs, otherwise
 * the server's message is shown as a toast. Transport failures also end in a toast, and every view
 * call uses ?. so it is skipped once the view is gone.
 */
package com.lantero.game.modules.mine

import android.graphics.Bitmap

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class BindPhonePresenter : BasePresenter<BindPhoneFragment>() {

    override fun onCreate() {
    }

    fun sendVerifyCode(phone: String, graphCode: String) {
        HttpControl.getInstance().sendSms(phone, graphCode, object : RxSubscribe<EmptyDataBean>(view) {
            override fun onSuccess(t: EmptyDataBean) {
                if (t.isSuccess) {
                    view?.sendVerifyCodeSuccess()
                } else {
                    view?.showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
            }

        })
    }

    fun bindPhone(phone: String, verifyCode: String) {
        HttpControl.getInstance().bindPhone(phone, verifyCode, object : RxSubscribe<EmptyDataBean>(view) {
            override fun onSuccess(t: EmptyDataBean) {
                if (t.isSuccess) {
                    view?.bindPhoneSuccess()
                } else {
                    view?.showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
            }
        })
    }

    fun getGraphCodeImage() {
        HttpControl.getInstance().graphCode(object : RxSubscribe<Bitmap>(view) {
            // A Bitmap response has no success flag, so any decoded image goes straight to the
            // view.
            override fun onSuccess(t: Bitmap) {
                view?.setGraphCode(t)
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
            }
        })
    }

    override fun onFinish() {
    }
}
