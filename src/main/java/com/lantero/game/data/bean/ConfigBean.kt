/*
 * Describes a withdrawal setup where rule picks which condition applies: sign-in, watching a video
 * or inviting.
 */
package com.lantero.game.data.bean

data class ConfigBean(val tag: String, val is_newer: Int, val cash: Double, val rule: String,
                      val need_view: Int, val count_down: Int, val viewed: Int,
                      val need_sign: Int, val need_money: Int, val is_signed: Int, val need_invite: Int,
                      val is_complete: Int) {
    //显示提现条件：签到或看视频
    fun isShowWithdrawCondition(): Boolean {
        return rule.isNotEmpty() && (rule == "sign_with_money" || rule == "need_view_video")
    }

    //看视频
    fun isViewVideo(): Boolean {
        return rule.isNotEmpty() && rule == "need_view_video"
    }

    //签到
    fun isSignIn(): Boolean {
        return rule.isNotEmpty() && rule == "sign_with_money"
    }

    //邀请
    fun isInvite(): Boolean {
        return rule.isNotEmpty() && rule == "invite_effective"
    }

    //视频cd
    fun isCd(): Boolean {
        // A cooldown counts only under the video rule; a count_down of 0 or less means none.
        return isViewVideo() && count_down > 0
    }

    //签到是否完成
    fun isFinishSignIn(): Boolean {
        // Sign-in is complete only under the sign rule with is_signed exactly 1; any other value
        // counts as not signed.
        return isSignIn() && is_signed == 1
    }

    //提现条件是否完成
    fun isFinished(): Boolean {
        return is_complete == 1
    }
}
