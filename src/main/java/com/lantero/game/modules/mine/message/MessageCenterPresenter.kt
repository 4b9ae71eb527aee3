/*
 * Fetches one page of messages and reports back to MessageCenterFragment. A successful response
 * delivers the inner data list; an unsuccessful response or a network failure calls loadFail.
 */
package com.lantero.game.modules.mine.message

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.BatchArrayBean
import com.lantero.game.data.bean.MessageBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class MessageCenterPresenter : BasePresenter<MessageCenterFragment>() {

    fun getMessageList(page: Int) {
        HttpControl.getInstance()
            .getMessageList(page, object : RxSubscribe<BatchArrayBean<MessageBean>>(view) {
                override fun onSuccess(t: BatchArrayBean<MessageBean>) {
                    if (t.isSuccess()) {
                        // The response nests the list as data.data. A null list still reaches
                        // setData, which treats it as the end of paging.
                        view?.updateList(t.data.data)
                    } else {
                        view?.loadFail()
                    }
                }

                override fun onFailed(msg: String) {
                    view?.loadFail()
                }
            })
    }

    override fun onCreate() {

    }

    override fun onFinish() {

    }
}
