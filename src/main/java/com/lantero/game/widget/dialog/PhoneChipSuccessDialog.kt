/*
 * Shows a reward dialog whose pair of pictures depends on the reward type, with the reward text
 * and an ad under it. updateContent runs after construction, which has already called create(). It
 * sets the images and text, clears the ad container and loads a fresh ad. The close icon only
 * dismisses the dialog.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.util.Density
import com.lantero.game.util.ViewUtils
import com.uniplay.adsdk.utils.ScreenUtil

import unnamed.BaseDialog

class PhoneChipSuccessDialog(val mContext: Context) : BaseDialog(mContext) {

    init {
        create()
    }

    override fun bindLayout(): Int = R.layout.dialog_phone_activity_success

    override fun initView() {
        //关闭弹窗
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun updateContent(type: String, content: String) {
        setReward(type)
        findViewById<TextView>(R.id.tv_reward_content).text = content

        // Removes the earlier ad so that ads from previous calls do not pile up in the container.
        findViewById<RelativeLayout>(R.id.fl_ad_container).removeAllViews()
        loadAd()
    }

    private fun setReward(type: String) {
        // Only the three listed type strings change the images. Any other value leaves whatever
        // images the layout or an earlier call set.
        when(type) {
            "mobile_chip" -> {
                findViewById<ImageView>(R.id.iv_reward).setImageResource(R.drawable.img_phone_activity_reward_phone)
                findViewById<ImageView>(R.id.iv_reward_chip).setImageResource(R.drawable.img_phone_activity_reward_phone_chip)
            }
            "red_chip" -> {
                findViewById<ImageView>(R.id.iv_reward).setImageResource(R.drawable.img_phone_activity_reward_red_packet)
                findViewById<ImageView>(R.id.iv_reward_chip).setImageResource(R.drawable.img_phone_activity_reward_red_packet_chip)
            }
            "gold" -> {
                findViewById<ImageView>(R.id.iv_reward).setImageResource(R.drawable.img_phone_activity_reward_gold)
                findViewById<ImageView>(R.id.iv_reward_chip).setImageResource(R.drawable.img_phone_activity_reward_gold_chip)
            }
        }
    }

    /**
     * 广告，宽度为屏幕宽度减去 80dp
     */
    fun loadAd() {
        AdHelper.loadAd("cj_cjtc", AdOptions.Builder().run {
            // Casts mContext to BaseActivity, so this dialog must be built with one. The width is
            // worked out as in the error dialog: screen width minus 80dp.
            setContext(mContext as BaseActivity)
            setViewGroup(findViewById(R.id.fl_ad_container))
            setWidth(Density.px2dipApp(ScreenUtil.getScreenWidth(mContext) - ViewUtils.dip2px(mContext, 80f)))
            build()
        })
    }

}
