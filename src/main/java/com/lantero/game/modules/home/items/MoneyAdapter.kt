/*
 * Binds reward-task covers at a fixed 82:47 aspect ratio for a two-column grid. The image size is
 * worked out on the first bind and cached in imageWidth and imageHeight, and every later row
 * reuses it.
 */
package com.lantero.game.modules.home.items

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.data.bean.GameBean
import com.lantero.game.util.ViewUtils
import com.lantero.game.util.glide.GlideLoadHelper
import com.uniplay.adsdk.utils.ScreenUtil

class MoneyAdapter(data: List<GameBean>?) : BaseQuickAdapter<GameBean, BaseViewHolder>(R.layout.item_home_game_money, data) {

    override fun convert(helper: BaseViewHolder, item: GameBean) {
        // Example: a 1080px screen at density 3 gives 48dp = 144px, so the width is (1080 − 144) /
        // 2 = 468 and the height is 468 / 82 × 47 ≈ 268.24, which becomes 268.
        if (imageWidth == 0) {
            val width = (ScreenUtil.getScreenWidth(mContext) - ViewUtils.dip2px(mContext, 48F)) / 2
            imageWidth = width.toInt()
            imageHeight = (width / 82 * 47).toInt()
        }
        val imageView = helper.getView<View>(R.id.iv_image) as ImageView
        var layoutParams = imageView.layoutParams
        layoutParams.height = imageHeight
        layoutParams.width = imageWidth
        imageView.layoutParams = layoutParams
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE, mContext, item.taskCover, imageView)
    }

    /**
     * A value of 0 means "not yet computed", and both values stay fixed for the life of this
     * adapter instance.
     */
    var imageWidth = 0
    var imageHeight = 0

}
