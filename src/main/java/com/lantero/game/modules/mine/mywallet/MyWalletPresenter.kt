/*
 * Sends wallet requests for MyWalletFragment through HttpControl and routes each result back to
 * the view. Every call is asynchronous, and its callbacks reach the fragment through getView()
 * with a safe call, so a detached view simply drops the result. Coin exchange and the share task
 * also refresh the cached account in UserHelper after a successful response.
 */
package com.lantero.game.modules.mine.mywallet

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.InviteInfoBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.TaskCommitBean
import com.lantero.game.data.bean.Wealth
import com.lantero.game.helper.UserHelper
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class MyWalletPresenter : BasePresenter<MyWalletFragment>() {

    override fun onCreate() {

    }

    override fun onFinish() {

    }

    fun coinToMoney(cash: String) {
        // On success the view is told first, then the returned Wealth replaces the cached account.
        // A response flagged unsuccessful shows its server message instead.
        HttpControl.getInstance().coinToMoney(cash, object : RxSubscribe<ObjectBean<Wealth>>(getView()) {
            override fun onSuccess(t: ObjectBean<Wealth>) {
                if (t.isSuccess) {
                    getView()?.exchangeSuccess()
                    UserHelper.updateUserAccount(t.data as Wealth)
                } else {
                    getView()?.showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {
                getView()?.showToast(msg)
            }
        })
    }

    fun getShareInfo() {
        HttpControl.getInstance().inviteInfo(object : RxSubscribe<ObjectBean<InviteInfoBean>>(getView()) {
            override fun onSuccess(inviteInfoBean: ObjectBean<InviteInfoBean>) {
                // A response not flagged successful is dropped without any message.
                if (inviteInfoBean.isSuccess) {
                    getView()?.getInviteInfoSuccess(inviteInfoBean.data)
                }
            }

            override fun onFailed(msg: String) {
                getView()?.showToast(msg)
            }
        })
    }

    fun finishShareTask() {
        HttpControl.getInstance().taskCommit(2, object : RxSubscribe<ObjectBean<TaskCommitBean>>(getView()) {

            override fun onSuccess(t: ObjectBean<TaskCommitBean>) {
                // A committed task reloads the whole user profile from the network rather than
                // patching it locally. Failures are ignored.
                if (t.isSuccess) {
                    UserHelper.getUserInfoByNet()
                }
            }

            override fun onFailed(msg: String) {

            }
        })
    }
}
