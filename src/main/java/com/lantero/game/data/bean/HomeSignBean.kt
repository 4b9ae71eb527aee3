/*
 * Carries the home sign-in state: an Int sign flag, sign day and jackpot text.
 */
package com.lantero.game.data.bean

data class HomeSignBean(
    val is_sign: Int,
    val jackpot_amount: String,
    val sign_day: Int
)
