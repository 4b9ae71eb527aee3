/*
 * Loads the play history one page at a time into data, which DeleteGameSubscriber also prunes
 * after deletes, and passes the results to the fragment view. getList appends each non-empty page.
 * An empty page, a missing page or a failed request instead signals loadEnd, and every path closes
 * the loading dialog. deleteGame hands the same ids to both the request and its subscriber.
 */
package com.lantero.game.modules.home.playhistory

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.BatchArrayBean
import com.lantero.game.data.bean.GameBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class PlayHistoryPresenter : BasePresenter<PlayHistoryFragment>() {

	var data = arrayListOf<GameBean>()

	var current_page = 1

	override fun onCreate() {

	}

	fun getList(page: Int) {
		HttpControl.getInstance().getPlayHistory(page, object : RxSubscribe<BatchArrayBean<GameBean>>(view) {

			override fun onSuccess(t: BatchArrayBean<GameBean>) {
				if (t.data != null) {
					if (t.data.data != null && !t.data.data.isEmpty()) {
						data.addAll(t.data.data)
						// The page number comes from the server's meta rather than the requested
						// page, and it is only updated when that page had rows.
						current_page = t.data.meta.current_page
						view?.updateList()
						view?.closeLoadingDialog()
					} else {
						view?.loadEnd()
						view?.closeLoadingDialog()
					}
				} else {
					view?.loadEnd()
					view?.closeLoadingDialog()
				}
			}

			override fun onFailed(msg: String) {
				view?.loadEnd()
				view?.closeLoadingDialog()
			}

		})

	}

	fun deleteGame(ids: Array<Int>) {
		HttpControl.getInstance().deletePlayHistory(ids, DeleteGameSubscriber(this, ids, view))
	}

	override fun onFinish() {

	}

}
