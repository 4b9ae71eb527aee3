/*
 * Holds one withdrawal task row and derives its flags from type, the need/pass counters and the
 * left cooldown counter. Each updateTime call counts left down and sets is_downtime when it
 * reaches zero, which turns isCd off and can turn isCanSeeVideo on.
 */
package com.lantero.game.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class WithdrawDetailBean(
    val desc: String,
    val type: String,
    var need: Int,//pass/need
    var pass: Int,
    val task_status: Int,//是否完成所有任务：1-是  0-否
    var money: String = "0",//任务奖励

    //看频次的任务才有的
    var left: Int = 0,//>0 :冷却时间
    var videoStatus: Int = 0,//0:不能观看视频/任务已完成；可以观看视频:1
    var id: String = "0",

    var is_downtime: Int = 0,//1-是

) : MultiItemEntity {
    val isNewUser: Boolean
        get() = type == "newer_guide"//类型
    val isTryPlay: Boolean
        get() = type == "test_play"
    val isVideoAd: Boolean
        get() = type == "watch_ad"

    val isCd: Boolean
        get() = left > 0//cd中

    /**
     * Example: with videoStatus 1 and left 3 this stays false until three updateTime calls bring
     * left to 0.
     */
    val isCanSeeVideo: Boolean
        get() = videoStatus == 1 && left == 0//1:今天可以继续看，0: 今天已看完

    val isDowntime: Boolean
        get() =  is_downtime == 1
    /**
     * 是否完成看广告任务
     */
    val isFinishWatchAd: Boolean
        get() = (need == pass && need != 0)

    /**
     * 达到看广告次数了
     */
    val isWatchAdLimit: Boolean
        get() = !(isCd || isCanSeeVideo || isFinishWatchAd)

    override fun getItemType(): Int {
        return 1
    }

    /**
     * Does nothing once left is 0, so extra calls never push it negative.
     */
    fun updateTime() {
        if (isCd) {
            left--
            if (!isCd) {//时间倒计时结束
                is_downtime = 1
            }
        }
    }
}
