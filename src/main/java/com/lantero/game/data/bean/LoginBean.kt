/*
 * Pairs a UserBean member with a non-null token string as one value.
 */
package com.lantero.game.data.bean

data class LoginBean(
        val member: UserBean,
        val token: String
)
