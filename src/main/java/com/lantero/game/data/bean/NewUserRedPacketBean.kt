/*
 * isShow needs name "new_user_pack" and is_allow 1; null fields yield false.
 */
package com.lantero.game.data.bean

data class NewUserRedPacketBean(val name: String?, val is_allow: Int?, val detail: NewUserRedPacketDetail?) {
    fun isShow(): Boolean {
        return name == "new_user_pack" && is_allow == 1
    }
}
