/*
 * Requests one page of withdrawal records and passes it to WithdrawRecordListFragment. Any outcome
 * that yields no record list goes to loadFail.
 */
package com.lantero.game.modules.mine.mywallet.record

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.BatchArrayBean
import com.lantero.game.data.bean.user.RecordBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

/**
 * @function 提现记录列表
 */
class WithdrawRecordListPresenter : BasePresenter<WithdrawRecordListFragment>() {

    override fun onCreate() {}

    override fun onFinish() {}


    fun getList(page: Int) {
        HttpControl.getInstance().getWithdrawRecordList(page, object : RxSubscribe<BatchArrayBean<RecordBean>>(getView()) {
            override fun onSuccess(recordBeanArrayBean: BatchArrayBean<RecordBean>) {
                // A response counts as usable only if isSuccess is true and the inner list is
                // non-null. Otherwise it takes the same path as onFailed.
                if (recordBeanArrayBean.isSuccess && recordBeanArrayBean.data.data != null) {
                    // The safe call skips delivery when no view is attached.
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
