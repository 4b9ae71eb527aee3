/*
 * Builds a shareable invite card for a web page: it fills a hidden view with the user's nickname,
 * avatar, earnings text, invite code and a QR code, captures that view as a bitmap and sends it
 * through the Tpos WeChat share. Construction starts the avatar load and the invite-info request;
 * a successful response fills the view and captures it. JavaScript calls arrive through
 * share(type) and copyInviteCode, which post messages to mHandler. The handler sets shareType and
 * then shares the captured image, or captures it first when none exists yet. Sharing also commits
 * task 2 to the server.
 */
package com.lantero.game.modules.mine.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.lantero.game.data.bean.InviteInfoBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.ShareInfoBean
import com.lantero.game.data.bean.TaskCommitBean
import com.lantero.game.helper.UserHelper
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.QrCodeUtil
import com.lantero.game.util.ScreenShotUtil
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.RoundImageView
import com.just.agentweb.AgentWeb
import com.peldevia.tpos.TposHelper
import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.share.ShareCallback
import com.peldevia.tpos.share.ShareRequestBody
import com.peldevia.tpos.share.model.TposShareResponse

/**
 * The view passed in is the layout that gets filled and captured; it must contain the
 * tv_invite_yield, tv_invite_code, iv_qrcode, iv_avatar and tv_username views looked up below.
 */
class SharePageJsInterface(
        val mContext: BaseActivity,
        /**
         * 视图容器
         */
        val agentWeb: AgentWeb,
        /**
         * 用于绘图的 View
         */
        /**
         * 分享呈现的样式
         */
        val view: View) {
    val bitmap: Bitmap? = null

    /**
     * 是否点击分享图标
     */
    var isClickShare: Boolean = false

    /**
     * 分享图
     */
    private var shareImage: Bitmap? = null
    /**
     * Spare copy of shareImage, so the image can be restored if shareImage is recycled elsewhere.
     */
    var subShareImage: Bitmap? = null
    /**
     * Stays empty until the avatar callback and getInviteInfoSuccess fill it; shareInfoIsFail
     * checks three of its fields.
     */
    val shareInfoBean: ShareInfoBean
    /**
     * 分享类型
     */
    var shareType = 1  //微信分享模式
    /**
     * 是否重试获取分享信息
     */
    var isRetry = true

    /**
     * mHandler is declared below this block, so it is not built yet while init runs; none of these
     * three calls use it.
     */
    init {
        shareInfoBean = ShareInfoBean()
        loadShareImageInfo()
        getShareInfo()
    }

    /**
     * Js 接口
     */
    @JavascriptInterface
    fun share(type: String?) {
        Log.d(TAG, "type :$type")
        // Only "1" (session, shareType 0) and "2" (friend list, shareType 1) start a share; any
        // other non-null value just closes the loading dialog.
        if (type == null) return
        when (type) {
            "1"
            -> mHandler.sendEmptyMessage(FLAG_SESSION)
            "2"
            -> mHandler.sendEmptyMessage(FLAG_FRIEND_LIST)
            else
            -> mContext.closeLoadingDialog()

        }
    }


    /**
     * Js 接口 复制邀请码
     *
     * @param inviteCode
     */
    @JavascriptInterface
    fun copyInviteCode(inviteCode: String) {
        // Like share(type), this hands work to mHandler rather than doing it on the JavaScript
        // bridge thread.
        val msg = Message.obtain()
        msg.what = FLAG_COPY_INVITE_CODE
        msg.obj = inviteCode
        mHandler.sendMessage(msg)
    }


    /**
     * <p>逻辑：
     *
     *
     * 首先判断分享图是否为空，</p>
     *
     *
     * 再判断分享图是否已经被销毁
     *
     *
     * 最后再进行分享
     */
    private fun share() {
        // When no image exists yet, isClickShare marks the request as pending, and
        // generateShareImage shares once it has captured the view.
        if (shareImage == null) { // 分享图为空时
            isClickShare = true
            generateShareImage()
        } else { // 分享图不为空时
            if (shareImage!!.isRecycled) { // 如果分享图已经被销毁
                // 重新生成分享图
                shareImage = subShareImage
                // Makes a new spare from the old one, so a second recycle can also be recovered
                // from.
                subShareImage = subShareImage?.copy(Bitmap.Config.ARGB_8888, false)
            }
            shareImage?.let { shareImage(it) } // 分享图片
        }
    }


    /***
     * 获取分享信息
     */
    fun getShareInfo() {
        HttpControl.getInstance().inviteInfo(object : RxSubscribe<ObjectBean<InviteInfoBean>>() {
            override fun onSuccess(inviteInfoBean: ObjectBean<InviteInfoBean>) {
                // A failed response or onFailed leaves shareInfoBean incomplete, so
                // generateShareImage's single retry can still refetch.
                if (inviteInfoBean.isSuccess()) {
                    getInviteInfoSuccess(inviteInfoBean.data)
                }

            }

            override fun onFailed(msg: String) {

            }
        })
    }

    /***
     * 获取分享信息成功
     * @param inviteInfoBean
     */
    fun getInviteInfoSuccess(inviteInfoBean: InviteInfoBean) {
        shareInfoBean.inviteCode = inviteInfoBean.invite_code
        shareInfoBean.inviteInfo = inviteInfoBean.invite_info
        shareInfoBean.yield = inviteInfoBean.yield

        val yieldText = SpannableStringBuilder("我在传趣小游戏赚了")
        val yieldTextColorSpan = ForegroundColorSpan(Color.parseColor("#F2FF61"))
        val yieldTextSizeSpan = AbsoluteSizeSpan(ViewUtils.sp2px(mContext, 36f).toInt())
        val inviteYield = SpannableString(shareInfoBean.yield)
        // The size and colour spans cover only the yield text. For a yield of "12.5", they cover
        // indices 0 to 4, and the fixed prefix and "元" keep the default style.
        inviteYield.setSpan(yieldTextSizeSpan, 0, inviteYield.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        inviteYield.setSpan(yieldTextColorSpan, 0, inviteYield.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        yieldText.append(inviteYield)
        yieldText.append("元")
        view.findViewById<TextView>(R.id.tv_invite_yield).setText(yieldText)
        view.findViewById<TextView>(R.id.tv_invite_code).text = "我的邀请码：" + shareInfoBean.inviteCode

        // The QR code encodes inviteInfo at 140 dp square. The view is captured only after the QR
        // code is set, so a failed QR code leaves no share image from this path.
        val inviteQRCode = QrCodeUtil.createQRCode(shareInfoBean.inviteInfo, ViewUtils.dip2px(mContext, 140f).toInt())
        if (inviteQRCode != null) {
            view.findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(inviteQRCode)
            generateShareImage()
        } else {
            Log.e(TAG, "getShareImageSuccess: 二维码生成失败")
        }
    }

    /**
     * <p>
     * 生成分享图，逻辑：
     * 首先判断是否初始化数据
     *
     *
     * 最后生成分享图
     */
    fun generateShareImage() {
        // A refetch is tried only once per instance. If it succeeds, getInviteInfoSuccess calls
        // back here with isClickShare still set, so a pending share goes ahead then. After that,
        // the view is captured even if the data is incomplete.
        if (shareInfoIsFail() && isRetry) {
            getShareInfo()
            isRetry = false
            return
        }
        // If the capture returns null, nothing is stored and isClickShare stays set for the next
        // successful capture.
        val bitmap = ScreenShotUtil.getViewBitmap(view) ?: return
        shareImage = bitmap
        // 复制一份 Bitmap
        subShareImage = shareImage!!.copy(Bitmap.Config.ARGB_8888, false)

        // Clearing the flag first means a later capture, such as one after a data refresh, does
        // not share again.
        if (isClickShare) {
            isClickShare = false
            shareImage(shareImage!!) // 生成图后，分享
        }
    }


    /**
     * True when the invite info, yield or invite code is still null; the nickname and avatar are
     * not checked.
     */
    fun shareInfoIsFail(): Boolean {
        return if (shareInfoBean.inviteInfo == null || shareInfoBean.yield == null || shareInfoBean.inviteCode == null) {
            true
        } else {
            false
        }
    }

    /**
     * 分享图片
     *
     * @param shareImage 分享图
     */
    private fun shareImage(shareImage: Bitmap) {
        // The task commit is sent before the share starts, so it does not depend on whether the
        // share succeeds, is cancelled or fails.
        finishShareTask()

        val requestBody = ShareRequestBody().apply {
            bitmap = shareImage
            setShareType(this@SharePageJsInterface.shareType)
        }

        // The platform is always WECHAT; only shareType, set by the handler, tells session from
        // friend list.
        TposHelper.getInstance().share(TposHelper.Type.WECHAT, requestBody, object : ShareCallback {
            override fun onShareSuccess(tposResponse: TposShareResponse) {
                mContext.showToast("分享成功")

            }

            override fun onShareCancel(response: BaseResponse) {
                mContext.showToast("分享取消")

            }

            override fun onShareError(response: BaseResponse) {
                mContext.showToast("分享错误")

            }
        })


    }


    fun finishShareTask() {
        HttpControl.getInstance().taskCommit(2, object : RxSubscribe<ObjectBean<TaskCommitBean>>() {
            override fun onSuccess(t: ObjectBean<TaskCommitBean>) {
                if (t.isSuccess()) {
                    // On success, user info is fetched again so the rest of the app sees the
                    // task's result.
                    UserHelper.getUserInfoByNet()
                }
            }

            override fun onFailed(msg: String) {

            }
        })
    }


    private fun loadShareImageInfo() {
        // The avatar loads asynchronously, while the nickname below is set at once. If the load
        // fails, Glide shows the ic_user drawable through its error path.
        Glide.with((mContext as FragmentActivity))
                .load(UserHelper.userInfo.avatar)
                .asBitmap()
                .error(R.drawable.ic_user)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        shareInfoBean.avatar = UserHelper.userInfo.avatar
                        view.findViewById<RoundImageView>(R.id.iv_avatar)
                                .setImageBitmap(resource)
                    }
                })
        shareInfoBean.nickname = UserHelper.userInfo.nickname
        view.findViewById<TextView>(R.id.tv_username).text = shareInfoBean.nickname
    }

    /**
     * 复制邀请码
     *
     * @param inviteCode 邀请码
     */
    private fun copyCode(inviteCode: String) {
        val cm = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 将ClipData内容放到系统剪贴板里。
        cm.primaryClip = ClipData.newPlainText("Text", inviteCode)
    }

    companion object {

        /**
         * Tag
         */
        const val TAG = "SharePageJsInterface"

        /**
         * 微信分享
         */
        const val FLAG_SESSION = 1

        /**
         * Friend-list share, mapped to shareType 1.
         */
        const val FLAG_FRIEND_LIST = 2

        /**
         * 复制邀请码
         */
        const val FLAG_COPY_INVITE_CODE = 3
    }

    /**
     * A Handler built without a Looper binds to the thread that creates this object.
     * JavaScript-interface calls come in on the WebView's own thread, so the message moves their
     * view and share work onto that looper. Returning false lets the default handleMessage run as
     * well.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            FLAG_SESSION -> {
                shareType = 0
                share()
            }
            FLAG_FRIEND_LIST -> {
                shareType = 1
                share()
            }
            FLAG_COPY_INVITE_CODE -> copyCode(msg.obj as String)
        }
        false
    })
}
