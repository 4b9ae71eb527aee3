/*
 * Holds invite code, invite info and yield text; each may be null.
 */
package com.lantero.game.data.bean

data class InviteInfoBean(
    val yield: String?,
    val invite_code: String?,
    val invite_info: String?
)
