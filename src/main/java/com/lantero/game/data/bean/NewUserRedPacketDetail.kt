/*
 * Holds an optional, mutable Task that defaults to null when omitted.
 */
package com.lantero.game.data.bean

data class NewUserRedPacketDetail(var task: Task? = null)
