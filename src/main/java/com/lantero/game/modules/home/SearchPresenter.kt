/*
 * Runs keyword searches for SearchFragment page by page and tracks the keyword and page the next
 * load-more should use. Each response clears the list on page 1 and hands the games to the view.
 * It then either saves the next page or signals the end with an empty list.
 */
package com.lantero.game.modules.home

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.BatchArrayBean
import com.lantero.game.data.bean.GameBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class SearchPresenter : BasePresenter<SearchFragment>() {
    var currentPage: Int = 1
    var lastSearchKey = ""

    override fun onCreate() {

    }

    override fun onFinish() {

    }

    /**
     * For example, a first search for "rpg" that reports a next page of 2 sets currentPage to 2,
     * so load-more for "rpg" asks for page 2. A load-more after the keyword changes starts again
     * at 1.
     */
    fun searchGames(keyword: String, nextPage: Boolean = false) {
        // A search restarts at page 1; only load-more of the same keyword continues from the page
        // saved after the last response.
        if(!nextPage || keyword!=lastSearchKey){
            currentPage = 1
            lastSearchKey = keyword
        }
        view?.showLoadingDialog()
        HttpControl.getInstance().searchGames(keyword, currentPage, object :
            RxSubscribe<BatchArrayBean<GameBean>>(view) {
            override fun onSuccess(t: BatchArrayBean<GameBean>) {
                view?.closeLoadingDialog()
                if(currentPage==1){
                    view?.clearData()
                }
                if (t.isSuccess) {
                    view?.setSearchGameData(t.data.data)
                    if (t.data.hasNext()) {
                        currentPage = t.data.nextPage
                        return
                    }
                }else{
                    view?.showToast(t.msg)
                }
                // Reached when the response has no next page or is unsuccessful; only the hasNext
                // branch returns early.
                setEmptyData()
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
                view?.closeLoadingDialog()
                setEmptyData()
            }
        }
        )
    }

    fun setEmptyData(){
        view?.setSearchGameData(arrayListOf())
    }

}
