/*
 * Fetches recommendation lists and reports game launches for RecommendFragment. Both list fetches
 * show the fragment's loading state and log the payload as JSON. On success they pass the data to
 * setData; otherwise they toast the server message. Every branch of both fetches closes the
 * loading state. view is nullable, so a detached fragment simply gets no update. openApkGame only
 * logs a successful result.
 */
package com.lantero.game.modules.recommend

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.data.bean.ArrayBean
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.Logger
import com.google.gson.Gson

class RecommendPresenter : BasePresenter<RecommendFragment>() {
    override fun onCreate() {

    }

    override fun onFinish() {

    }

    fun getRecommendList() {
        view?.showLoadingDialog()
        HttpControl.getInstance().recommendGameList(object : RxSubscribe<ArrayBean<HomeGameListBean>>(view) {
            override fun onSuccess(t: ArrayBean<HomeGameListBean>) {
                Logger.log("${RecommendPresenter::class.java.simpleName}:${Gson().toJson(t.data)}")
                // A response can arrive and still fail isSuccess; the data is then not set and
                // t.msg is toasted instead.
                if (t.isSuccess()) {
                    view?.setData(t.data)
                } else {
                    view?.showToast(t.msg)
                }
                // Runs after both branches, so the spinner stops whether or not the data was
                // accepted.
                view?.closeLoadingDialog()
            }

            override fun onFailed(msg: String) {
                view?.closeLoadingDialog()
                view?.showToast(msg)
            }
        })
    }

    fun recommendHotGameList() {
        view?.showLoadingDialog()
        HttpControl.getInstance().recommendHotGameList(object : RxSubscribe<ArrayBean<HomeGameListBean>>(view) {
            override fun onSuccess(t: ArrayBean<HomeGameListBean>) {
                Logger.log("${RecommendPresenter::class.java.simpleName}:${Gson().toJson(t.data)}")
                if (t.isSuccess()) {
                    view?.setData(t.data)
                } else {
                    view?.showToast(t.msg)
                }
                view?.closeLoadingDialog()
            }

            override fun onFailed(msg: String) {
                Logger.log("recommendHotGameList:$msg")
                view?.closeLoadingDialog()
                view?.showToast(msg)
            }
        })
    }

    fun openApkGame(moduleId: String, gameId: String) {
        // Unlike the list fetches, no view is given to the subscriber and a failure is silently
        // dropped.
        HttpControl.getInstance().openApkGame(moduleId, gameId, object : RxSubscribe<EmptyDataBean>() {
            override fun onSuccess(t: EmptyDataBean) {
                Logger.log("openApkGame:${Gson().toJson(t)}")
            }

            override fun onFailed(msg: String) {

            }
        })
    }
}
