/*
 * Plays the reward sound through one shared player; each start first stops and releases any
 * earlier player.
 */
package com.lantero.game.helper

import android.media.MediaPlayer
import com.lantero.game.R

object MediaPlayerHelper {

    private var mRingPlayer: MediaPlayer? = null

    /**
     * 开始制造铃响声
     */
    fun startRing() {
        stopRing()
        // With no top activity, no player is created and nothing plays.
        ActivityStackManager.getTopActivity()?.let {
            mRingPlayer = MediaPlayer.create(it, R.raw.voice_reward)
            mRingPlayer?.start()
        }
    }

    /**
     * 停止铃声
     */
    fun stopRing() {
        mRingPlayer?.run {
            stop()
            release()
            mRingPlayer = null
        }
    }
}
