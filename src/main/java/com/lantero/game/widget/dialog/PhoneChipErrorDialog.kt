/*
 * Shows an error dialog with a text tip and an ad below it. updateContent sets the text and
 * reloads the ad, and the close icon dismisses the dialog.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.util.Density
import com.lantero.game.util.ViewUtils
import com.uniplay.adsdk.utils.ScreenUtil

import unnamed.BaseDialog

class PhoneChipErrorDialog(val mContext: Context) : BaseDialog(mContext) {

    init {
        create()
    }

    override fun bindLayout(): Int = R.layout.dialog_phone_activity_error

    override fun initView() {
        //关闭弹窗
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun updateContent(content: String) {
        findViewById<TextView>(R.id.tv_tip_info).text = content

        // Clearing the container first keeps repeated updateContent calls from stacking ads.
        findViewById<RelativeLayout>(R.id.fl_ad_container).removeAllViews()
        loadAd()
    }


    /**
     * 广告，宽度为屏幕宽度减去 80dp
     */
    fun loadAd() {
        AdHelper.loadAd("cj_cjtc", AdOptions.Builder().run {
            setContext(mContext)
            setViewGroup(findViewById(R.id.fl_ad_container))
            // Takes the screen width in pixels, subtracts 80dp converted to pixels and passes the
            // result to px2dipApp. For example, a 1080px screen at density 3 gives 1080 - 240 =
            // 840px, about 280dp.
            setWidth(Density.px2dipApp(ScreenUtil.getScreenWidth(mContext) - ViewUtils.dip2px(mContext, 80f)))
            build()
        })
    }

}
