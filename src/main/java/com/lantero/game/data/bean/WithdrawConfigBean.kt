/*
 * Withdrawal settings with ConfigBean entries, invite data, and invite_effective and
 * sign_with_money configs.
 */
package com.lantero.game.data.bean

data class WithdrawConfigBean(
    val need_bind_draw_method: Boolean,
    val config: List<ConfigBean>,
    val invite: Invite,
    val invite_effective: InviteConfig,
    val sign_with_money: SignConfig
)
