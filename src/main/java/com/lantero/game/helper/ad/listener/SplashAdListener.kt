package com.lantero.game.helper.ad.listener

import android.view.View

/**
 * Every callback is abstract; unlike BaseAdListener, onError here also carries a numeric code and
 * a non-null message.
 */
interface SplashAdListener {
    /**
     * 广告加载成功
     */
    fun onSplashAdLoad()

    /**
     * 广告请求超时
     */
    fun onTimeout()

    /**
     * 广告展示
     * @set type 广告类型
     */
    fun onAdShow(view: View, type: Int)

    /**
     * 广告点击
     * @set type 广告类型
     */
    fun onAdClicked(view: View, type: Int)

    /**
     * 广告跳过
     */
    fun onAdSkip()

    /**
     * 广告倒计时结束关闭
     */
    fun onAdTimeOver()

    /**
     * 错误
     */
    fun onError(code: Int, message: String)
}
