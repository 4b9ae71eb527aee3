/*
 * Pairs a multiple_status code with a gold amount.
 */
package com.lantero.game.data.bean

data class VideoMultipleBean (var multiple_status:Int,var gold:Int)
