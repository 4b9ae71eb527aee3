/*
 * Handles the server's reply to a play-history delete request. On success it removes every loaded
 * GameBean whose id is in ids from the presenter's shared data list, then tells the view. On
 * failure it shows the message as a toast. A reply where isSuccess is false changes nothing and
 * sends no callback.
 */
package com.lantero.game.modules.home.playhistory

import android.os.Build
import com.lantero.game.base.mvp.BaseView
import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.net.RxSubscribe

class DeleteGameSubscriber(presenter: PlayHistoryPresenter, private val ids: Array<Int>, view: BaseView?) : RxSubscribe<ObjectBean<Any>>(view) {


	private val presenter: PlayHistoryPresenter = presenter

	override fun onSuccess(t: ObjectBean<Any>) {
		if (t.isSuccess) {

			// removeIf is only available from API 24
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				for (integer in ids) {
					presenter.data.removeIf {
						it.id == integer
					}
				}

			} else {
				// Matches are gathered into a separate list first and removed afterwards, because
				// removing from presenter.data while iterating over it would throw
				// ConcurrentModificationException.
				val list = arrayListOf<GameBean>();
				for (bean in presenter.data) {
					for (integer in ids) {
						if (bean.id == integer) {
							list.add(bean);
						}
					}
				}
				presenter.data.removeAll(list);
			}

			presenter.view?.deleteSuccess();
		}
	}

	override fun onFailed(msg: String) {
		presenter.view?.showToast(msg);
	}

}
