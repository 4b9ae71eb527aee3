/*
 * Pairs an Int cd_time with a gold string as one immutable value.
 */
package com.lantero.game.data.bean

data class OpenRedPacket(
        val cd_time: Int,
        val gold: String
)
