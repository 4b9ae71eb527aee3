/*
 * Binds each AdBean's pic as a large banner image. The left spacer is hidden at the first position
 * and the right spacer at the last, so the two outer ends of the list carry no spacer.
 */
package com.lantero.game.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.base.BaseAdapter
import com.lantero.game.data.bean.AdBean
import com.lantero.game.util.glide.GlideLoadHelper

class TaskBannerAdapter : BaseAdapter<AdBean, BaseViewHolder>(R.layout.item_task_banner) {
    override fun convert(helper: BaseViewHolder, item: AdBean) {
        helper.setGone(R.id.left_space,helper.layoutPosition == 0)
        helper.setGone(R.id.right_space,helper.layoutPosition == data.size-1)
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE,mContext,item.pic,helper.getView<ImageView>(R.id.iv_banner),10)
    }
}
