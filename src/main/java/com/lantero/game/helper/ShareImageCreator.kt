/*
 * Builds a shareable invite picture by filling an inflated invite layout with the user's avatar,
 * nickname, earnings text and a QR code, capturing that layout as a bitmap and passing it to
 * TposHelper's share. The constructor puts the layout into the given container and starts the
 * avatar load, while getShareInfo fetches invite data from HttpControl. Once the avatar callback
 * has fired and the QR code exists, generateShareImage captures the view. InviteDialog calls share
 * with a share type, which either starts generation with isClickShare set or reuses the stored
 * bitmap, falling back to the kept copy when the first one has been recycled.
 */
package com.lantero.game.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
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
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.QrCodeUtil
import com.lantero.game.util.ScreenShotUtil
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.RoundImageView
import com.lantero.game.widget.dialog.InviteDialog
import com.peldevia.tpos.TposHelper
import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.share.ShareCallback
import com.peldevia.tpos.share.ShareRequestBody
import com.peldevia.tpos.share.model.TposShareResponse

/**
 * Receives the dialog's chosen share type through InviteDialog.InviteTypeListener; mContext must
 * be a BaseActivity, because several methods cast it without checking.
 */
class ShareImageCreator(private val mContext: Context,
                        shareImageContainer: ViewGroup) :
    InviteDialog.InviteTypeListener {
    private val TAG = "ShareImageCreator"
    var view: View = View.inflate(mContext,
        R.layout.layout_invite, null)

    val shareInfoBean = ShareInfoBean()
    /**
     * Handed to ShareRequestBody.setShareType and overwritten by share before each share.
     */
    var shareType = 1
    /**
     * Set only by toShare when no image exists yet, so that generateShareImage shares straight
     * after capturing.
     */
    var isClickShare = false
    /**
     * Set by either Glide callback; getInviteInfoSuccess captures the image only when this is
     * already true.
     */
    var isViewLoadFinish = false

    private var shareImage: Bitmap? = null
    /**
     * Second bitmap kept so that toShare can replace a recycled shareImage from it.
     */
    var subShareImage: Bitmap? = null

    var inviteDialog: InviteDialog? = null

    init {
        // Any earlier child of the container is removed, so it holds only this invite layout.
        shareImageContainer.removeAllViews()
        shareImageContainer.addView(view)
        inviteDialog = InviteDialog(mContext)
        inviteDialog?.inviteTypeListener = this
        loadShareImageInfo()
    }

    private fun loadShareImageInfo() {
        Glide.with(mContext)
            .load(UserHelper.userInfo.avatar)
            .asBitmap()
            .error(R.drawable.ic_user)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    // avatar is recorded when the bitmap is ready. If the load fails, the error
                    // drawable is shown instead and onLoadFailed records the avatar.
                    shareInfoBean.avatar = UserHelper.userInfo.avatar
                    view.findViewById<RoundImageView>(R.id.iv_avatar).setImageBitmap(resource)
                    isViewLoadFinish = true
                }

                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    shareInfoBean.avatar = UserHelper.userInfo.avatar ?: ""
                    view.findViewById<RoundImageView>(R.id.iv_avatar).setImageDrawable(errorDrawable)
                    isViewLoadFinish = true
                }

            })
        // The nickname is set at once, with an empty string when the user info has none, so after
        // this it is never null for shareInfoIsFail.
        shareInfoBean.nickname = UserHelper.userInfo.nickname ?: ""
        val tvUserName = view.findViewById<TextView>(R.id.tv_username)
        tvUserName.text = shareInfoBean.nickname
    }

    /**
     * The result arrives asynchronously; only a response whose isSuccess is true reaches
     * getInviteInfoSuccess, and a failure just shows msg as a toast.
     */
    fun getShareInfo() {
        val activity = mContext as BaseActivity
        HttpControl.getInstance().inviteInfo(object : RxSubscribe<ObjectBean<InviteInfoBean>>() {
            override fun onSuccess(inviteInfoBean: ObjectBean<InviteInfoBean>) {
                if (inviteInfoBean.isSuccess()) {
                    getInviteInfoSuccess(inviteInfoBean.data)
                }
            }

            override fun onFailed(msg: String) {
                (mContext as BaseActivity).showToast(msg)
            }

        })
    }

    private fun getInviteInfoSuccess(inviteInfoBean: InviteInfoBean) {
        shareInfoBean.inviteCode = inviteInfoBean.invite_code
        shareInfoBean.inviteInfo = inviteInfoBean.invite_info
        shareInfoBean.yield = inviteInfoBean.yield
        // The avatar is set by the Glide callback, so only the invite fields are required here.
        if (shareInfoBean.inviteInfo == null
                || shareInfoBean.yield == null
                || shareInfoBean.inviteCode == null) {
            Log.e(TAG, "shareInfoIsFail: shareInfoBean is null")
            return
        }
        // Only the yield number gets the 36sp size and highlight colour, because the spans run
        // from 0 to inviteYield.length; for a yield of "12.5" they cover those four characters,
        // and the unit appended afterwards stays plain.
        val yieldStr = SpannableStringBuilder("我在传趣小游戏赚了")
        val inviteYield = SpannableString(shareInfoBean.yield)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#F2FF61"))
        val sizeSpan = AbsoluteSizeSpan(ViewUtils.sp2px(mContext,
            36f).toInt())
        inviteYield.setSpan(sizeSpan, 0, inviteYield.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        inviteYield.setSpan(colorSpan, 0, inviteYield.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        yieldStr.append(inviteYield)
        yieldStr.append("元")
        val tvInviteYield = view.findViewById<TextView>(R.id.tv_invite_yield)
        tvInviteYield.text = yieldStr
        val tvInviteCode = view.findViewById<TextView>(R.id.tv_invite_code)
        tvInviteCode.text = "我的邀请码：${shareInfoBean.inviteCode}"
        // 生成二维码
        val qrBitmap = QrCodeUtil.createQRCode(shareInfoBean.inviteInfo,
            ViewUtils.dip2px(mContext, 140f).toInt())
        if (qrBitmap != null) {
            view.findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(qrBitmap)
            // Capture happens here only if the avatar callback has already fired.
            if (isViewLoadFinish) {
                generateShareImage()
            }
        }else {
            Log.e(TAG, "getShareImageSuccess: 二维码生成失败")
        }
    }

    /**
     * Returns true while any of the five fields is still null, which makes generateShareImage
     * fetch invite info instead of capturing.
     */
    fun shareInfoIsFail(): Boolean {
        return ( shareInfoBean.inviteInfo == null
                || shareInfoBean.avatar == null
                || shareInfoBean.nickname == null
                || shareInfoBean.yield == null
                || shareInfoBean.inviteCode == null)
    }

    /**
     * bitmap用完需要手动调用recycle(),释放内存
     */
    fun generateShareImage() {
        if (shareInfoIsFail()) {
            // After the fetch, getInviteInfoSuccess captures the image if the avatar is ready, so
            // nothing is captured on this call.
            getShareInfo()
            return
        }
        // The picture is drawn from the attached layout in its current state, so the avatar, texts
        // and QR code must already be set.
        shareImage = ScreenShotUtil.getViewBitmap(view)
        // 保留一份副本，供多次使用bitmap
        subShareImage = shareImage?.copy(Bitmap.Config.ARGB_8888, false)
        // Only a capture started by toShare is shared at once; other captures just store the
        // bitmaps.
        if (isClickShare) {
            shareImage?.let {
                shareImage(it)
            }
        }
    }

    /**
     * 分享图片
     */
    private fun shareImage(bitmap: Bitmap) {
        (mContext as BaseActivity).let {
            // 分享图片前调用接口提交分享任务
            finishShareTask()
            // The request carries the bitmap and the stored shareType; the callbacks only report
            // the outcome as a toast.
            val shareRequestBody = ShareRequestBody()
            shareRequestBody.setBitmap(bitmap)
            shareRequestBody.setShareType(shareType)
            TposHelper.getInstance().share(TposHelper.Type.WECHAT,
                shareRequestBody, object : ShareCallback {
                    override fun onShareSuccess(tposResponse: TposShareResponse) {
                        (mContext as BaseActivity).showToast("分享成功")
                    }

                    override fun onShareCancel(response: BaseResponse) {
                        (mContext as BaseActivity).showToast("分享取消")
                    }

                    override fun onShareError(response: BaseResponse) {
                        (mContext as BaseActivity).showToast("分享错误")
                    }

                })
        }

    }

    /**
     * Commits task 2 to the server and, on success, reloads user info from the network; the
     * onFailed handler does nothing.
     */
    fun finishShareTask() {
        HttpControl.getInstance()
            .taskCommit(
                2, object : RxSubscribe<ObjectBean<TaskCommitBean>>() {
                    override fun onSuccess(t: ObjectBean<TaskCommitBean>) {
                        if (t.isSuccess()) {
                            UserHelper.getUserInfoByNet()
                        }
                    }

                    override fun onFailed(msg: String) {
                    }

                }
            )
    }

    /**
     * Called by InviteDialog after the user picks a type; the type is stored before toShare reads
     * it in shareImage.
     */
    override fun share(shareType: Int) {
        this.shareType = shareType
        toShare()
    }

    /**
     * 没有分享图时先生成再分享；分享图已回收时改用副本分享
     */
    private fun toShare() {
        if (shareImage == null) {
            this.isClickShare = true
            generateShareImage()
        } else {
            // The copy becomes the shared image and a fresh copy of it is kept, so a later recycle
            // can again be recovered from.
            if (shareImage?.isRecycled == true) {
                val oldSubShareImage = subShareImage
                subShareImage = oldSubShareImage?.copy(Bitmap.Config.ARGB_8888, false)
                shareImage = oldSubShareImage
            }
            shareImage?.let {
                shareImage(it)
            }
        }
    }

}
