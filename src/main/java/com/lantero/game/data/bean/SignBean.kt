/*
 * Immutable sign-in result: gold as text, jackpot flag, info and integer multiple.
 */
package com.lantero.game.data.bean

data class SignBean(val gold: String, val is_jackpot: Boolean, val info: String, val multiple: Int)
