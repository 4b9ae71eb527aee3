/*
 * Binds a task row and styles its reward button for one of three states: finished, claimable, or
 * still to do. convert chooses the background drawable, label, enabled flag and text colour
 * together for the chosen state, then sets the background once at the end. getColor resolves
 * colour resources without a theme.
 */
package com.lantero.game.adapter

import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.v4.content.res.ResourcesCompat
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.data.bean.Task
import com.lantero.game.util.glide.GlideLoadHelper

class TaskGameDetailAdapter(layoutRes: Int) : BaseQuickAdapter<Task, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: Task) {
        GlideLoadHelper.loadImage(mContext, item.icon, helper.getView<ImageView>(R.id.iv_icon))
        helper.setText(R.id.tv_task_name, item.title)
                .setText(R.id.tv_task_desc, item.description)
        val tvReward = helper.getView<TextView>(R.id.tv_reward)
        // Every branch below assigns drawable, so the single assignment after the if always has a
        // value to apply.
        val drawable: Drawable?
        if (item.is_finished) {
            drawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.rectangle_50_eef3f3, mContext.theme)
            tvReward.isEnabled = false
            tvReward.text = "已领取"
            tvReward.setTextColor(getColor(R.color.color_gray_b0b7b6))
        } else {
            tvReward.isEnabled = true
            // A claimable task shows 可领取 in white on the theme background; otherwise the task's
            // own btn_text appears in gray on the gray rectangle drawable.
            if (item.is_can_finish) {
                tvReward.text = "可领取"
                drawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.shape_theme_50dp, mContext.theme)
                tvReward.setTextColor(getColor(R.color.color_white_max))
            } else {
                tvReward.text = item.btn_text
                drawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.rectangle_50_gray_e6_1, mContext.theme)
                tvReward.setTextColor(getColor(R.color.color_gray_e6))
            }
        }
        tvReward.background = drawable
        helper.addOnClickListener(R.id.tv_reward)
    }

    private fun getColor(@ColorRes id: Int) = ResourcesCompat.getColor(mContext.resources, id, null)
}
