/*
 * Click action for the claim button on the gold reward dialog. It loads the ad for one fixed ad
 * position with a RewardDialogVideoListener attached, which reports the exposure when the video
 * closes, and then dismisses the dialog.
 */
package com.lantero.game.modules

import android.view.View
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.util.AppUtil

/**
 * 弹出 领取金币奖励 对话框的点击前往领取操作
 */
internal class RewardDialogSuccessAction(val activity: MainActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        // When AppUtil.onClickSynchronized() returns false, it returns early, so neither the ad
        // load nor the dismiss happens.
        if(!AppUtil.onClickSynchronized()){
            return
        }
        AdHelper.loadAd("yxw_ksplq_jltc_lqan",
            AdOptions.Builder().run {
                context = activity
                adBean = AdHelper.getSingleAdBean("yxw_ksplq_jltc_lqan")
                rewardVideoAdListener = RewardDialogVideoListener(this, this@RewardDialogSuccessAction)
                this
            }.build())
        // Dismissed right after loadAd is called, without waiting for the ad to show or close.
        activity.mGoldRewardDialog.dismiss()
    }

}
