/*
 * Renders an expandable list with two row types, withdraw tiers (WithdrawMissionBean) and task
 * rows (WithdrawDetailBean), and binds each type to its own layout. Tapping a tier row expands or
 * collapses it, but only when that tier can be withdrawn; setFirstCanWithdrawExpand opens the
 * first such tier. Tier buttons show lock and withdrawn state through their enabled and selected
 * flags, while task buttons show the task kind and the ad-watch state. Clicks on the tier button
 * go to the adapter's child click listener.
 */
package com.lantero.game.modules.mine.mywallet.pocketmoney

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lantero.game.R
import com.lantero.game.data.bean.WithdrawDetailBean
import com.lantero.game.data.bean.WithdrawMissionBean
import com.lantero.game.util.SpannableStringUtils
import com.lantero.game.util.StringUtils
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.DownloadProgressButtonBar

class WithdrawMissionAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null){

    companion object{
        /**
         * Each bean's itemType must match one of these values, because convert casts the item by
         * view type and a mismatch throws ClassCastException.
         */
        const val TYPE_LEVEL_MISSION = 0

        const val TYPE_LEVEL_DETAIL = 1
    }

    init {
        addItemType(TYPE_LEVEL_MISSION, R.layout.layout_withdraw_mission)
        addItemType(TYPE_LEVEL_DETAIL, R.layout.layout_withdraw_detail)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_LEVEL_MISSION -> {
                val feedbackItem = item as WithdrawMissionBean
                // The amount is followed by a unit suffix drawn at 12sp.
                helper.setText(R.id.tv_title, SpannableStringBuilder(feedbackItem.money)
                        .append(SpannableStringUtils.getTextSizeSpannableString(" 元", ViewUtils.sp2px(mContext, 12f).toInt())))
                helper.getView<ImageView>(R.id.iv_red_packet_bg).setImageResource(if (feedbackItem.isWithdrawed) R.drawable.img_withdraw_opened_red_pack else R.drawable.img_withdraw_red_pack)
                val tvMissionBtn = helper.getView<View>(R.id.tv_finish_mission) as TextView
                setWithdrawBtnText(feedbackItem, tvMissionBtn)
                // adapterPosition is read at click time rather than captured at bind time, because
                // expanding and collapsing insert and remove rows and so shift positions.
                helper.itemView.setOnClickListener {
                    updateList(feedbackItem, helper.adapterPosition)
                }
                // Routes taps on this button to the adapter's child click listener instead of the
                // row listener above.
                helper.addOnClickListener(R.id.tv_finish_mission)
            }
            TYPE_LEVEL_DETAIL -> {
                val feedbackItem = item as WithdrawDetailBean
                val progressButtonBar = helper.getView<DownloadProgressButtonBar>(R.id.pbb_mission)
                progressButtonBar.setState(1)
                // The percentage is pass over need times 100; for example, pass 3 and need 5 give
                // 60.
                progressButtonBar.setProgressText(feedbackItem.pass.toString() + "/" + feedbackItem.need, feedbackItem.pass.toFloat() / feedbackItem.need * 100)
                helper.setText(R.id.tv_title, feedbackItem.desc)
                val tvMissionBtn = helper.getView<View>(R.id.tv_finish_detail_mission) as TextView
                setMissionDetailText(feedbackItem, tvMissionBtn)
            }
        }
    }

    /**
     * The flags are checked in order: new-user, then try-play, then video ad, so a bean that has
     * several flags takes the first match. Within video ads, finished wins over limit, and limit
     * wins over cooldown.
     */
    private fun setMissionDetailText(feedbackItem: WithdrawDetailBean, textView: TextView) {
        when {
            feedbackItem.isNewUser -> {
                setVideoMissionBtn(textView, "新人提现")
            }
            feedbackItem.isTryPlay -> {
                setVideoMissionBtn(textView, "去试玩")
            }
            feedbackItem.isVideoAd -> {
                if (feedbackItem.isFinishWatchAd) {
                    setVideoMissionBtn(textView, "已完成")
                } else {
                    if (feedbackItem.isWatchAdLimit) {
                        setVideoMissionBtn(textView, "看视频", false)
                    } else if (feedbackItem.isCd) {
                        //显示倒计时
                        val time = StringUtils.second2Time(feedbackItem.left.toLong(), 2)
                        // During cooldown the button shows the remaining seconds formatted by
                        // second2Time and stays enabled.
                        setVideoMissionBtn(textView, time, true)
                    } else {
                        setVideoMissionBtn(textView, "看视频")
                    }
                }
            }
            else -> {
                //未知任务
                setVideoMissionBtn(textView, "未知任务", false)
            }
        }
    }

    /**
     * isEnabled defaults to true, so only the limit case and the unknown case disable the button.
     */
    fun setVideoMissionBtn(textView: TextView, content: String, isEnabled: Boolean = true) {
        textView.text = content
        textView.isEnabled = isEnabled
    }

    /**
     * pos is an adapter position, which includes any headers, and that is what expand and collapse
     * take.
     */
    private fun updateList(feedbackBean: WithdrawMissionBean, pos: Int) {
        if (feedbackBean.isCanWithdraw) {
            if (feedbackBean.isExpanded) {
                collapse(pos)
            } else {
                expand(pos)
            }
        }
    }

    /**
     * Lock overrides every other flag. Selected is true only for an already-withdrawn tier, which
     * lets the layout style that state apart from a locked one, even though both are disabled.
     */
    fun setWithdrawBtnText(item: WithdrawMissionBean, textView: TextView) {
        if (item.isLock) {
            textView.text = "未解锁"
            textView.isEnabled = false
            textView.isSelected = false
        } else {
            if (item.isCanWithdraw) {
                //可提现
                textView.text = "提现"
                textView.isEnabled = true
                textView.isSelected = false
            } else {
                if (item.isWithdrawed) {
                    //已提现
                    textView.text = "已领取"
                    textView.isEnabled = false
                    textView.isSelected = true
                } else {
                    //未解锁
                    textView.text = "未解锁"
                    textView.isEnabled = false
                    textView.isSelected = false
                }
            }
        }
    }

    /**
     * Scans the data in order, expands only the first withdrawable tier that is not already open,
     * then returns. Returning matters because expanding inserts child rows and shifts later
     * indices. Adding headerLayoutCount turns the data index into an adapter position. If no tier
     * qualifies, nothing changes.
     */
    fun setFirstCanWithdrawExpand() {
        for (i in data.indices) {
            if (data[i].itemType == TYPE_LEVEL_MISSION) {
                val missionItem = data[i] as WithdrawMissionBean
                if (missionItem.isCanWithdraw && !missionItem.isExpanded) {
                    expand(i + headerLayoutCount)
                    return
                }
            }
        }
    }
}
