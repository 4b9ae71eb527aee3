/*
 * User balances: cash and commission as decimals, gold as an integer.
 */
package com.lantero.game.data.bean

data class Wealth(val cash: Double, val commission: Double, val gold: Int)
