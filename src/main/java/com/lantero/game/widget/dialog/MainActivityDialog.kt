/*
 * Shows a promotional image built from an AdBean. setData stores the bean and loads its picture
 * into the image view. Tapping the image opens the ad's page and closes the dialog, while the
 * close icon only dismisses it.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.view.View

import com.lantero.game.R
import com.lantero.game.data.bean.AdBean
import com.lantero.game.helper.JumpPageHelper
import com.lantero.game.util.glide.GlideLoadHelper
import kotlinx.android.synthetic.main.dialog_main_activity.*

import unnamed.BaseDialog

class MainActivityDialog(val mContext: Context) : BaseDialog(mContext), View.OnClickListener {

    var adBean: AdBean? = null

    init {
        create()
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_main_activity
    }

    override fun initView() {
        iv_main_activity_close.setOnClickListener(this)
        iv_main_activity.setOnClickListener(this)
    }

    fun setData(adBean: AdBean) {
        this.adBean = adBean
        GlideLoadHelper.loadImage(
            GlideLoadHelper.LoadType.BIG_IMAGE,
            mContext,
            adBean.pic,
            iv_main_activity, 30
        )
    }

    override fun onClick(v: View) {
        if (v == iv_main_activity) {
            // Until setData has run, adBean is null, so tapping the image neither jumps to a page
            // nor dismisses the dialog. Only the close icon closes the dialog in that state.
            adBean?.let {
                JumpPageHelper.startAdPage(it)
                dismiss()
            }
        } else if (v == iv_main_activity_close) {
            dismiss()
        }
    }
}
