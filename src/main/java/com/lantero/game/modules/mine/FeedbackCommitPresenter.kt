/*
 * Submits one feedback entry through HttpControl behind a loading dialog, then tells
 * FeedbackCommitFragment to show its success dialog or shows the server's message as a toast.
 */
package com.lantero.game.modules.mine

import android.util.Log

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.PublicBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.google.gson.Gson

import java.io.File

class FeedbackCommitPresenter : BasePresenter<FeedbackCommitFragment>() {

    override fun onCreate() {
    }

    fun commitFeedback(content: String, id: Int, qq: String, images: List<File>?) {
        view?.showLoadingDialog()
        HttpControl.getInstance().commitFeedback(content, id, qq, images, object : RxSubscribe<ObjectBean<PublicBean>>(view) {
            override fun onSuccess(t: ObjectBean<PublicBean>) {
                Log.d("commitFeedback", Gson().toJson(t))
                // The loading dialog opened at the start is closed on every path: here after the
                // success or server-error branch, and in onFailed before the toast.
                if (t.isSuccess) {
                    view?.commitSuccess()
                } else {

                    view?.showToast(t.msg)
                }

                view?.closeLoadingDialog()
            }

            override fun onFailed(msg: String) {
                view?.closeLoadingDialog()
                view?.showToast(msg)
            }
        })
    }

    override fun onFinish() {
    }
}
