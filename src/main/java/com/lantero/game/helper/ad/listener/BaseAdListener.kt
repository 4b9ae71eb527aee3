/*
 * Base listener whose onError has an empty default body, so implementers may leave it out.
 */
package com.lantero.game.helper.ad.listener

interface BaseAdListener {
    /**
     * 错误
     */
    fun onError(message: String?) {}
}
