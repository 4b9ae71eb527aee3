/*
 * Collects an invitation code for a task, submits it with the task id, and reports the server's
 * result back through InviteListener. onCreate builds a non-cancellable window stretched to full
 * width, then initView wires a text watcher and the two click targets. While the user types, the
 * submit button is clickable and shows the theme background only when the field holds text. A
 * submission either closes the dialog and hands the returned TaskCommitBean to the listener, or
 * keeps the dialog open and shows the failure message under the field.
 */
package com.lantero.game.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import com.lantero.game.R
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.Task
import com.lantero.game.data.bean.TaskCommitBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import kotlinx.android.synthetic.main.dialog_invite_code.*

/**
 * 邀请码弹框
 */
class InviteCodeDialog(private val mContext: Context, var task: Task, var inviteListener: InviteListener) : Dialog(mContext, R.style.otherDialog), View.OnClickListener {

    interface InviteListener {
        fun inviteSuccess(data: TaskCommitBean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invite_code)

        window?.let {
            val params = it.attributes
            // Clearing the decor view padding lets the MATCH_PARENT width fill the window without
            // the decor's default inset.
            it.decorView.setPadding(0, 0, 0, 0)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        initView()
    }

    private fun initView() {
        et_invite_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs on every edit, so deleting the last character turns the button grey
                // and unclickable again.
                val drawable = if (TextUtils.isEmpty(s)) {
                    tv_submit.isClickable = false
                    ResourcesCompat.getDrawable(mContext.resources, R.drawable.rectangle_50_e6, mContext.theme)
                } else {
                    tv_submit.isClickable = true
                    ResourcesCompat.getDrawable(mContext.resources, R.drawable.shape_theme_50dp, mContext.theme)
                }
                tv_submit.background = drawable
            }
        })
        tv_submit.setOnClickListener(this)
        tv_submit.isClickable = !TextUtils.isEmpty(et_invite_code.text)
        iv_close.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Views are matched against the synthetic view references; taps on any other view are
        // ignored.
        if (v == tv_submit) {
            //提交邀请码
            submitInviteCode()
        } else if (v == iv_close) {
            dismiss()
        }
    }

    //提交邀请码
    private fun submitInviteCode() {
        HttpControl.getInstance().inviteCode(et_invite_code.text.toString(), task.id, object : RxSubscribe<ObjectBean<TaskCommitBean>>() {
            override fun onSuccess(t: ObjectBean<TaskCommitBean>) {
                // The error label is hidden in case an earlier attempt showed it. The dialog is
                // dismissed before the callback runs, so the listener sees it already closed.
                if (t.isSuccess()) {
                    tv_error_invite_code.visibility = View.INVISIBLE
                    dismiss()
                    inviteListener.inviteSuccess(t.data)
                } else {
                    tv_error_invite_code.visibility = View.VISIBLE
                    tv_error_invite_code.text = t.msg
                }
            }

            // Failures reported through onFailed use the same error label and leave the dialog
            // open for another try.
            override fun onFailed(msg: String) {
                tv_error_invite_code.visibility = View.VISIBLE
                tv_error_invite_code.text = msg
            }

        })
    }
}
