/*
 * When the reward video closes, it reports an ad exposure for the builder's ad bean id through
 * MainActivity's presenter; the other callbacks have empty bodies.
 */
package com.lantero.game.modules

import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.RewardVideoAdListener

/**
 * 弹出金币奖励弹框上的观看视频监听
 */
internal class RewardDialogVideoListener(private val builder: AdOptions.Builder,
                                         private val outer: RewardDialogSuccessAction) :
    RewardVideoAdListener {
    override fun onAdClose() {
        // The builder's adBean is read when the ad closes; if it is null, no exposure is reported.
        builder.adBean?.let {
            outer.activity.presenter.adExpose(it.id)
        }
    }

    override fun onSkippedVideo() {

    }

    override fun onVideoComplete() {

    }

    override fun onRewardVerify(verify: Boolean, amount: Int, name: String) {

    }
}
