/*
 * Shows a reward dialog with the earned gold amount, the cash text and two retry buttons whose
 * state comes from remaining share and video counts. Each show loads a feed ad into the ad
 * container. The close countdown starts only after that ad renders or fails, and when it finishes
 * the dialog reports CLOSE and dismisses itself. Button taps go to clickListener as INVITE or
 * START and leave the dialog open, so the caller decides what happens next. The init block calls
 * create() before updateContent or show can be used.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.data.bean.RedPacketRainReward
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.ExpressFeedAdListener
import com.lantero.game.util.Density
import com.lantero.game.util.SpannableStringUtils
import com.lantero.game.util.StringUtils
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.CountdownTimeView
import com.uniplay.adsdk.utils.ScreenUtil

import unnamed.BaseDialog

class RedPackRainRewardGoldDialog(val mContext: Context) : BaseDialog(mContext), View.OnClickListener {

    /**
     * Codes handed to clickListener: CLOSE comes from the finished countdown, INVITE and START
     * from the two buttons.
     */
    companion object {
        const val CLOSE = 0
        const val INVITE = 1
        const val START = 2
    }

    /**
     * Receives one of the companion codes. When it is null, taps do nothing, but the countdown
     * still dismisses the dialog.
     */
    var clickListener : ((Int) -> Unit)? = null

    init {
        create()

    }

    override fun initView() {
        // The countdown is never started here; loadAd's render callbacks start it, so the close
        // control waits for the ad result.
        findViewById<CountdownTimeView>(R.id.ctv_close).setCountdownListener {
            clickListener?.invoke(CLOSE)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_invite).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_start).setOnClickListener(this)
    }

    /**
     * Only the formatted gold number gets the 33sp size span. The SpannableStringBuilder copy lets
     * the unit text be appended after the span, and that text keeps the view's default size.
     */
    fun updateContent(bean: RedPacketRainReward) {
        val gold = StringUtils.formatPositiveNumber(bean.wealth_gold.toString())
        var spannableString: CharSequence? = SpannableStringUtils.getTextSizeSpannableString(gold, ViewUtils.sp2px(mContext, 33f).toInt())
        spannableString = SpannableStringBuilder(spannableString)
        spannableString.append("金币")
        findViewById<TextView>(R.id.tv_my_gold).text = spannableString
        findViewById<TextView>(R.id.tv_my_gold_tip).text = bean.wealth_cash

        // Invite stays enabled while shares remain: share_total 3 and share_have 1 leave 2 and
        // enable it, while 3 and 3 leave 0 and disable it with the come-back-tomorrow text.
        if (bean.share_total - bean.share_have > 0) {
            findViewById<TextView>(R.id.tv_invite).text = "邀请好友再抽一次"
            findViewById<TextView>(R.id.tv_invite).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_invite).text = "已邀请，明日再来"
            findViewById<TextView>(R.id.tv_invite).isEnabled = false
        }

        // The remaining count is clamped at zero: video_total 2 and video_have 3 give -1, which
        // becomes 0, so the label reads "再抽一次(0/2)" and the button is disabled.
        var count = bean.video_total - bean.video_have
        count = if (count > 0) count else 0
        findViewById<TextView>(R.id.tv_start).isEnabled = count != 0
        findViewById<TextView>(R.id.tv_start).text = "再抽一次(${count}/${bean.video_total})"


    }

    /**
     * Requests the feed ad at the full screen width, converted from pixels to dp. Both render
     * success and render failure start the close countdown.
     */
    fun loadAd() {
        AdHelper.loadAd("hby_xxl", AdOptions.Builder()
                .setContext(mContext)
                .setViewGroup(findViewById<FrameLayout>(R.id.ad_container))
                .setWidth(Density.px2dipApp(ScreenUtil.getScreenWidth(mContext)))
                .setExpressFeedAdListener(object : ExpressFeedAdListener {
                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        // Old views are cleared so that a repeated show, which loads again, leaves
                        // only the newest ad in the container.
                        findViewById<FrameLayout>(R.id.ad_container).removeAllViews()
                        findViewById<FrameLayout>(R.id.ad_container).addView(view)
                        findViewById<CountdownTimeView>(R.id.ctv_close).startCountdown()
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        findViewById<CountdownTimeView>(R.id.ctv_close).startCountdown()
                    }

                    override fun onAdClicked(view: View?, type: Int) {
                    }

                    override fun onAdShow(view: View?, type: Int) {
                    }
                }).build())
    }

    /**
     * The ad loads after super.show(), so every show of the dialog asks for a fresh ad.
     */
    override fun show() {
        super.show()
        loadAd()
    }

    /**
     * The clicked view is matched against the two button lookups. Any other view is ignored.
     */
    override fun onClick(v: View) {
        when(v) {
            findViewById<TextView>(R.id.tv_invite) -> {
                clickListener?.invoke(INVITE)
            }

            findViewById<TextView>(R.id.tv_start) -> {
                clickListener?.invoke(START)
            }


        }

    }

    override fun bindLayout(): Int {
        return R.layout.dialog_red_packet_rain_reward_glod
    }
}
