package com.lantero.game.data.bean

/**
 * Every field except wealth_cash defaults to 0, so wealth_cash is the only argument callers must
 * always pass, and it may be null.
 */
data class RedPacketRainReward(

    // 分享总入口
    var share_total: Int=0,

    // 已分享的入口
    var share_have:Int=0,

    // 广告总入口
    var video_total: Int=0,

    //已看广告的入口
    var video_have:Int=0,

    //奖励金币
    var wealth_gold:Int=0,


    //奖励现金
    var wealth_cash:String?
)
