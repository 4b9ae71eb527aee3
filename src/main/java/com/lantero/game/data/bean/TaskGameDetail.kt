/*
 * Links one game's data to an app page string and to task schedule and finish strings.
 */
package com.lantero.game.data.bean

data class TaskGameDetail(
    val app_page: String,
    val game_data: GameBean,
    val task_schedule: String,
    val task_finish: String
)
