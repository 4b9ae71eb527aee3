/*
 * Supplies MineFragment's presenter; its creation and finish hooks do nothing.
 */
package com.lantero.game.modules.mine

import com.lantero.game.base.mvp.BasePresenter

class MinePresenter : BasePresenter<MineFragment>() {

    override fun onCreate() {
    }

    override fun onFinish() {
    }
}
