/*
 * Wraps a list of GameBean values under one data field.
 */
package com.lantero.game.data.bean

data class GameListBean(
    val data: List<GameBean>
)
