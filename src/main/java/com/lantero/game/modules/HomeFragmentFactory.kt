/*
 * Zero-argument function object; each invocation returns a new HomeFragment.
 */
package com.lantero.game.modules

import com.lantero.game.modules.home.HomeFragment

internal object HomeFragmentFactory : () -> HomeFragment {
    override fun invoke() = HomeFragment()
}
