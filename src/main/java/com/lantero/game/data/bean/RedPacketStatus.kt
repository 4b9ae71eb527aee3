/*
 * Holds a red packet's last time and receive status; only status 1 means receivable.
 */
package com.lantero.game.data.bean

data class RedPacketStatus(val lastTime:Int,val receiveStatus:Int){

    fun isCanReceive():Boolean{
        return receiveStatus == 1
    }


}
