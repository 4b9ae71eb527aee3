/*
 * A bottom popup that offers two share targets and reports the choice as an integer to an optional
 * InviteTypeListener. The popup is inflated, sized full-width by wrap-content, and made focusable
 * at construction. show() then anchors it at the bottom centre of the given view's window.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.lantero.game.R
import kotlinx.android.synthetic.main.dialog_invite.view.*

/**
 * 邀请好友弹框
 */
class InviteDialog(val mContext: Context)
    : PopupWindow(View.inflate(mContext, R.layout.dialog_invite, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true), View.OnClickListener {

    var inviteTypeListener: InviteTypeListener? = null

    init {
        initView()
    }

    private fun initView() {
        // 低版本下点击外部区域关闭弹窗
        if (Build.VERSION.SDK_INT <= 22) {
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(BitmapDrawable())
        }
        contentView.ll_we_chat.setOnClickListener(this)
        contentView.ll_we_friend.setOnClickListener(this)
    }

    fun show(view: View) {
        super.showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    override fun onClick(v: View?) {
        // ll_we_chat maps to 0 and ll_we_friend to 1. When no listener is set, taps do nothing and
        // the popup stays open.
        if (v == contentView.ll_we_chat) {
            inviteTypeListener?.share(0)
        } else if (v == contentView.ll_we_friend) {
            inviteTypeListener?.share(1)
        }
    }

    interface InviteTypeListener {
        fun share(shareType: Int)
    }
}
