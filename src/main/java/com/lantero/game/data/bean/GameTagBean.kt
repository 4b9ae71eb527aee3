/*
 * Pairs a tag's text with its background color, and both are kept as strings.
 */
package com.lantero.game.data.bean

data class GameTagBean (
    val bg_color: String,
    val tag_text:String
)
