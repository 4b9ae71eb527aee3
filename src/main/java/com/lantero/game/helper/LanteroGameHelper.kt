/*
 * Holds one process-wide OnGamePlayTimeCallback in a companion object. Setting a new callback
 * replaces the previous one, and the getter returns null until one is set.
 */
package com.lantero.game.helper

/**
 * SDK帮助类
 */
class LanteroGameHelper {
    interface OnGamePlayTimeCallback{
        fun gamePlayTimeCallback(gameId: String, time: Long)
    }

    companion object {
        private var onGamePlayTimeCallback: OnGamePlayTimeCallback? = null

        fun setOnGamePlayTimeCallback(onGamePlayTimeCallback: OnGamePlayTimeCallback) {
            this.onGamePlayTimeCallback = onGamePlayTimeCallback
        }

        fun getOnGamePlayTimeCallback(): OnGamePlayTimeCallback? {
            return onGamePlayTimeCallback
        }
    }
}
