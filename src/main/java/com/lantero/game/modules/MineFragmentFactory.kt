/*
 * Zero-argument function object; each invocation returns a new MineFragment.
 */
package com.lantero.game.modules

import com.lantero.game.modules.mine.MineFragment

internal object MineFragmentFactory : () -> MineFragment {
    override fun invoke() = MineFragment()
}
