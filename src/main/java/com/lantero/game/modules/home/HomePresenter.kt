/*
 * Fetches the home game list and keeps it in listData, which HomeFragment reads both to fill its
 * list and to find the tile targets. getGameData shows the fragment's spinner before the request
 * and hides it on either outcome.
 */
package com.lantero.game.modules.home

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.ArrayBean
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.Logger

class HomePresenter : BasePresenter<HomeFragment>() {

    public var listData: ArrayList<HomeGameListBean> = ArrayList<HomeGameListBean>()

    fun getGameData() {
        view?.showLoadingDialog()
        HttpControl.getInstance().homeGameList(object : RxSubscribe<ArrayBean<HomeGameListBean>>(view) {
            override fun onSuccess(t: ArrayBean<HomeGameListBean>) {
                view?.closeLoadingDialog()
                // A reply that fails isSuccess only stops the spinner; listData keeps its old
                // contents and setData is not called.
                if (t.isSuccess()) {
                    listData.clear()
                    listData.addAll(t.data)
                    view?.setData()
                }
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
                Logger.e(msg)
                view?.closeLoadingDialog()
            }
        })
    }

    override fun onCreate() {
    }

    override fun onFinish() {
    }
}
