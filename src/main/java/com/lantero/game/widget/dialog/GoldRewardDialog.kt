/*
 * Shows a non-cancellable gold-reward popup that is built at construction, because init calls
 * create(); this lets the title, message, reward and ad setters reach its views before show(). It
 * has two display modes: setMessage shows a single line of text, and setGoldReward shows the
 * reward block, starting the gold count from the amount already shown and playing a ring. The
 * double button forwards its click to a lateinit handler, so setOnGoldDoubleClickListener must run
 * before that button is tapped. An express feed ad can be loaded into the ad container, and show()
 * does nothing when its Activity is finishing or destroyed.
 */
package com.lantero.game.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import com.lantero.game.R
import com.lantero.game.helper.MediaPlayerHelper
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.ExpressFeedAdListener
import com.lantero.game.util.Density
import kotlinx.android.synthetic.main.dialog_gold_reward.*

/**
 * 金币奖励弹框
 */
class GoldRewardDialog(private val mContext: Context, var title: String) : Dialog(mContext, R.style.otherDialog) {

    // Set only by setOnGoldDoubleClickListener; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var listener: (View) -> Unit

    init {
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gold_reward)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        tv_title.text = title
        tv_double.setOnClickListener { listener(it) }
        iv_close.setOnClickListener { dismiss() }
    }

    fun setDialogTitle(title: String) {
        tv_title.text = title
    }

    // An empty adCode loads nothing. Each successful render replaces whatever is already in the
    // container, so it holds at most the latest ad view.
    fun loadFeedAd(adCode: String) {
        if (adCode.isNotEmpty()) {
            AdHelper.loadAd(adCode, AdOptions.Builder().apply {
                setContext(mContext)
                setViewGroup(fl_ad_container)
                setWidth(Density.toAppDp(306f))
                setExpressFeedAdListener(object : ExpressFeedAdListener {
                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        fl_ad_container.removeAllViews()
                        fl_ad_container.addView(view)
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {}
                    override fun onAdClicked(view: View?, type: Int) {}
                    override fun onAdShow(view: View?, type: Int) {}
                })
            }.build())
        }
    }

    override fun show() {
        // Only an Activity context is checked; any other context always reaches super.show().
        if (mContext is Activity && ((mContext as Activity).isFinishing || (mContext as Activity).isDestroyed)) {
            Log.d("GoldRewardDialog", "Context is destroyed")
            return
        }
        super.show()
    }

    /**
     * 只显示一列字的模式
     */
    fun setMessage(msg: String) {
        ll_reward.visibility = View.GONE
        tv_msg.visibility = View.VISIBLE
        tv_msg.text = msg
    }

    /**
     * 设置金币奖励
     * @param goldNum       奖励金币
     * @param goldTip       奖励金币文字
     * @param btnText       按钮文字
     */
    fun setGoldReward(goldNum: String, goldTip: String?, btnText: String) {
        ll_reward.visibility = View.VISIBLE
        tv_msg.visibility = View.GONE
        // tv_gold starts from the number it currently shows, or from 0 when its text is empty. For
        // example, text "100" with goldNum "300" calls start(100, 300), so both strings must parse
        // as Int.
        if (tv_gold.text.toString().isEmpty()) {
            tv_gold.start(0, goldNum.toInt())
        } else {
            tv_gold.start(tv_gold.text.toString().toInt(), goldNum.toInt())
        }
        tv_exchange.text = goldTip ?: ""
        tv_double.text = btnText
        MediaPlayerHelper.startRing()
    }

    fun setOnGoldDoubleClickListener(listener: (View) -> Unit) {
        this.listener = listener
    }
}
