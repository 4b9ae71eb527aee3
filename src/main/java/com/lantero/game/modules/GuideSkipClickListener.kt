/*
 * On click, calls remove() on the supplied guide Controller; with a null controller, clicks have
 * no effect.
 */
package com.lantero.game.modules

import android.view.View
import com.app.hubert.guide.core.Controller

internal class GuideSkipClickListener(private val controller: Controller?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (controller != null) {
            controller.remove()
        }
    }
}
