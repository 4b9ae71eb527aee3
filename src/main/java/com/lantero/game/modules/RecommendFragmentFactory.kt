/*
 * Zero-argument function object; each invocation returns a new RecommendFragment.
 */
package com.lantero.game.modules

import com.lantero.game.modules.recommend.RecommendFragment

internal object RecommendFragmentFactory : () -> RecommendFragment {
    override fun invoke() = RecommendFragment()
}
