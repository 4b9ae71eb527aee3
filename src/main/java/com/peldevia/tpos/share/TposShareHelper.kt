/*
 * Holds a WeChatShare built only by the Context constructor; the no-arg constructor leaves it
 * unset.
 */
package com.peldevia.tpos.share

import android.content.Context
import com.peldevia.tpos.share.wechat.WeChatShare

/**
 * 分享帮助类
 */
class TposShareHelper() {
	/**微信分享*/
	lateinit var weChatShare: WeChatShare

	constructor(context: Context):this(){
		weChatShare = WeChatShare(context)
	}
}
