/*
 * Holds two invite counts as Ints: effective invites and friends.
 */
package com.lantero.game.data.bean

data class Invite(
    val effective: Int,
    val friends: Int
)
