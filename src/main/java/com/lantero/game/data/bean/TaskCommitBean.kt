/*
 * Pairs a reward amount, held as text rather than as a number, with an info string.
 */
package com.lantero.game.data.bean

data class TaskCommitBean(
    val reward_num: String,
    val info: String
)
