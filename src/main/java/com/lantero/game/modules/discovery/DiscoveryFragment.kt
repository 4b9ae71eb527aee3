/*
 * Hosts the discovery screen: it supplies a new DiscoveryPresenter and the fragment_discovery
 * layout, and does no setup of its own on create.
 */
package com.lantero.game.modules.discovery

import com.lantero.game.R
import com.lantero.game.base.mvp.MvpFragment

class DiscoveryFragment :MvpFragment<DiscoveryPresenter>(){
    override fun bindPresenter(): DiscoveryPresenter {
        return DiscoveryPresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_discovery
    }

    override fun onCreate() {
    }
}
