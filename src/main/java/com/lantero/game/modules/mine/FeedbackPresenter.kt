/*
 * Loads the feedback category list through HttpControl. When the response's isSuccess flag is set,
 * its data goes to FeedbackFragment.setFeedbackList; otherwise the server message is shown as a
 * toast.
 */
package com.lantero.game.modules.mine

import android.util.Log

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.ArrayBean
import com.lantero.game.data.bean.FeedbackBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.google.gson.Gson

class FeedbackPresenter:BasePresenter<FeedbackFragment> (){
    override fun onCreate() {
    }

    fun getFeedbackList(){
        HttpControl.getInstance().getFeedback(object : RxSubscribe<ArrayBean<FeedbackBean>>(view) {
            override fun onSuccess(t: ArrayBean<FeedbackBean>) {
                // The whole response is logged as JSON under the "getFeedbackList" tag before its
                // flag is checked.
                Log.d("getFeedbackList", Gson().toJson(t))
                if (t.isSuccess) {
                    view?.setFeedbackList(t.data)
                } else {
                    view?.showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {
                Log.d("getFeedbackList", msg)
                view?.showToast(msg)
            }

        })
    }

    override fun onFinish() {
    }
}
