/*
 * Groups seven string fields into one immutable value, and none of them may be null.
 */
package com.lantero.game.data.bean

data class Detail(
    val url: String,
    val app_page: String,
    val task_schedule: String,
    val task_need: String,
    val task_finish: String,
    val video_type: String,
    val share_type: String
)
