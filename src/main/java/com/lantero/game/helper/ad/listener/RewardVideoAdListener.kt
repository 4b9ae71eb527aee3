package com.lantero.game.helper.ad.listener

/**
 * All four callbacks are abstract, so implementers must supply each one, even as an empty body.
 */
interface RewardVideoAdListener {
    /**
     * 视频广告关闭回调
     */
    fun onAdClose()

    /**
     * 视频广告播放完成回调
     */
    fun onVideoComplete()

    /**
     * 跳过视频广告回调
     */
    fun onSkippedVideo()

    /**
     * 视频广告播放完成后的奖励校验回调
     * @verify: true,有效的广告阅读行为;false,无效的广告阅读行为
     * @amount: 发放奖励数量
     * @name: 奖励名称
     */
    fun onRewardVerify(verify: Boolean, amount: Int, name: String)
}
