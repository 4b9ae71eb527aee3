/*
 * Binds a game task row: the icon comes from the nested detail.game_data, the title from the task,
 * and the reward line from reward_num, so a value of 500 shows 总金额：500金币. Clicks on the detail
 * view go to the child-click listener.
 */
package com.lantero.game.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.data.bean.GameTaskBean
import com.lantero.game.util.glide.GlideLoadHelper
import com.lantero.smgame.R

class TaskGamesAdapter(layoutRes: Int) : BaseQuickAdapter<GameTaskBean, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: GameTaskBean) {
        GlideLoadHelper.loadImage(mContext, item.detail.game_data.icon, helper.getView<ImageView>(R.id.iv_logo))
        helper.setText(R.id.tv_name, item.title)
                .setText(R.id.tv_desc, "总金额：${item.reward_num}金币")
        helper.addOnClickListener(R.id.tv_detail)
    }

}
