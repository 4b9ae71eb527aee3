/*
 * Supplies image views for the banner library. Each view starts with a placeholder icon, 19dp side
 * padding and FIT_XY scaling, and displayImage hands the actual loading to AdHelper.
 */
package com.lantero.game.helper

import android.content.Context
import android.widget.ImageView
import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.AdBean
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.util.ViewUtils
import com.youth.banner.loader.ImageLoader

class ImageBannerHelper : ImageLoader() {

    override fun createImageView(context: Context): ImageView {
        val iv = super.createImageView(context)
            iv.setImageResource(R.drawable.ic_icon_normal)
            val dp = ViewUtils.dip2px(context,19F).toInt()
        iv.setPadding(dp,0,dp,0)
            iv.scaleType = ImageView.ScaleType.FIT_XY
        return iv
    }

    override fun displayImage(context: Context, data: Any, imageView: ImageView) {
        AdHelper.loadAd(
            AdOptions.Builder().apply {
                // The casts require a BaseActivity context and an AdBean banner item; the ad is
                // loaded straight into the banner's own view.
                setContext(context as BaseActivity)
                setAdBean(data as AdBean)
                setImageView(imageView)
            }.build()
        )
    }

}
