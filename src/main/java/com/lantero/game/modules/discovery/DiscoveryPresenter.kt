/*
 * Presenter for DiscoveryFragment whose create and finish hooks do nothing.
 */
package com.lantero.game.modules.discovery

import com.lantero.game.base.mvp.BasePresenter

class DiscoveryPresenter :BasePresenter<DiscoveryFragment>(){
    override fun onCreate() {
    }

    override fun onFinish() {
    }
}
