/*
 * Holds one message; only isExpand is mutable, and it defaults to false.
 */
package com.lantero.game.data.bean

data class MessageBean(
        val behavior: Int,
        val content: String,
        val avatar: String?,
        val ext: String,
        val id: Int,
        val status: Int,
        val time: String,
        val title: String,
        val type: String,
        var isExpand: Boolean = false
) {
    /**
     * Behavior values other than 0 or 1 make both checks false.
     */
    fun isDetail(): Boolean {
        return behavior == 0
    }

    fun isH5(): Boolean {
        return behavior == 1
    }
}
