/*
 * Carries share profile and invite fields, each nullable and defaulting to null.
 */
package com.lantero.game.data.bean

data class ShareInfoBean(
        var avatar: String? = null,
        var nickname: String? = null,
        var yield: String? = null,
        var inviteInfo: String? = null,
        var inviteCode: String? = null
)
