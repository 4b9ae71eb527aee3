/*
 * Fetches game tasks by type for TaskGamesFragment and logs each raw response as JSON. On success
 * it passes the inner list to setGameTasks; otherwise it toasts the server message. The loading
 * dialog opened at the start is closed on both success and failure.
 */
package com.lantero.game.modules.home

import android.util.Log

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.BatchArrayBean
import com.lantero.game.data.bean.GameTaskBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.google.gson.Gson

class TaskGamesPresenter : BasePresenter<TaskGamesFragment>() {

    fun getGameTasks(type: String) {
        view?.showLoadingDialog()
        HttpControl.getInstance().getGameTasks(type, object : RxSubscribe<BatchArrayBean<GameTaskBean>>(view) {
            override fun onSuccess(t: BatchArrayBean<GameTaskBean>) {
                Log.d("getGameTasks", Gson().toJson(t))
                if (t.isSuccess) {
                    // The task list sits one level down, in t.data.data.
                    view?.setGameTasks(t.data.data)
                } else {
                    view?.showToast(t.msg)
                }
                view?.closeLoadingDialog()
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
                view?.closeLoadingDialog()
            }

        })
    }

    override fun onCreate() {

    }

    override fun onFinish() {

    }
}
