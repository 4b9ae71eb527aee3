/*
 * Ends a red-packet-rain round by offering another draw through an invite or a video, and reports
 * the user's choice to clickListener as an Int code. show() starts the close countdown. When its
 * listener fires, CLOSE is reported and the dialog dismisses itself, while INVITE and START leave
 * it open for the caller.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.data.bean.RedPacketRainReward
import com.lantero.game.widget.CountdownTimeView

import unnamed.BaseDialog

class RedPackRainFinishDialog(val mContext: Context) : BaseDialog(mContext), View.OnClickListener {

    var clickListener: ((Int) -> Unit)? = null

    init {
        create()
    }

    override fun bindLayout(): Int = R.layout.dialog_red_packet_rain_finish

    override fun initView() {
        //关闭弹窗
        findViewById<CountdownTimeView>(R.id.ctv_close).setCountdownListener {
            clickListener?.invoke(CLOSE)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_invite).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_start).setOnClickListener(this)
    }

    fun updateContent(bean: RedPacketRainReward) {
        // Gives the invites left. For example, share_total 3 and share_have 3 give 0, which
        // disables the button.
        val inviteNum = bean.share_total - bean.share_have
        if (inviteNum <= 0) {
            findViewById<TextView>(R.id.tv_invite).text = "已邀请，明日再来"
            findViewById<TextView>(R.id.tv_invite).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_invite).text = "邀请好友再抽一次"
            findViewById<TextView>(R.id.tv_invite).isEnabled = true
        }

        // Clamped at 0 so the label never shows a negative count. For example, video_total 5 and
        // video_have 2 give "(3/5)" and an enabled button.
        val videoNum = if (bean.video_total - bean.video_have <= 0) {
            0
        } else {
            bean.video_total - bean.video_have
        }
        findViewById<TextView>(R.id.tv_start).isEnabled = videoNum != 0
        findViewById<TextView>(R.id.tv_start).text = "再抽一次($videoNum/${bean.video_total})"
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.tv_invite) -> clickListener?.invoke(INVITE)
            findViewById<TextView>(R.id.tv_start) -> clickListener?.invoke(START)
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show(), so the countdown begins only once the dialog is displayed.
        findViewById<CountdownTimeView>(R.id.ctv_close).startCountdown()
    }

    companion object {
        const val CLOSE = 0
        const val INVITE = 1
        const val START = 2
    }

}
