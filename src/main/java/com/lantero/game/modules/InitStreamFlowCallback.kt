/*
 * WorkFlow callback that logs each node change under MainActivity's TAG and disposes the same flow
 * it was given once that flow reports it has finished.
 */
package com.lantero.game.modules

import android.util.Log
import com.lantero.game.component.workflow.WorkFlow

internal class InitStreamFlowCallback(private val flow: WorkFlow,
                                      private val outer: MainActivity) : WorkFlow.FlowCallBack {

    override fun onNodeChanged(position: Int) {
        Log.e(outer.TAG, "onNodeChanged: $position")
    }

    override fun onFlowFinish() {
        flow.dispose()
    }
}
