/*
 * Carries a cash amount, a rule string and a count.
 */
package com.lantero.game.data.bean

data class Config(val cash: Double, val rule: String, val num: Int)
