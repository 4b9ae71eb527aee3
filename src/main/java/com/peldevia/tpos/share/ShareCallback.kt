/*
 * Receives the result of a share, with separate methods for success, cancel and error.
 */
package com.peldevia.tpos.share

import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.share.model.TposShareResponse

/**
 * 分享回调
 */
interface ShareCallback {
	fun onShareSuccess(tposResponse: TposShareResponse)
	fun onShareCancel(response: BaseResponse)
	fun onShareError(response: BaseResponse)
}
