/*
 * Holds a nullable type, game and page together as one immutable value.
 */
package com.lantero.game.data.bean

data class JumpBean(
        val type: String?,
        val game: GameBean?,
        val page: String?
)
