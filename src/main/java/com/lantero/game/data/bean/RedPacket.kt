/*
 * Models a red packet whose mutable receiveStatus selects one state, 0, 1 or 2, each read by an
 * is-method and written by a set-method.
 */
package com.lantero.game.data.bean

data class RedPacket(
        var cd_time: Int,
        var code: String,
        var gold: String,
        var id: Int,
        var name: String,
        var receiveStatus: Int,
        var receiveLastTime: Int,
        var url: String?
) {
    fun isCanReceive(): Boolean {
        return receiveStatus == 1
    }

    fun isCd(): Boolean {
        return receiveStatus == 0
    }

    /**
     * Any status outside 0 to 2 makes all three checks false.
     */
    fun isGoldShow(): Boolean {
        return receiveStatus == 2
    }

    fun setReceiveCd() {
        receiveStatus = 0
    }

    fun setCanReceive() {
        receiveStatus = 1
    }

    fun setGoldShow() {
        receiveStatus = 2
    }

    fun isAd(): Boolean {
        if (url.isNullOrEmpty()) return false
        return true
    }
}
