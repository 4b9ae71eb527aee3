/*
 * Network side of the commission withdraw screen. Each method issues one HttpControl request and
 * forwards the outcome to CommissionMoneyWithdrawFragment. A success calls the matching fragment
 * method. Both an unsuccessful response and a transport failure end in a toast with the given
 * message. Results are dropped when getView() returns null.
 */
package com.lantero.game.modules.mine.mywallet.commissionmoney

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.WithdrawConfig
import com.lantero.game.net.ErrorFilter
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class CommissionMoneyWithdrawPresenter : BasePresenter<CommissionMoneyWithdrawFragment>() {
    override fun onCreate() {

    }

    override fun onFinish() {

    }

    fun getWithdrawConfig() {
        HttpControl.getInstance().withdrawConfig(object : RxSubscribe<ObjectBean<WithdrawConfig>>() {
            override fun onSuccess(withdrawConfigObjectBean: ObjectBean<WithdrawConfig>) {
                // The config response is judged by ErrorFilter on its status code, unlike the
                // other two calls, which read isSuccess. need_bind_draw_method decides whether the
                // fragment asks for a payment account.
                if (ErrorFilter.isSuccess(withdrawConfigObjectBean.status)) {
                    getView()?.updateWithdrawConfig(withdrawConfigObjectBean.data.need_bind_draw_method)
                } else {
                    getView()?.showToast(withdrawConfigObjectBean.msg)
                }
            }

            override fun onFailed(msg: String) {
                getView()?.showToast(msg)
            }
        })
    }

    fun withdrawApply(num: String) {
        HttpControl.getInstance().withdrawApply(num, object : RxSubscribe<EmptyDataBean>() {
            override fun onSuccess(emptyDataBean: EmptyDataBean) {
                // A successful apply lets the fragment open the success screen, refresh the user
                // profile and close itself.
                if (emptyDataBean.isSuccess) {
                    getView()?.withdrawSuccess()
                } else {
                    getView()?.showToast(emptyDataBean.msg)

                }
            }

            override fun onFailed(msg: String) {
                getView()?.showToast(msg)
            }
        })
    }

    fun bindAlipay(account: String, realName: String) {
        HttpControl.getInstance().bindAlipay(account, realName, object : RxSubscribe<EmptyDataBean>() {
            override fun onSuccess(emptyDataBean: EmptyDataBean) {
                if (emptyDataBean.isSuccess) {
                    // On success the fragment clears its binding flag and moves on to its withdraw
                    // step.
                    getView()?.bindAlipaySuccess()
                } else {
                    getView()?.showToast(emptyDataBean.msg)
                }
            }

            override fun onFailed(msg: String) {
                getView()?.showToast(msg)
            }
        })
    }
}
