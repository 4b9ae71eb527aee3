/*
 * Provides a single shared View.OnClickListener instance whose click handler has an empty body.
 */
package com.lantero.game.modules

import android.view.View

internal object GuideOptionsClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
