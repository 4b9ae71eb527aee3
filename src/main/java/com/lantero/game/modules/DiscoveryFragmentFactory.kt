/*
 * Zero-argument function object; each invocation returns a new DiscoveryFragment.
 */
package com.lantero.game.modules

import com.lantero.game.modules.discovery.DiscoveryFragment

internal object DiscoveryFragmentFactory : () -> DiscoveryFragment {
    override fun invoke() = DiscoveryFragment()
}
