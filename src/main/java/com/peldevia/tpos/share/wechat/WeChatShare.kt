/*
 * Sends share requests to WeChat through the Tencent open SDK, choosing a webpage, image or text
 * message from the fields of a ShareRequestBody. share checks that WeChat is installed, stores the
 * request and callback, picks the message type and dispatches to a builder. Builders that need a
 * picture first fetch imageUrl on a background thread, scale it to a 60×60 thumbnail, then call
 * sendReq. The outcome arrives later through onShareCallback, which reports to the callback stored
 * by the latest successful share call. Instances must come from the Context constructor so that
 * wxapi exists before share runs.
 */
package com.peldevia.tpos.share.wechat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.share.ShareCallback
import com.peldevia.tpos.share.ShareRequestBody
import com.peldevia.tpos.share.ShareStrategy
import com.peldevia.tpos.share.model.TposShareResponse
import com.peldevia.tpos.utils.Util
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 微信分享
 *
 * shareRequestBody url 不为空则分享为网页类型
 * imageUrl 不为空则分享为图片类型
 * bitmap 不为 null 则分享为图片类型, 优先级高于 imageUrl
 * 若以上均为空那么则发送文本信息
 *
 * shareType 不在 0..3 范围内时使用场景 1
 */
class WeChatShare : ShareStrategy {

    /**
     * Set by getMessageType on each share call; toShare branches on it, so it must be set before
     * toShare runs.
     */
    private var shareMessageType: String = "share_type_text"

    /**
     * Set only by the Context constructor; the no-argument constructor leaves it uninitialized,
     * and share on such an instance throws on first access.
     */
    lateinit var wxapi: IWXAPI
    lateinit var shareRequestBody: ShareRequestBody

    /**
     * Replaced with a fresh instance each time share gets past the install check.
     */
    lateinit var tposShareResponse: TposShareResponse
    private lateinit var shareCallback: ShareCallback

    constructor()

    /**
     * Registers the SDK handle for the given app ID; the trailing true is the SDK's
     * signature-check flag.
     */
    constructor(context: Context) : this() {
        wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        tposShareResponse = TposShareResponse()
    }

    /**
     * When WeChat is not installed, the callback gets code -4 at once and the stored body,
     * callback and type keep their old values, so a later onShareCallback still reports to the
     * previous caller.
     */
    override fun share(shareRequestBody: ShareRequestBody, shareCallback: ShareCallback) {
        if (!wxapi.isWXAppInstalled)
            shareCallback.onShareError(BaseResponse(-4, "您未安装微信"))
        else {
            this.shareRequestBody = shareRequestBody
            tposShareResponse = TposShareResponse()
            this.shareCallback = shareCallback
            // The body must be stored first, since getMessageType and every builder read
            // shareRequestBody.
            shareMessageType = getMessageType()
            toShare()
        }
    }

    /**
     * With no else branch, a type string outside the five listed sends nothing and calls no
     * callback.
     */
    private fun toShare() {
        when (shareMessageType) {
            "share_message_type_webpage" -> shareWeb()
            "share_message_type_music" -> shareMusic()
            "share_message_type_video" -> shareVideo()
            "share_message_type_image" -> shareImage()
            "share_type_text" -> shareText()
        }
    }

    /**
     * Sends a video card linking to url with a thumbnail downloaded from imageUrl; a download
     * failure goes to the callback with code -1 and nothing is sent.
     */
    private fun shareVideo() {
        downloadImage(shareRequestBody.imageUrl, object : WeChatShare.ImageDownloadListener {
            override fun onSuccess(bitmap: Bitmap) {
                val video = WXVideoObject()
                video.videoUrl = shareRequestBody.url

                val wxMediaMessage = WXMediaMessage(video)
                wxMediaMessage.title = shareRequestBody.title
                wxMediaMessage.description = shareRequestBody.subTitle

                // Scaling to exactly 60×60 ignores the aspect ratio, so a 120×60 image is squeezed
                // to a square; the full-size bitmap is recycled right after, leaving only the
                // thumbnail in use.
                val thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 60, true)
                bitmap.recycle()
                wxMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true)

                val req = SendMessageToWX.Req()
                req.transaction = "share_message_type_video"
                req.message = wxMediaMessage
                req.scene = getShareSceneType()
                wxapi.sendReq(req)

            }

            override fun onFailed(baseResponse: BaseResponse) {
                shareCallback.onShareError(baseResponse)
            }

        })
    }

    /**
     * Same flow as shareVideo, but url becomes the music link of a WXMusicObject.
     */
    private fun shareMusic() {
        downloadImage(shareRequestBody.imageUrl, object : WeChatShare.ImageDownloadListener {
            override fun onSuccess(bitmap: Bitmap) {
                val music = WXMusicObject()
                music.musicUrl = shareRequestBody.url

                val wxMediaMessage = WXMediaMessage()
                wxMediaMessage.mediaObject = music

                wxMediaMessage.title = shareRequestBody.title
                wxMediaMessage.description = shareRequestBody.subTitle
                val thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 60, true)

                bitmap.recycle()

                wxMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true)

                val req = SendMessageToWX.Req()
                req.transaction = "share_message_type_music"
                req.message = wxMediaMessage
                req.scene = getShareSceneType()
                wxapi.sendReq(req)

            }

            override fun onFailed(baseResponse: BaseResponse) {
                shareCallback.onShareError(baseResponse)
            }

        })

    }

    /**
     * 分享图像信息
     */
    private fun shareImage() {
        // A bitmap in the body wins over imageUrl and is sent on the caller's thread with no
        // download.
        if (shareRequestBody.bitmap != null) {
            sendImageMessage(shareRequestBody.bitmap!!)
        } else {
            downloadImage(shareRequestBody.imageUrl, object : WeChatShare.ImageDownloadListener {
                override fun onSuccess(bitmap: Bitmap) {
                    sendImageMessage(bitmap)
                }

                override fun onFailed(baseResponse: BaseResponse) {
                    shareCallback.onShareError(baseResponse)
                }
            })
        }
    }

    /**
     * Builds the message from the full bitmap, then recycles that bitmap after taking a 60×60
     * thumbnail, so a bitmap passed in shareRequestBody must not be reused by the caller.
     */
    private fun sendImageMessage(bitmap: Bitmap) {
        val wxMediaMessage = WXMediaMessage()
        // Created before the recycle below, while the bitmap is still usable.
        val imageObject = WXImageObject(bitmap)

        wxMediaMessage.mediaObject = imageObject
        wxMediaMessage.description = shareRequestBody.subTitle
        wxMediaMessage.title = shareRequestBody.title
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 60, true)
        bitmap.recycle()
        wxMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = "share_message_type_image"
        req.message = wxMediaMessage
        req.scene = getShareSceneType()
        wxapi.sendReq(req)
    }

    /**
     * A web page is shared only if the thumbnail download succeeds; if imageUrl fails to load,
     * nothing is sent and the error goes to the callback.
     */
    private fun shareWeb() {
        downloadImage(shareRequestBody.imageUrl, object : ImageDownloadListener {

            override fun onFailed(baseResponse: BaseResponse) {
                shareCallback.onShareError(baseResponse)
            }

            override fun onSuccess(bitmap: Bitmap) {

                val webPage = WXWebpageObject(shareRequestBody.url)
                val wxMediaMessage = WXMediaMessage(webPage)

                wxMediaMessage.title = shareRequestBody.title
                wxMediaMessage.description = shareRequestBody.subTitle

                val thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 60, true)
                bitmap.recycle()
                wxMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true)

                val req = SendMessageToWX.Req()
                req.transaction = "share_message_type_webpage"
                req.message = wxMediaMessage
                req.scene = getShareSceneType()

                wxapi.sendReq(req)
            }
        })

    }


    /**
     * Needs no network, so the request is sent straight from share's thread.
     */
    private fun shareText() {
        // TextUtils.isEmpty treats null and "" alike, so a title of "" falls back to subTitle; the
        // chosen text fills the object, the title and the description.
        val text = if (TextUtils.isEmpty(shareRequestBody.title)) shareRequestBody.subTitle else shareRequestBody.title
        val textObj = WXTextObject(text)
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.title = text
        msg.description = text
        val req = SendMessageToWX.Req()
        req.transaction = "share_type_text"
        req.message = msg
        req.scene = getShareSceneType()

        wxapi.sendReq(req)
    }


    /**
     * Each call starts a new thread, so both listener methods, and the share callbacks they
     * trigger, run off the calling thread.
     */
    private fun downloadImage(imageUrl: String, listener: ImageDownloadListener) {
        Thread(Runnable {

            var conn: HttpURLConnection? = null
            var input: InputStream? = null
            try {
                val url = URL(imageUrl)
                conn = url.openConnection() as HttpURLConnection
                conn.doInput = true
                conn.connect()
                input = conn.inputStream
                val bitmap = BitmapFactory.decodeStream(input)

                // onSuccess runs inside the try, so an exception thrown while building or sending
                // the message is also reported through onFailed.
                listener.onSuccess(bitmap)

            } catch (e: Exception) {
                e.printStackTrace()
                // Every failure here is reported with code -1 and the exception's message, which
                // may be null.
                listener.onFailed(BaseResponse(-1, e.message))
            } finally {
                // The stream is closed and the connection dropped once the listener returns, or
                // after any exception.
                try {
                    input?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                conn?.disconnect()
            }

        }).start()
    }

    /**
     * url takes priority: a non-empty url gives webpage even when imageUrl or bitmap is set. With
     * url empty, either imageUrl or bitmap gives image, and both missing gives text.
     */
    private fun getMessageType(): String {
        return if (TextUtils.isEmpty(shareRequestBody.url)) {
            if (TextUtils.isEmpty(shareRequestBody.imageUrl) && shareRequestBody.bitmap == null) {
                "share_type_text"
            } else {
                "share_message_type_image"
            }
        } else {
            "share_message_type_webpage"
        }
    }

    /**
     * 获取分享场景
     */
    private fun getShareSceneType(): Int {
        val resultShare: Int
        val shareType = shareRequestBody.shareType
        // Values 0 to 3 pass through unchanged; anything else, such as -1 or 5, becomes 1.
        if (shareType < 0 || shareType > 3) {
            resultShare = 1
        } else {
            resultShare = shareRequestBody.shareType
        }
        return resultShare
    }

    /**
     * Maps the SDK response code: ERR_OK reports success with a new empty TposShareResponse,
     * ERR_USER_CANCEL reports a cancel, and any other code reports an error carrying the code and
     * errStr. share must have set shareCallback first, or this throws.
     */
    fun onShareCallback(baseResp: BaseResp) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                //分享成功
                shareCallback.onShareSuccess(TposShareResponse())
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                //分享取消
                shareCallback.onShareCancel(BaseResponse(baseResp.errCode, baseResp.errStr))
            }
            else -> {
                //分享失败
                shareCallback.onShareError(BaseResponse(baseResp.errCode, baseResp.errStr))
            }
        }
    }

    /**
     * Receives the outcome of downloadImage on its worker thread.
     */
    interface ImageDownloadListener {
        fun onSuccess(bitmap: Bitmap)
        fun onFailed(baseResponse: BaseResponse)
    }


    companion object {
        /**
         * Same 60-pixel edge as the thumbnails built by each share path, which write the literal
         * value.
         */
        const val THUMB_SIZE = 60

    }

}
