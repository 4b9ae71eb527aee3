/*
 * Fetches one page of records of a given kind from the server. It hands the page to
 * RecordListFragment's setList, or calls loadFail when the request fails or the response is
 * unusable.
 */
package com.lantero.game.modules.mine.mywallet.record

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.BatchArrayBean
import com.lantero.game.data.bean.user.RecordBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

/**
 * @function 收益记录列表
 */
class RecordListPresenter : BasePresenter<RecordListFragment>() {

    override fun onCreate() {}

    override fun onFinish() {}


    fun getList(type: Int, page: Int) {
        // For example, TYPE_GOLD_RECORD gives "gold" and commission gives "commission". Every
        // other value, the pocket-money default included, gives "cash".
        val typeStr = when(type) {
            RecordAdapter.TYPE_GOLD_RECORD -> "gold"
            RecordAdapter.TYPE_COMMISSION_MONEY_RECORD -> "commission"
            else -> "cash"
        }
        HttpControl.getInstance().getRecordList(typeStr, page, object : RxSubscribe<BatchArrayBean<RecordBean>>(getView()) {
            override fun onSuccess(recordBeanArrayBean: BatchArrayBean<RecordBean>) {
                // Only a successful flag with a non-null inner list reaches setList. Any other
                // response ends loading the same way a network failure does. When getView()
                // returns null, the result is dropped.
                if (recordBeanArrayBean.isSuccess && recordBeanArrayBean.data.data != null) {
                    getView()?.setList(recordBeanArrayBean.data.data)
                } else {
                    getView()?.loadFail()
                }
            }

            override fun onFailed(msg: String) {
                getView()?.loadFail()
            }

        })

    }

}
