/*
 * Wraps a list of WithdrawNoticeBean records under a single data property.
 */
package com.lantero.game.data.bean

data class WithdrawNotices(
    val data: List<WithdrawNoticeBean>
)
