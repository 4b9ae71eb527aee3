/*
 * Callbacks for an express feed ad view: click and show carry an ad type, rendering reports either
 * the size or a failure message and code.
 */
package com.lantero.game.helper.ad.listener

import android.view.View

interface ExpressFeedAdListener {
    fun onAdClicked(view: View?, type: Int)

    fun onAdShow(view: View?, type: Int)

    fun onRenderSuccess(view: View?, width: Float, height: Float)

    fun onRenderFail(view: View?, message: String?, code: Int)
}
