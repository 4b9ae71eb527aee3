/*
 * Two required integers, signed and day_money, with no defaults or behaviour.
 */
package com.lantero.game.data.bean

data class SignConfig(
        val signed: Int,
        val day_money: Int
)
