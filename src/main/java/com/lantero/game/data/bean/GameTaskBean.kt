/*
 * Holds one game task's texts, icon, reward, finish flags, detail and sub-task list as immutable
 * values.
 */
package com.lantero.game.data.bean

data class GameTaskBean(
    val btn_text: String,
    val description: String,
    val detail: TaskGameDetail,
    val icon: String,
    val id: Int,
    val is_can_finish: Boolean,
    val is_finished: Boolean,
    val reward_num: String,
    val reward_type: String,
    val sub_tasks: List<Task>,
    val title: String,
    val type: String
)
