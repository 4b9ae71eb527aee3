/*
 * Loads a paged game list for one id and accumulates it in gameList, which MoreGameListFragment
 * displays. reloadGameList empties the list, resets current_page to 1, refreshes the view and
 * requests page 1. getGameList appends each non-empty page, and every outcome closes the loading
 * dialog.
 */
package com.lantero.game.modules.home

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.BatchArrayBean
import com.lantero.game.data.bean.GameBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

/**
 * description: 页面相关接口
 */
class MoreGameListPresenter : BasePresenter<MoreGameListFragment>() {
    var gameList = ArrayList<GameBean>()      //游戏列表，用于分页显示
    var current_page=1

    override fun onCreate() {
    }

    override fun onFinish() {
    }


    fun reloadGameList(id: Int){
        getView()?.showLoadingDialog()
        gameList.clear()
        current_page=1
        getView()?.updateList()
        getGameList(id,1)
    }


    /**
     * 获取游戏列表
     */
    fun getGameList(id: Int,page:Int) {
        HttpControl.getInstance().getItemsGameList(id,page,object : RxSubscribe<BatchArrayBean<GameBean>>(view) {
            override fun onSuccess(t: BatchArrayBean<GameBean>) {
                if(t.data?.data!=null && !t.data.data.isEmpty()){
                    gameList.addAll(t.data.data)
                    // Records the page number the server reports rather than the page argument. A
                    // null or empty page, or a failed request, calls loadEnd on the view instead.
                    current_page = t.data.meta.current_page
                    getView()?.updateList()
                    getView()?.closeLoadingDialog()
                }else{
                    getView()?.loadEnd()
                    getView()?.closeLoadingDialog()
                }
            }

            override fun onFailed(msg: String) {
                getView()?.loadEnd()
                getView()?.closeLoadingDialog()
            }
        })
    }



}
