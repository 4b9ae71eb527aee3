/*
 * Binds a sectioned task list. Header rows show the section title and hide their divider, and item
 * rows show the task held in item.t with its icon, title, description and reward button.
 */
package com.lantero.game.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.data.bean.HomeTaskSection
import com.lantero.game.util.glide.GlideLoadHelper
import com.lantero.game.R

class HomeTaskAdapter (layoutRes:Int, layoutResHeader:Int,data:MutableList<HomeTaskSection>)
    : BaseSectionQuickAdapter<HomeTaskSection, BaseViewHolder>(layoutRes,layoutResHeader,data) {
    override fun convertHead(helper: BaseViewHolder, item: HomeTaskSection) {
        helper.setGone(R.id.v_divider,true)
        helper.setText(R.id.tv_task_header,item.header)

    }
    override fun convert(helper: BaseViewHolder, item: HomeTaskSection) {
        val task = item.t
        GlideLoadHelper.loadImage(mContext, task.icon, helper.getView<ImageView>(R.id.iv_icon))
        helper.setText(R.id.tv_task_name, task.title)
                .setText(R.id.tv_task_desc, task.description)
        val tvReward = helper.getView<TextView>(R.id.tv_reward)
        // Finished tasks get a disabled 已领取 button. Otherwise the button is enabled and reads 领取
        // only for a trial_game task that can be finished; every other task shows its own
        // btn_text.
        if (task.is_finished) {
            tvReward.isEnabled = false
            tvReward.text = "已领取"
        } else {
            tvReward.isEnabled = true
            if (task.is_can_finish && task.type == "trial_game"){
                tvReward.text = "领取"
            }else {
                tvReward.text = task.btn_text

            }
        }
        // Reward clicks are registered in every state and go to the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.tv_reward)
    }
}
