/*
 * Holds the category menu and the game list that the fragment displays, and loads both through
 * HttpControl. getMenuData fetches the categories, picks a code and calls reloadGameList.
 * reloadGameList empties the list and calls getGameList for page 1, and each later page is
 * appended to the list. Results reach the screen through the fragment's update and loading
 * callbacks.
 */
package com.lantero.game.modules.home.classify

import android.text.TextUtils
import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.ArrayBean
import com.lantero.game.data.bean.BatchArrayBean
import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.PublicBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class GameClassifyPresenter : BasePresenter<GameClassifyFragment>() {

    /**
     * These lists are cleared and refilled in place rather than reassigned.
     */
    var menuList: ArrayList<PublicBean> = ArrayList<PublicBean>()
    var gameList: ArrayList<GameBean> = ArrayList<GameBean>()

    /**
     * The last page loaded. It is reset to 1 on reload and set from the response's
     * meta.current_page after each non-empty page.
     */
    var current_page = 1

    fun getMenuData() {
        view?.showLoadingDialog()
        HttpControl.getInstance().getClassifyMenu(object : RxSubscribe<ArrayBean<PublicBean>>(view) {
            override fun onSuccess(t: ArrayBean<PublicBean>) {
                menuList.clear()
                // A null data field leaves the menu empty.
                if (t.data != null) {
                    menuList.addAll(t.data)
                }
                view?.updateMenu()

                // The intent's code wins. Otherwise the first menu code is used and also stored
                // into the fragment's selectType. With an empty menu, the list is requested with
                // "".
                val code: String?
                if (!TextUtils.isEmpty(view?.selectType)) {
                    code = view?.selectType
                } else if (!menuList.isEmpty()) {
                    view?.selectType = menuList[0].code
                    code = view?.selectType
                } else {
                    code = ""
                }
                reloadGameList(code)
            }

            override fun onFailed(msg: String) {
                view?.closeLoadingDialog()
            }
        })
    }

    fun reloadGameList(code: String?) {
        view?.showLoadingDialog()
        // The old category's games are cleared from the screen before the request, so they do not
        // stay visible while the new page loads.
        gameList.clear()
        current_page = 1
        view?.updateList()
        getGameList(code, 1)
    }

    fun getGameList(code: String?, page: Int) {
        HttpControl.getInstance().getClassifyGameList(code, page, object : RxSubscribe<BatchArrayBean<GameBean>>(view) {
            override fun onSuccess(t: BatchArrayBean<GameBean>) {
                if (t.data != null) {
                    // A null or empty page counts as the end of the list, so it calls loadEnd,
                    // even when it is page 1.
                    if (t.data.data != null && !t.data.data.isEmpty()) {
                        gameList.addAll(t.data.data)
                        current_page = t.data.meta.current_page
                        view?.updateList()
                        view?.closeLoadingDialog()
                        return
                    }
                }
                view?.loadEnd()
                view?.closeLoadingDialog()
            }

            // A failure also ends load-more, and the games already loaded stay in place.
            override fun onFailed(msg: String) {
                view?.loadEnd()
                view?.closeLoadingDialog()
            }
        })
    }


    override fun onCreate() {

    }

    override fun onFinish() {
    }
}
