/*
 * Fills each trial-game banner page with the game's taskBannerCover image. A tap opens
 * TaskGameDetailFragment for that game's id.
 */
package com.lantero.game.modules.recommend

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.GameBean
import com.lantero.game.modules.home.TaskGameDetailFragment
import com.lantero.game.util.glide.GlideLoadHelper
import com.youth.banner.loader.ImageLoaderInterface

/**
 *    desc: 试玩游戏广告
 */
class RecommendBannerLoader : ImageLoaderInterface<View> {

    override fun displayImage(context: Context, path: Any, imageView: View) {
        // The banner must be fed GameBean items, or this cast throws.
        val bean = path as GameBean
        imageView.setOnClickListener {
           // The context must be a BaseActivity, or the click throws ClassCastException.
           TaskGameDetailFragment.start(context as BaseActivity, bean.id)
        }
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE, context, bean.taskBannerCover, imageView.findViewById<ImageView>(R.id.iv_banner), 10)
    }

    override fun createImageView(context: Context): View {
        // This inflates the same layout as the download banner, so iv_banner is present.
        return View.inflate(context, R.layout.item_recommend_banner, null)
    }
}
