/*
 * Holds an optional auth token string, null until assigned.
 */
package com.lantero.game.data.bean

data class BaoQuTokenBean(var auth: String? = null)
