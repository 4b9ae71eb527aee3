/*
 * Shared contract that share implementations fulfil, reporting through ShareCallback.
 */
package com.peldevia.tpos.share

/**
 * 分享统一接口
 */
interface ShareStrategy {
	fun share(shareRequestBody: ShareRequestBody, shareCallback: ShareCallback)
}
