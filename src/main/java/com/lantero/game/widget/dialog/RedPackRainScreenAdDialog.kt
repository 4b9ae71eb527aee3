/*
 * Shows a dialog whose only content is a feed ad loaded on every show. When the ad renders, its
 * view replaces whatever the container held. The close countdown starts whether the ad renders or
 * fails, so the dialog cannot stay open indefinitely. When the countdown ends, countdownListener
 * is told first and then the dialog dismisses itself.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.lantero.game.R
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.ExpressFeedAdListener
import com.lantero.game.util.Density
import com.lantero.game.widget.CountdownTimeView
import com.uniplay.adsdk.utils.ScreenUtil

import unnamed.BaseDialog

class RedPackRainScreenAdDialog(val mContext: Context) : BaseDialog(mContext){

    /**
     * Called once each time the close countdown finishes, just before dismiss. When it is null,
     * the dialog only dismisses.
     */
    var countdownListener : (()->Unit)? = null

    init {
        create()
    }

    override fun initView() {
        findViewById<CountdownTimeView>(R.id.ctv_close).setCountdownListener {
            countdownListener?.invoke()
            dismiss()
        }
    }

    override fun show() {
        super.show()
        loadAd()
    }


    /**
     * Same loading flow as the reward dialog but with its own ad slot. The width is the screen
     * width converted from pixels to dp.
     */
    fun loadAd() {
        AdHelper.loadAd("cj_cjtc", AdOptions.Builder()
                .setContext(mContext)
                .setViewGroup(findViewById<FrameLayout>(R.id.ad_container))
                .setWidth(Density.px2dipApp(ScreenUtil.getScreenWidth(mContext)))
                .setExpressFeedAdListener(object : ExpressFeedAdListener {
                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        // Earlier content is cleared so that repeated shows leave only one ad
                        // view.
                        findViewById<FrameLayout>(R.id.ad_container).removeAllViews()
                        findViewById<FrameLayout>(R.id.ad_container).addView(view)
                        findViewById<CountdownTimeView>(R.id.ctv_close).startCountdown()
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        // Failure still starts the countdown; without this line the dialog would
                        // have no way to close itself.
                        findViewById<CountdownTimeView>(R.id.ctv_close).startCountdown()
                    }

                    override fun onAdClicked(view: View?, type: Int) {
                    }

                    override fun onAdShow(view: View?, type: Int) {
                    }
                }).build())
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_red_packet_rain_screen_ad
    }
}
