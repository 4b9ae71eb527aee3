/*
 * Holds two invite counts as Ints: invited and effective.
 */
package com.lantero.game.data.bean

data class InviteConfig(
    val invited: Int,
    val effective: Int
)
