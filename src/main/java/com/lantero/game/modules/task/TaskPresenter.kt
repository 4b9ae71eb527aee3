/*
 * Drives the task tab of the home screen by sending requests through the shared HttpControl
 * singleton and handing parsed results to the attached TaskFragment. The fragment may be absent,
 * so each view call is null-safe. A result reaches the view only when the response's isSuccess
 * flag is set, and failures show the error message as a toast. Two flows chain into further
 * requests: a successful sign-in reloads the sign module, and a successful ad report fetches the
 * video multiplier for the "sign" scene. Each successful response is serialized back to JSON with
 * Gson for debug logging.
 */
package com.lantero.game.modules.task

import android.util.Log

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.ArrayBean
import com.lantero.game.data.bean.HomeSignBean
import com.lantero.game.data.bean.HomeTaskBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.PublicBean
import com.lantero.game.data.bean.SignBean
import com.lantero.game.data.bean.VideoMultipleBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.google.gson.Gson

/**
 * 主页任务
 */
class TaskPresenter : BasePresenter<TaskFragment>() {
    /**
     * These lifecycle hooks are required by BasePresenter and stay empty because the presenter
     * keeps no fields of its own to set up or release.
     */
    override fun onCreate() {
    }

    override fun onFinish() {
    }

    /**
     * 首页 任务
     */
    fun getHomeTask() {
        Log.d("getHomeTask", "getHomeTask")
        HttpControl.getInstance().getHomeTask(object : RxSubscribe<ArrayBean<HomeTaskBean>>(view) {
            override fun onSuccess(bean: ArrayBean<HomeTaskBean>) {
                Log.d("getHomeTask", Gson().toJson(bean))
                // The task list is forwarded only when isSuccess is true; a response that arrives
                // but is not marked successful is only logged, with no toast.
                if (bean.isSuccess) {
                    view?.setTaskData(bean.data)
                }
            }

            override fun onFailed(msg: String) {
                Log.d("getHomeTask", msg)
                view?.showToast(msg)
            }
        })
    }

    /**
     * 首页 签到模块
     */
    fun getHomeSign() {
        HttpControl.getInstance().getHomeSign(object : RxSubscribe<ObjectBean<HomeSignBean>>(view) {
            override fun onSuccess(bean: ObjectBean<HomeSignBean>) {
                Log.d("getHomeSign", Gson().toJson(bean))
                if (bean.isSuccess) {
                    view?.setSignInfo(bean.data)
                }
                // finishRefresh runs on success, on an unsuccessful body and on failure, so the
                // view's refresh state ends however this request finishes.
                view?.finishRefresh()
            }

            override fun onFailed(msg: String) {
                Log.d("getHomeSign", msg)
                view?.showToast(msg)
                view?.finishRefresh()
            }
        })
    }


    /**
     * 最近体现
     */
    fun getWithdrawNotice() {
        // This requests the recent-withdrawal notices under the fixed key "draw-cash-data" and
        // passes the returned strings to the view's flipper unchanged.
        HttpControl.getInstance().getWithdrawNotice("draw-cash-data", object : RxSubscribe<ArrayBean<String>>(view) {
            override fun onSuccess(bean: ArrayBean<String>) {
                Log.d("getWithdrawNotice", Gson().toJson(bean))
                if (bean.isSuccess) {
                    view?.setFlipperData(bean.data)
                }
            }

            override fun onFailed(msg: String) {
                Log.d("getWithdrawNotice", msg)
                view?.showToast(msg)
            }
        })
    }

    /**
     * 每日签到
     */
    fun signIn() {
        Log.d("signIn", "signIn")
        HttpControl.getInstance().signIn(object : RxSubscribe<ObjectBean<SignBean>>(view) {
            override fun onSuccess(bean: ObjectBean<SignBean>) {
                Log.d("signIn", Gson().toJson(bean))
                if (bean.isSuccess) {
                    // The sign module reload is asynchronous, so setSignInData on the next line
                    // runs before the refreshed sign info arrives.
                    getHomeSign()
                    view?.setSignInData(bean.data)
                }
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
            }
        })
    }

    /**
     * 上报广告数据
     */
    fun reportAd(id: Int?) {
        // A null id returns before the loading dialog is shown, so no dialog is left open without
        // a matching close.
        if (id == null) {
            Log.d("reportAd", "id=$id")
            return
        }
        Log.d("reportAd", "id=$id")
        view?.showLoadingDialog()
        HttpControl.getInstance().reportAd("sign", id, object : RxSubscribe<ObjectBean<PublicBean>>(view) {
            override fun onSuccess(bean: ObjectBean<PublicBean>) {
                Log.d("reportAd", Gson().toJson(bean))
                if (bean.isSuccess) {
                    // The dialog is closed right after videoMultiple() is issued, not after the
                    // multiplier arrives.
                    videoMultiple()
                } else {
                    view?.showToast(bean.msg)
                }
                view?.closeLoadingDialog()
            }

            // The loading dialog opened above is also closed on this path.
            override fun onFailed(msg: String) {
                view?.closeLoadingDialog()
                view?.showToast(msg)
                Log.d("reportAd", msg)
            }
        })
    }

    /**
     * 观看视频倍数
     */
    fun videoMultiple() {
        // This runs on its own or after reportAd succeeds, for the "sign" scene. Unlike the home
        // requests, a body that is not marked successful shows its own msg as a toast.
        HttpControl.getInstance().videoMultiple("sign", object : RxSubscribe<ObjectBean<VideoMultipleBean>>(view) {
            override fun onSuccess(bean: ObjectBean<VideoMultipleBean>) {
                Log.d("videoMultiple", Gson().toJson(bean))
                if (bean.isSuccess) {
                    view?.setVideoMultiple(bean.data)
                } else {
                    view?.showToast(bean.msg)
                }
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
            }
        })
    }
}
