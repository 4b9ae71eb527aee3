/*
 * Presenter for MainActivity that sends the main screen's network requests through HttpControl and
 * hands each result to the view. onCreate starts the app: it creates a user when no token is
 * stored, loads all ad positions into AdDataHelper and sends the app start report. Each other
 * method sends one request whose RxSubscribe is given the view, then calls MainActivity back with
 * the outcome. getFirstInShowDialogs stores the update info in updateInfo before it signals the
 * view, so the activity can read that field as soon as onDialogResponded arrives.
 */
package com.lantero.game.modules

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.bean.AdBean
import com.lantero.game.data.bean.AdPositionBean
import com.lantero.game.data.bean.ArrayBean
import com.lantero.game.data.bean.GameRewardBean
import com.lantero.game.data.bean.NewUserRedPacketBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.RedPacketStatus
import com.lantero.game.data.bean.UpdateInfo
import com.lantero.game.helper.AdDataHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.SPUtils

class MainPresenter : BasePresenter<MainActivity>() {

    private val TAG = "MainPresenter"

    /**
     * Written only by a successful check-update response; a failed or unsuccessful check leaves
     * the previous value, initially null.
     */
    var updateInfo: UpdateInfo? = null

    /**
     * Read when asked, once the start has loaded the ad spaces.
     */
    val activityAd: AdBean? get() = AdHelper.getSingleAdBean("sy_tc")

    /**
     * The app's start: a visitor account when none is stored, the ad spaces and the CPS start
     * report.
     */
    override fun onCreate() {
        // A token that is null or empty both count as no stored token.
        if (SPUtils.get("token").isNullOrEmpty()) {
            UserHelper.createUser()
        }
        HttpControl.getInstance().allAd(object : RxSubscribe<ArrayBean<AdPositionBean>>() {
            override fun onSuccess(t: ArrayBean<AdPositionBean>) {
                // A response not marked as a success leaves the stored ad data unchanged, and
                // onFailed ignores the error, so activityAd may then find no bean.
                if (t.isSuccess) {
                    AdDataHelper.setAllAdBean(t.data)
                }
            }

            override fun onFailed(msg: String) {
            }
        })
        // Sent right away without waiting for the ad list; nothing here observes its result.
        HttpControl.getInstance().appStart()
    }

    override fun onFinish() {
    }

    /**
     * 获取红包状态
     */
    fun getRedPocketStatus() {
        HttpControl.getInstance().redPacketStatus(object :
            RxSubscribe<ObjectBean<RedPacketStatus>>(view) {
            override fun onSuccess(t: ObjectBean<RedPacketStatus>) {
                // A response not marked as a success and a request failure both end in
                // onRedPacketFail.
                if (t.isSuccess) {
                    view?.onRedPacketResponse(t.data)
                } else {
                    view?.onRedPacketFail()
                }
            }

            override fun onFailed(msg: String) {
                view?.onRedPacketFail()
            }
        })
    }

    /**
     * 获取新用户红包
     */
    fun getNewUserRedPacket() {
        HttpControl.getInstance().newUserRedPacket(object :
            RxSubscribe<ObjectBean<NewUserRedPacketBean>>(view) {
            override fun onSuccess(t: ObjectBean<NewUserRedPacketBean>) {
                // Only a successful response reaches the view; otherwise the view is not called.
                if (t.isSuccess) {
                    view?.onNewUserRedPacketResponse(t.data)
                }
            }

            override fun onFailed(msg: String) {
            }

        })
    }

    fun getFirstInShowDialogs() {
        HttpControl.getInstance().checkUpdate(
            object : RxSubscribe<ObjectBean<UpdateInfo>>(view) {
                override fun onSuccess(t: ObjectBean<UpdateInfo>) {
                    if (t.isSuccess) {
                        updateInfo = t.data
                    }
                    // Called on success and on failure alike, so the view always moves past the
                    // update check, with updateInfo already assigned by then.
                    view?.onDialogResponded()
                }

                override fun onFailed(msg: String) {
                    view?.onDialogResponded()
                }
            })
    }

    fun adExpose(id: Int) {
        HttpControl.getInstance().gameAdExpose(id, object :
            RxSubscribe<ObjectBean<GameRewardBean>>(view) {
            override fun onSuccess(t: ObjectBean<GameRewardBean>) {
                // On success the reward goes to adExposeSuccess; otherwise the server's msg or the
                // failure text is shown as a toast.
                if (t.isSuccess) {
                    view?.adExposeSuccess(t.data)
                } else {
                    view?.showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
            }
        })
    }

}
