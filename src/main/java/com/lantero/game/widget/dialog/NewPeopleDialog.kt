/*
 * Shows a red-packet dialog that, on a tap, submits the task given by taskId to the server and
 * then switches to an opened state that shows the reward. mIsOpen is the shared state. While it is
 * false, a tap on the background submits the task. While it is true, that tap closes the dialog,
 * and show() submits first, displaying the dialog only once the request succeeds. A successful
 * reply also posts a task-refresh event and reloads user info.
 */
package com.lantero.game.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.TaskCommitBean
import com.lantero.game.helper.EventBusHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.AppUtil

class NewPeopleDialog(
    private val mContext: Context,
    private var taskId: Int,
    private var mIsOpen: Boolean = false
) : Dialog(mContext, R.style.otherDialog), View.OnClickListener {

    /**
     * Calling create() here runs onCreate at construction, so the views looked up by findViewById
     * exist before show() or any server reply.
     */
    init {
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_people_red_packet)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_bg).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    /**
     * mContext must be a BaseActivity, since every cast here depends on it. The loading dialog is
     * closed on the success path, the error-message path and the failure path.
     */
    private fun getRedPacketDetail() {
        (mContext as BaseActivity).showLoadingDialog()
        HttpControl.getInstance()
            .taskCommit(taskId, object : RxSubscribe<ObjectBean<TaskCommitBean>>() {
                override fun onSuccess(t: ObjectBean<TaskCommitBean>) {
                    if (t.isSuccess) {
                        // This is reached from show() when mIsOpen was already true, because then
                        // the dialog has not been displayed yet.
                        if (!isShowing) {
                            showDialog()
                        }
                        mIsOpen = true
                        findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.img_red_packet_open)
                        findViewById<View>(R.id.ll_red_detail).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_money_reward).text = String.format("+ %s", t.data.reward_num)
                        EventBusHelper.sendEvent(EventBusMsg.CODE.TASK_REFRESH)
                        UserHelper.getUserInfoByNet()
                    } else {
                        (mContext as BaseActivity).showToast(t.msg)
                    }
                    (mContext as BaseActivity).closeLoadingDialog()
                }

                override fun onFailed(msg: String) {
                    Log.d("NewPeopleDialog", msg)
                    (mContext as BaseActivity).showToast(msg)
                    (mContext as BaseActivity).closeLoadingDialog()
                }
            })
    }

    override fun onClick(v: View) {
        // Returns without acting whenever AppUtil.onClickSynchronized() reports false.
        if (!AppUtil.onClickSynchronized()) return
        if (v == findViewById<View>(R.id.iv_bg)) {
            if (mIsOpen) {
                dismiss()
            } else {
                getRedPacketDetail()
            }
        } else if (v == findViewById<View>(R.id.iv_close)) {
            dismiss()
        }
    }

    override fun show() {
        if (mIsOpen) {
            getRedPacketDetail()
        } else {
            showDialog()
        }
    }

    /**
     * Calls Dialog.show() directly, skipping the override above, which would otherwise route back
     * into getRedPacketDetail().
     */
    private fun showDialog() {
        super.show()
    }

}
