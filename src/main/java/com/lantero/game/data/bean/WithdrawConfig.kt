/*
 * Withdrawal settings: grade values, binding and video-view requirements, Config entries and
 * invite data.
 */
package com.lantero.game.data.bean

data class WithdrawConfig(
    val grade: List<Double>,//提现等级
    val need_bind_draw_method: Boolean,  //是否需要绑定提现方式
    val need_view_count: Int, //需要看视频的数量
    val config: List<Config>,
    val invite: Invite
)
