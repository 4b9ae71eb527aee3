/*
 * Fetches one page of a game ranking for GameRankingListFragment and feeds it into the fragment's
 * list. The loading dialog opens before the request and closes on every outcome. currentPage
 * decides whether the results replace or extend the list, and it then advances to the page the
 * server reports next.
 */
package com.lantero.game.modules.home.ranking

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.BatchArrayBean
import com.lantero.game.data.bean.GameBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class GameRankingListPresenter: BasePresenter<GameRankingListFragment>() {

    /**
     * Page sent with the next request. A value of 1 makes the result replace the list, and it
     * moves forward only when the server says more pages exist.
     */
    var currentPage = 1

    override fun onCreate() {
    }

    override fun onFinish() {
    }

    fun getGameRank(type: String) {
        view?.showLoadingDialog()
        HttpControl.getInstance().getGameRank(type, currentPage, object : RxSubscribe<BatchArrayBean<GameBean>>(view) {
            override fun onSuccess(t: BatchArrayBean<GameBean>) {
                if (t.isSuccess) {
                    if (currentPage == 1) {
                        view?.setRankData(t.data.data)
                    } else {
                        view?.appendRankData(t.data.data)
                    }
                    if (t.data.hasNext()) {
                        view?.loadMoreComplete()
                        currentPage = t.data.nextPage
                    } else {
                        view?.loadMoreEnd()
                    }
                } else {
                    view?.showToast(t.msg)
                    view?.loadMoreFail()
                }
                view?.closeLoadingDialog()
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
                view?.closeLoadingDialog()
                view?.loadMoreFail()
            }
        })
    }
}
