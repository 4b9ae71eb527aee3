/*
 * Groups a named, coded task category with its icon, sort type and task list.
 */
package com.lantero.game.data.bean

data class HomeTaskBean(
    val code: String,
    val icon: String,
    val id: Int,
    val item_sort_type: Int,
    val list: List<Task>,
    val name: String,
    val type: String
)
