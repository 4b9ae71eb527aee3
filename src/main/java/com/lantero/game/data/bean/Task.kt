/*
 * Holds one task's display text, reward amount and type, and two flags for whether it can be
 * finished or already is.
 */
package com.lantero.game.data.bean

data class Task(
    val btn_text: String,
    val description: String,
    val detail: Detail,
    val icon: String,
    val id: Int,
    val is_can_finish: Boolean,
    val is_finished: Boolean,
    val reward_num: Double,
    val reward_type: String,
    val sub_tasks: Any,
    val title: String,
    val type: String
)
