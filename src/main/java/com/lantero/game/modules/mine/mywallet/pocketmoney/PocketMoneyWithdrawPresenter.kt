/*
 * Drives the pocket-money withdraw screen by sending three requests through HttpControl and
 * passing each result back to the attached PocketMoneyWithdrawFragment. Every callback reaches the
 * view through a nullable reference, so a result that arrives after the view is detached is
 * dropped. A successful ad exposure or withdrawal asks the view to refresh its list.
 */
package com.lantero.game.modules.mine.mywallet.pocketmoney

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.ArrayBean
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.data.bean.WithdrawMissionBean
import com.lantero.game.net.ErrorFilter
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class PocketMoneyWithdrawPresenter : BasePresenter<PocketMoneyWithdrawFragment>(){

    override fun onCreate() {

    }

    override fun onFinish() {

    }

    /**
     * Loads the withdraw tiers. A response whose status ErrorFilter rejects shows its message
     * instead of updating the list, and a transport failure shows the failure text.
     */
    fun withdrawList(){
        HttpControl.getInstance().withdrawList(object : RxSubscribe<ArrayBean<WithdrawMissionBean>>() {
            override fun onSuccess(withdrawConfigBean: ArrayBean<WithdrawMissionBean>) {
                if (ErrorFilter.isSuccess(withdrawConfigBean.status)) {
                    view?.updateWithdrawConfig(withdrawConfigBean.data)
                } else {
                    view?.showToast(withdrawConfigBean.msg)
                }
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
            }

        })
    }

    /**
     * Reports that the ad with this id was shown. The list is reloaded only when the response
     * succeeds.
     */
    fun adExpose(adId: Int) {
        HttpControl.getInstance().adExpose(adId, object : RxSubscribe<EmptyDataBean>(){
            override fun onSuccess(emptyDataBean: EmptyDataBean) {
                if (!emptyDataBean.isSuccess) {
                    view?.showToast(emptyDataBean.msg)
                    return
                }
                view?.refreshWithdrawList()
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
            }

        })
    }

    fun wechatWithdraw(money: String, id: String) {
        // The dialog opened here is closed on both the success path and the failure path below, so
        // any new branch must close it too.
        view?.showLoadingDialog()
        HttpControl.getInstance().wechatWithdrawMission(money, id, object : RxSubscribe<EmptyDataBean>(){
            override fun onSuccess(emptyDataBean: EmptyDataBean) {
                if (emptyDataBean.isSuccess) {
                    // Unlike the other two requests, this one reports both outcomes as tips rather
                    // than toasts.
                    view?.showTips("提现成功")
                    view?.refreshWithdrawList()
                } else {
                    view?.showTips(emptyDataBean.msg)
                }
                view?.closeLoadingDialog()
            }

            override fun onFailed(msg: String) {
                view?.showTips(msg)
                view?.closeLoadingDialog()
            }
        })
    }
}
