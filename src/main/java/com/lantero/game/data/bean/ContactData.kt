/*
 * Holds three nullable strings, info, action and ext, as a value type.
 */
package com.lantero.game.data.bean

data class ContactData(
    val info: String?,
    val action:String?,
    val ext:String?
)
