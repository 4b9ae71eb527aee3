/*
 * Represents one withdrawal tier with its amount, a status code and an optional list of
 * WithdrawDetailBean tasks, as an expandable level-0 item of type 0 whose sub items are detail
 * rows. Each boolean tests one status value, and isCanWithdraw holds for status 1 or 2 but not for
 * 0 or 3.
 */
package com.lantero.game.data.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class WithdrawMissionBean(
    val id: String,
    val money: String,
    val status: Int,//任务状态:未达到:0 未完成:1 已完成:2 已领取:3
    var task: List<WithdrawDetailBean>?
) : AbstractExpandableItem<WithdrawDetailBean>(), MultiItemEntity {
    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }

    //未达到:0
    val isLock: Boolean
        get() = status == 0

    //未完成:1
    val isUnFinish: Boolean
        get() = status == 1

    //已领取
    val isWithdrawed: Boolean
        get() = status == 3

    //是否可以提现
    val isCanWithdraw: Boolean
        get() = isUnFinish || isFinished

    //已完成:2
    val isFinished: Boolean
        get() = status == 2

}
