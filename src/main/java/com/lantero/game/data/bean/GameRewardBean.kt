/*
 * Mutable reward value where gold and info may be null and video_status may not.
 */
package com.lantero.game.data.bean

data class GameRewardBean(
    var gold: Int?,
    var info: String?,
    var video_status: Boolean,
)
