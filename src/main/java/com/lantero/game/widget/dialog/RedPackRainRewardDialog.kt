/*
 * Shows a red-packet-rain reward with a feed ad, a reward button and a close countdown. show()
 * requests the ad first, and the countdown starts only from the ad's render callbacks, whether
 * rendering succeeds or fails. Tapping the reward dismisses the dialog and then calls
 * rewardListener. When the countdown listener fires, it calls countdownListener and then
 * dismisses.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.ExpressFeedAdListener
import com.lantero.game.util.Density
import com.lantero.game.widget.CountdownTimeView
import com.uniplay.adsdk.utils.ScreenUtil

import unnamed.BaseDialog

class RedPackRainRewardDialog(val mContext: Context) : BaseDialog(mContext), View.OnClickListener {

    var rewardListener: (() -> Unit)? = null
    var countdownListener: (() -> Unit)? = null

    init {
        create()
    }

    override fun bindLayout(): Int = R.layout.dialog_red_packet_rain_reward

    override fun initView() {
        //关闭弹窗
        findViewById<TextView>(R.id.tv_reward).setOnClickListener(this)
        findViewById<CountdownTimeView>(R.id.ctv_close).setCountdownListener {
            countdownListener?.invoke()
            dismiss()
        }
    }

    /**
     * 信息流广告
     */
    fun loadAd() {
        AdHelper.loadAd("hby_xxl",
            AdOptions.Builder().run {
                setContext(mContext)
                setViewGroup(findViewById(R.id.ad_container))
                // Uses the full screen width converted to dp, unlike the chip dialogs, which
                // subtract 80dp.
                setWidth(Density.px2dipApp(ScreenUtil.getScreenWidth(mContext)))
                setExpressFeedAdListener(object : ExpressFeedAdListener{
                    override fun onAdShow(view: View?, p1: Int) {
                    }

                    override fun onAdClicked(view: View?, p1: Int) {

                    }

                    override fun onRenderSuccess(view: View?, p1: Float, p2: Float) {
                        // Clears earlier content before adding the rendered view, so a reload
                        // replaces the old ad rather than adding to it.
                        findViewById<FrameLayout>(R.id.ad_container).removeAllViews()
                        findViewById<FrameLayout>(R.id.ad_container).addView(view)
                        findViewById<CountdownTimeView>(R.id.ctv_close).startCountdown()
                    }

                    override fun onRenderFail(view: View?, p1: String?, p2: Int) {
                        // Starts the countdown here too, so it still runs when the ad fails to
                        // render.
                        findViewById<CountdownTimeView>(R.id.ctv_close).startCountdown()
                    }

                })
                build()
            })
    }

    override fun show() {
        loadAd()
        super.show()
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_reward)) {
            // Calls dismiss() before rewardListener, so the callback runs after the dialog has
            // been asked to close.
            dismiss()
            rewardListener?.invoke()
        }
    }


}
