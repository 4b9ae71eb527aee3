/*
 * Shows a closable invite summary whose counts are filled in by updateContent. For example,
 * updateContent(5, 2) shows 5 invited friends and 2 who met the target.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.content.Intent

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.WebFragment
import kotlinx.android.synthetic.main.dialog_invite_result.*

import unnamed.BaseDialog

class InviteResultDialog(val mContext: Context) : BaseDialog(mContext) {

    init {
        create()
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_invite_result
    }

    override fun initView() {
        iv_close.setOnClickListener {
            dismiss()
        }
        // Tapping the content opens a web page fragment with a fixed link. mContext must be a
        // BaseActivity, or the cast throws ClassCastException.
        fl_content.setOnClickListener {
            val intent = Intent()
            intent.putExtra("link", "https://h5.app.example/invite-code")
            (mContext as BaseActivity).startFragment(intent, WebFragment::class.java)
        }
    }

    fun updateContent(inviteNum: Int, validNum: Int) {
        tv_count.text = "已邀请好友：${inviteNum}人"
        tv_valid_count.text = "达标人数：${validNum}人"
    }
}
