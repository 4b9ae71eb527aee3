/*
 * Carries one withdrawal notice: the cash amount as a Double, account type, order id and status
 * code.
 */
package com.lantero.game.data.bean

data class WithdrawNoticeBean(
    val account_type: String,
    val cash: Double,
    val created_at: String,
    val description: String,
    val nickname: String,
    val order_id: String,
    val status: Int,
    val title: String,
    val type: String
)
