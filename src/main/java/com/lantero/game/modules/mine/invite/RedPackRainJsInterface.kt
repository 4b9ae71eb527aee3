/*
 * Connects a red-packet-rain web page to native Android screens. JavaScript calls arrive on the
 * @JavascriptInterface methods, which post messages to a Handler, and the Handler shows the result
 * dialogs. Dialog clicks then lead to fetching a reward, playing a rewarded video or sharing, and
 * a successful ad-exposure or share report calls the page's JS "restart". To share, the code fills
 * the passed-in view with avatar, nickname, earnings, invite code and QR code and screenshots it.
 * If invite data is missing, it first fetches it once. shareImage, subShareImage, isRetry,
 * isClickShare and shareType carry state between these asynchronous steps.
 */
package com.lantero.game.modules.mine.invite

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.data.bean.InviteInfoBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.RedPacketRainReward
import com.lantero.game.data.bean.ShareInfoBean
import com.lantero.game.data.bean.TaskCommitBean
import com.lantero.game.helper.UserHelper
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.InteractionAdListener
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.QrCodeUtil
import com.lantero.game.util.ScreenShotUtil
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.RoundImageView
import com.lantero.game.widget.dialog.RedPackRainFinishDialog
import com.lantero.game.widget.dialog.RedPackRainRewardDialog
import com.lantero.game.widget.dialog.RedPackRainRewardGoldDialog
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.peldevia.tpos.TposHelper
import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.share.ShareCallback
import com.peldevia.tpos.share.ShareRequestBody
import com.peldevia.tpos.share.model.TposShareResponse
import com.uniplay.adsdk.utils.ScreenUtil
import com.lanrenia.report.ReportAPI

/**
 * mContext hosts the dialogs and toasts and is closed by finishPage. agentWeb is used to call back
 * into the page. view is the share-card layout whose children are filled in and then captured as a
 * bitmap.
 */
@SuppressLint("LongLogTag")
class RedPackRainJsInterface(val mContext: BaseActivity, val agentWeb: AgentWeb, val view: View) {


    /**
     * The three dialogs are built in property initializers, which run before the init block below,
     * so they already exist when init assigns their listeners.
     */
    var redPackRainFinishDialog: RedPackRainFinishDialog = RedPackRainFinishDialog(mContext)
    var redPackRainRewardDialog: RedPackRainRewardDialog = RedPackRainRewardDialog(mContext)
    var redPackRainRewardGoldDialog: RedPackRainRewardGoldDialog = RedPackRainRewardGoldDialog(mContext)

    private var shareImage: Bitmap? = null

    val shareInfoBean = ShareInfoBean()

    /**
     * Allows only one invite-info fetch. generateShareImage clears it on the first attempt, so a
     * second pass screenshots whatever data is present instead of fetching again.
     */
    var isRetry = true

    /**
     * Set by share() when no image exists yet, so generateShareImage sends the image as soon as it
     * is captured. Once set, it is never cleared.
     */
    var isClickShare = false

    /**
     * Copied into each ShareRequestBody. The handler sets 0 for FLAG_SESSION and 1 for
     * FLAG_FRIEND_LIST. Shares started from the dialogs reuse whatever value was set last, 0
     * initially.
     */
    var shareType: Int = 0

    /**
     * Spare immutable copy of shareImage, swapped in by share() when shareImage has been recycled.
     */
    var subShareImage: Bitmap? = null


    val bitmap: Bitmap? = null

    /**
     * The reward dialog's reward action fetches the reward, and its countdown end closes the
     * activity.
     */
    init {
        redPackRainRewardDialog.rewardListener = {
            getReward()
        }
        redPackRainRewardDialog.countdownListener = {
            finishPage()
        }
        // Click codes: 0 closes the page, 1 dismisses and then shares, 2 starts the rewarded video
        // and then dismisses. Any other code does nothing. The finish dialog below uses the same
        // mapping.
        redPackRainRewardGoldDialog.clickListener = {
            when (it) {
                0 -> {
                    finishPage()
                }
                1 -> {
                    redPackRainRewardGoldDialog.dismiss()
                    share()
                }
                2 -> {
                    seeMovie()
                    redPackRainRewardGoldDialog.dismiss()
                }
            }
        }
        redPackRainFinishDialog.clickListener = {
            when (it) {
                0 -> {
                    finishPage()
                }
                1 -> {
                    redPackRainFinishDialog.dismiss()
                    share()
                }
                2 -> {
                    seeMovie()
                    redPackRainFinishDialog.dismiss()
                }
            }
        }
        // Runs at construction so avatar and nickname are in the view before any screenshot. The
        // avatar arrives asynchronously through Glide, so a very early capture can lack it.
        loadShareImageInfo()

    }

    companion object {
        const val TAG = "RedPackRainJsInterface"
        const val FLAG_SUCCESS = 1
        const val FLAG_ERROR = 2
        const val FLAG_SESSION = 4
        const val FLAG_FRIEND_LIST = 5
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs this object. JavaScript
     * bridge methods run on a WebView background thread, so they post here instead of touching
     * dialogs directly. Returning false passes the message on to Handler.handleMessage, which does
     * nothing by default.
     */
    private val mHandler = Handler {
        when (it.what) {
            FLAG_SUCCESS -> {
                showSuccessDialog()
            }
            FLAG_ERROR -> {
                // obj is the RedPacketRainReward that showNoLottery parsed from JSON.
                showErrorDialog(it.obj as RedPacketRainReward)
            }
            FLAG_SESSION -> {
                shareType = 0
                share()
            }
            FLAG_FRIEND_LIST -> {
                shareType = 1
                share()
            }
        }
        false
    }


    private fun showErrorDialog(bean: RedPacketRainReward) {
        redPackRainFinishDialog.updateContent(bean)
        redPackRainFinishDialog.show()
    }

    private fun showSuccessDialog() {
        redPackRainRewardDialog.show()
        loadScreenAd()
    }

    /**
     * Loads the "hby_cp" interaction ad sized to the screen width. Of the listener callbacks, only
     * onError acts, showing its message as a toast.
     */
    private fun loadScreenAd() {
        AdHelper.loadAd("hby_cp", AdOptions.Builder().apply {
            context = mContext
            width = ScreenUtil.getScreenWidth(mContext)
            interactionAdListener = object : InteractionAdListener {
                override fun onAdShow(p0: View?, p1: Int) {

                }

                /**
                 * 广告被点击
                 */
                override fun onAdClicked(p0: View?, p1: Int) {

                }

                /**
                 * 广告被关闭
                 */
                override fun onAdDismiss() {

                }

                override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {

                }

                override fun onRenderFail(p0: View?, p1: String?, p2: Int) {

                }

                override fun onError(message: String?) {
                    message?.let {
                        mContext.showToast(it)
                    }
                }
            }
        }.build())
    }

    /**
     * Parses the JSON on the bridge thread, then hands the parsed bean to the handler, which shows
     * the finish dialog.
     */
    @JavascriptInterface
    fun showNoLottery(bean: String) {
        val message = Message.obtain().apply {
            what = FLAG_ERROR
            obj = Gson().fromJson(bean, RedPacketRainReward::class.java)
        }
        mHandler.sendMessage(message)
    }

    @JavascriptInterface
    fun lotteryFinish() {
        val message = Message.obtain().apply {
            what = FLAG_SUCCESS
        }
        mHandler.sendMessage(message)
    }

    @JavascriptInterface
    fun close() {
        finishPage()
    }

    private fun finishPage() {
        mContext.finish()
    }

    /**
     * Loads the "hby_jlsp" rewarded video. Exposure is reported when the ad closes, whatever the
     * reward-verify, completion or skip callbacks reported.
     */
    private fun seeMovie() {
        AdHelper.loadAd("hby_jlsp", AdOptions.Builder().apply {
            context = mContext
            adBean = AdHelper.getSingleAdBean("hby_jlsp")
            rewardVideoAdListener = object : RewardVideoAdListener {
                override fun onAdClose() {
                    // A null ad bean or id is sent as -1 by uploadAdExpose.
                    uploadAdExpose("rain-red-pack", adBean?.id)
                }

                override fun onVideoComplete() {
                }

                override fun onRewardVerify(p0: Boolean, p1: Int, p2: String) {
                }

                override fun onSkippedVideo() {
                }

            }
        }.build())
    }

    /**
     * A successful server result logs the analytics event and restarts the page. A result with
     * isSuccess false, or a network failure, only shows a toast.
     */
    fun uploadAdExpose(type: String, adId: Int?) {
        HttpControl.getInstance().adExpose(type, adId ?: -1, object : RxSubscribe<EmptyDataBean>() {
            override fun onSuccess(emptyDataBean: EmptyDataBean) {
                if (emptyDataBean.isSuccess) {
                    ReportAPI.getInstance().onEvent(mContext, "red_packet_rain_video")
                    callJs()
                } else {
                    mContext.showToast(emptyDataBean.msg)
                }
            }

            override fun onFailed(msg: String) {
                mContext.showToast(msg)
            }
        })
    }

    /**
     * Invokes the page's global JS function restart with no arguments.
     */
    private fun callJs() {
        agentWeb.getJsAccessEntrace().quickCallJs("restart")
    }

    /**
     * Requests the reward from the server and shows the gold dialog filled with the returned data,
     * or toasts the server message.
     */
    private fun getReward() {
        HttpControl.getInstance().getRedPacketRainReward(object : RxSubscribe<ObjectBean<RedPacketRainReward>>() {
            override fun onSuccess(t: ObjectBean<RedPacketRainReward>) {
                if (t.isSuccess) {
                    redPackRainRewardGoldDialog.updateContent(t.data)
                    redPackRainRewardGoldDialog.show()
                    ReportAPI.getInstance().onEvent(mContext, "red_packet_rain_reward")
                } else {
                    mContext.showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {
                mContext.showToast(msg)
            }

        })
    }

    /**
     * Three cases. With no image yet, it flags isClickShare and captures one, and the capture
     * itself shares, hence the early return. With a recycled image, it swaps in the spare and
     * makes a new spare copy. Otherwise it shares the current image. If the spare is also null,
     * shareImage becomes null and nothing is sent.
     */
    private fun share() {
        shareImage?.let {
            if (it.isRecycled) {
                // Fall back to the spare copy and keep a fresh copy as the new spare
                shareImage = subShareImage
                subShareImage = subShareImage?.copy(Bitmap.Config.ARGB_8888, false)
            }
        } ?: run {
            isClickShare = true
            generateShareImage()
            return
        }
        shareImage?.let {
            shareImage(it)
        }
    }

    /**
     * On success it fills the view, which triggers the capture. On either failure path it still
     * captures, and because isRetry is already false this cannot loop.
     */
    fun getShareInfo() {
        HttpControl.getInstance().inviteInfo(object : RxSubscribe<ObjectBean<InviteInfoBean>>() {
            override fun onSuccess(inviteInfoBean: ObjectBean<InviteInfoBean>) {
                if (inviteInfoBean.isSuccess) {
                    getInviteInfoSuccess(inviteInfoBean.data)
                } else {
                    mContext.showToast(inviteInfoBean.msg)
                    generateShareImage()
                }
            }

            override fun onFailed(msg: String) {
                mContext.showToast(msg)
                generateShareImage()
            }

        })
    }

    /**
     * Copies the three fields, then builds the earnings line. For example, yield "12.5" becomes
     * the prefix, then "12.5" at 36sp in #F2FF61, then "元". The spans are set on s before
     * appending, so they cover only the yield part.
     */
    fun getInviteInfoSuccess(inviteInfoBean: InviteInfoBean) {
        shareInfoBean.inviteCode = inviteInfoBean.invite_code
        shareInfoBean.inviteInfo = inviteInfoBean.invite_info
        shareInfoBean.yield = inviteInfoBean.yield
        val stringBuilder: SpannableStringBuilder = SpannableStringBuilder("我在传趣小游戏赚了")
        val colorSpan = ForegroundColorSpan(Color.parseColor("#F2FF61"))
        val textSizeSpan = AbsoluteSizeSpan(ViewUtils.sp2px(mContext, 36f).toInt())
        val s = SpannableString(shareInfoBean.yield)
        s.setSpan(textSizeSpan, 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        s.setSpan(colorSpan, 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        stringBuilder.append(s)
        stringBuilder.append("元")
        view.findViewById<TextView>(R.id.tv_invite_yield).text = stringBuilder
        view.findViewById<TextView>(R.id.tv_invite_code).text = "我的邀请码：${shareInfoBean.inviteCode}"

        // The QR code encodes inviteInfo at 140dp. Only a successful QR render leads to a capture.
        // On null it just logs, so a pending share does not proceed from this path.
        val image = QrCodeUtil.createQRCode(shareInfoBean.inviteInfo, ViewUtils.dip2px(mContext, 140f).toInt())
        image?.let {
            view.findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(image)
            generateShareImage()
        } ?: run {
            Log.e("SharePageJsInterface", "getShareImageSuccess: 二维码生成失败")
        }
    }

    /**
     * When data is missing and a retry is still allowed, it fetches invite info and returns, and
     * the fetch callbacks call back in here. The captured bitmap becomes shareImage with an
     * immutable spare copy, and it is sent immediately only when a share click is pending.
     */
    fun generateShareImage() {
        if (shareInfoIsFail()) {
            if (isRetry) {
                isRetry = false
                getShareInfo()
                return
            }
        }
        val bitmap = ScreenShotUtil.getViewBitmap(view)
        bitmap?.let {
            shareImage = it
            subShareImage = shareImage?.copy(Bitmap.Config.ARGB_8888, false)
            if (isClickShare) {
                shareImage?.let { image ->
                    shareImage(image)
                }
            }
        }
    }


    /**
     * 比要的数据是否有不存在的
     */
    fun shareInfoIsFail(): Boolean {
        // True when any of inviteInfo, yield or inviteCode is still null.
        return shareInfoBean.inviteInfo == null
                || shareInfoBean.yield == null
                || shareInfoBean.inviteCode == null
    }

    /**
     * Sends the bitmap with the current shareType through TposHelper's WECHAT share. Success
     * reports the share to the server, while cancel and error show the response's errorMessage.
     */
    private fun shareImage(bitmap: Bitmap) {
        val body = ShareRequestBody()
        body.bitmap = bitmap
        body.shareType = shareType
        TposHelper.getInstance().share(TposHelper.Type.WECHAT, body, object : ShareCallback {
            override fun onShareSuccess(tposResponse: TposShareResponse) {
                uploadShare()
            }

            override fun onShareCancel(baseResponse: BaseResponse) {
                mContext.showToast(baseResponse.errorMessage)
            }

            override fun onShareError(baseResponse: BaseResponse) {
                mContext.showToast(baseResponse.errorMessage)
            }

        })
    }

    /**
     * Only a successful server result counts and restarts the page.
     */
    private fun uploadShare() {
        HttpControl.getInstance().redPacketRainShare(object : RxSubscribe<EmptyDataBean>() {
            override fun onSuccess(t: EmptyDataBean) {
                if (t.isSuccess) {
                    // The analytics event is logged before the page restart.
                    ReportAPI.getInstance().onEvent(mContext, "red_packet_rain_share")
                    callJs()
                } else {
                    mContext.showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {
                mContext.showToast(msg)
            }

        })
    }

    /**
     * Commits task 2 and, on success, refreshes the user info from the network. A result with
     * isSuccess false or a network failure is ignored silently.
     */
    fun finishShareTask() {
        HttpControl.getInstance().taskCommit(2, object : RxSubscribe<ObjectBean<TaskCommitBean>>() {
            override fun onSuccess(t: ObjectBean<TaskCommitBean>) {
                if (t.isSuccess) {
                    UserHelper.getUserInfoByNet()
                }

            }

            override fun onFailed(msg: String) {
            }

        })
    }


    /**
     * Loads the avatar as a bitmap. shareInfoBean.avatar is recorded only when a bitmap actually
     * arrives, while the nickname is set synchronously from the cached user info.
     */
    private fun loadShareImageInfo() {
        Glide.with(mContext)
                .load(UserHelper.userInfo.avatar)
                .asBitmap()
                .error(R.drawable.ic_user)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        shareInfoBean.avatar = UserHelper.userInfo.avatar
                        view.findViewById<RoundImageView>(R.id.iv_avatar).setImageBitmap(resource)
                    }
                })
        shareInfoBean.nickname = UserHelper.userInfo.nickname
        view.findViewById<TextView>(R.id.tv_username).text = shareInfoBean.nickname
    }

}
