/*
 * Connects a web page shown in AgentWeb to native sharing, daily sign-in and rewarded-video
 * features. The page calls the @JavascriptInterface methods, which only post a flag (plus a string
 * for video) to a Handler, and the Handler's callback runs the matching private step on the thread
 * that built this object. Each step sends an HttpControl request with an RxSubscribe callback,
 * reports the outcome through toasts or dialogs on mContext, and on success may call back into the
 * page via quickCallJs. Sign-in is a chain: toSign opens a reward dialog, its double button plays
 * a rewarded ad, then reportAd and videoMultiple update that same dialog.
 */
package com.lantero.game.modules.mine.invite

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.util.Log
import android.webkit.JavascriptInterface
import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.PublicBean
import com.lantero.game.data.bean.SignBean
import com.lantero.game.data.bean.VideoMultipleBean
import com.lantero.game.helper.JumpPageHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.widget.RunNumTextView
import com.lantero.game.widget.dialog.GoldRewardDialog
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.peldevia.tpos.TposHelper
import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.share.ShareCallback
import com.peldevia.tpos.share.ShareRequestBody
import com.peldevia.tpos.share.model.TposShareResponse
import android.widget.TextView

/**
 * Needs an activity that provides the loading dialog and toasts, and the AgentWeb instance whose
 * page is called back by name.
 */
class JsInterface(val mContext: BaseActivity, val agentWeb: AgentWeb) {

    var bitmap: Bitmap? = null
        private set

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so work posted from the
     * JavaScript bridge thread runs there instead.
     */
    private val mHandler = Handler(Handler.Callback { message ->
        when (message.what) {
            // The page's share codes are shifted down by one here: "1" becomes shareType 0 and "2"
            // becomes shareType 1.
            FLAG_SESSION -> share(0)
            FLAG_FRIEND_LIST -> share(1)
            FLAG_SIGN_IN -> toSign()
            FLAG_SEE_MOVIE -> seeMovie(message.obj as String)
        }
        // Returning false lets the Handler's own handleMessage also see the message after this
        // callback.
        false
    })

    /**
     * 进行分享
     *
     * @param type 1: 微信好友 2: 朋友圈
     */
    @JavascriptInterface
    fun share(type: String?) {
        // A null type returns before the loading dialog is shown, so nothing is left to close.
        if (type == null) return
        // The dialog opened here is closed by share(Int) in both its success and failure
        // callbacks, or at once below for any type other than "1" or "2".
        mContext.showLoadingDialog()
        when (type) {
            "1" -> mHandler.sendEmptyMessage(FLAG_SESSION)
            "2" -> mHandler.sendEmptyMessage(FLAG_FRIEND_LIST)
            else -> mContext.closeLoadingDialog()
        }
    }

    /**
     * 立即签到
     */
    @JavascriptInterface
    fun signIn() {
        mHandler.sendEmptyMessage(FLAG_SIGN_IN)
    }

    /**
     * 看视频
     */
    @JavascriptInterface
    fun video(type: String) {
        // The type string travels in msg.obj and is cast back to String in the Handler callback
        // before seeMovie receives it.
        val msg = Message.obtain()
        msg.what = FLAG_SEE_MOVIE
        msg.obj = type
        mHandler.sendMessage(msg)
    }

    /**
     * Fetches the image to share from the server first, then passes it with shareType to the
     * WeChat share of TposHelper; each share outcome only shows a toast.
     */
    private fun share(shareType: Int) {
        HttpControl.getInstance().shareImage(object : RxSubscribe<Bitmap>() {
            override fun onSuccess(bitmap: Bitmap) {
                // The loading dialog is closed before the share UI opens, so it never stays up
                // while the user is in the share flow.
                mContext.closeLoadingDialog()
                val shareRequestBody = ShareRequestBody()
                shareRequestBody.bitmap = bitmap
                shareRequestBody.shareType = shareType

                val tposHelper = TposHelper.getInstance()
                tposHelper.share(TposHelper.Type.WECHAT, shareRequestBody,
                    object : ShareCallback {
                        override fun onShareSuccess(response: TposShareResponse) {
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

            override fun onFailed(msg: String) {
                mContext.closeLoadingDialog()
                mContext.showToast("图片获取失败")
            }
        })
    }

    /**
     * On a successful response the reward dialog opens only when is_jackpot is false, but the user
     * info refresh and the page's signIn callback run in both cases.
     */
    private fun toSign() {
        Log.d(TAG, "signIn")
        HttpControl.getInstance().signIn(object : RxSubscribe<ObjectBean<SignBean>>() {
            override fun onSuccess(t: ObjectBean<SignBean>) {
                Log.d(TAG, Gson().toJson(t))
                if (t.isSuccess) {

                    if (!t.data.is_jackpot) showGoldRewardDialog(t.data)
                    UserHelper.getUserInfoByNet()
                    agentWeb.jsAccessEntrace.quickCallJs("signIn")
                } else {

                    // A response that arrives but reports failure shows the server message, and
                    // the page is not called back.
                    mContext.showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {

                mContext.showToast(msg)
            }
        })
    }

    /*
    签到成功后显示对话框
     */
    private fun showGoldRewardDialog(bean: SignBean) {
        Log.d(TAG, "showGoldRewardDialog");
        val dialog = GoldRewardDialog(mContext, "签到奖励")
        // create() builds the dialog's views ahead of show(), before the feed ad and the reward
        // values are put into them.
        dialog.create()
        dialog.loadFeedAd("qd_ljlq_jltcxf")

        // The button label joins text and multiple, so a multiple of 2 yields "奖励翻倍X2".
        dialog.setGoldReward(bean.gold, bean.info, "奖励翻倍X" + bean.multiple)
        dialog.setOnGoldDoubleClickListener {

            val builder = AdOptions.Builder()
            builder.context = mContext
            builder.adBean = AdHelper.getSingleAdBean("qd_fbjl_jltc_fban")
            builder.rewardVideoAdListener = object : RewardVideoAdListener {
                // Each click builds a new listener, so this flag starts false for every ad played.
                private var mRewardVerified = false

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String
                ) {
                    mRewardVerified = rewardVerify
                }

                // The report runs on close only when onRewardVerify reported a verified reward,
                // so a skipped video doubles nothing.
                override fun onAdClose() {
                    Log.d(TAG, "onAdClose");
                    if (mRewardVerified) {
                        // The ad id is read at close time; a null id reaches reportAd and is sent
                        // as -1.
                        reportAd(builder.adBean?.id, dialog)
                    }
                }

                override fun onSkippedVideo() {
                }

                override fun onVideoComplete() {
                }
            }
            AdHelper.loadAd("qd_fbjl_jltc_fban", builder.build())
        }

        dialog.show()
    }

    /**
     * Tells the server the sign-in doubling ad was watched; only when that report succeeds does
     * videoMultiple request the extra gold.
     */
    fun reportAd(id: Int?, dialog: GoldRewardDialog) {
        mContext.showLoadingDialog()
        Log.d(TAG, "onAdClose");
        Log.d(TAG, "id=" + id);
        HttpControl.getInstance()
            .reportAd(
                "sign", id ?: -1,
                object : RxSubscribe<ObjectBean<PublicBean>>() {
                    override fun onSuccess(t: ObjectBean<PublicBean>) {
                        Log.d(TAG, Gson().toJson(t))
                        if (t.isSuccess) {
                            videoMultiple(dialog)
                        } else {
                            mContext.showToast(t.msg)
                        }
                        // Closed after either branch, so the loading dialog never outlives this
                        // response.
                        mContext.closeLoadingDialog()
                    }

                    override fun onFailed(msg: String) {
                        mContext.closeLoadingDialog()
                        mContext.showToast(msg)
                        Log.d("reportAd", msg)
                    }
                })
    }

    /**
     * 翻倍奖励（签到）
     */
    fun videoMultiple(dialog: GoldRewardDialog) {
        Log.d(TAG, "videoMultiple=");
        HttpControl.getInstance()
            .videoMultiple(
                "sign",
                object : RxSubscribe<ObjectBean<VideoMultipleBean>>() {
                    override fun onSuccess(t: ObjectBean<VideoMultipleBean>) {
                        Log.d(TAG, "videoMultiple=" + (Gson().toJson(t)));
                        if (t.isSuccess) {

                            // After the doubling succeeds the button is turned into a withdraw
                            // button, and its listener is replaced so a second click dismisses the
                            // dialog and opens the withdraw page instead of playing another ad.
                            val tvDouble = dialog.findViewById<TextView>(R.id.tv_double)
                            tvDouble.text = "立即提现"
                            dialog.setOnGoldDoubleClickListener {
                                dialog.dismiss()
                                JumpPageHelper.startWithdrawPage()
                            }

                            val tvGold = dialog.findViewById<RunNumTextView>(R.id.tv_gold)
                            // Counts from the amount currently shown up by the extra gold: with
                            // 100 shown and data.gold of 100, the number runs from 100 to 200,
                            // with 2000 as the duration argument.
                            val oldNum = Integer.parseInt(tvGold.text.toString());
                            dialog.findViewById<RunNumTextView>(R.id.tv_gold)
                                .start(
                                    oldNum,
                                    oldNum + t.data.gold,
                                    2000
                                );
                        } else {
                            mContext.showToast(t.msg)
                        }
                    }

                    override fun onFailed(msg: String) {
                        Log.e(TAG, "videoMultiple=" + msg);

                        mContext.showToast(msg)
                    }
                })
    }


    /**
     * 看视频
     */
    private fun seeMovie(type: String) {
        val builder = AdOptions.Builder()
        builder.context = mContext
        builder.adBean = AdHelper.getSingleAdBean("klhb")
        // Unlike the sign-in ad, this listener ignores reward verification and reports on every
        // close, whether or not the video finished.
        builder.rewardVideoAdListener = object : RewardVideoAdListener {
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String
            ) {
            }

            override fun onAdClose() {
                uploadAdExpose(type, builder.adBean?.id)
            }

            override fun onSkippedVideo() {
            }

            override fun onVideoComplete() {
            }
        }
        AdHelper.loadAd("klhb", builder.build())
    }

    /**
     * Reports that the "klhb" ad was shown for the type the page passed to video; on success the
     * page's addChance function is called, and a null adId is sent as -1.
     */
    internal fun uploadAdExpose(type: String, adId: Int?) {
        HttpControl.getInstance()
            .adExpose(
                type, adId ?: -1,
                object : RxSubscribe<EmptyDataBean>() {
                    override fun onSuccess(emptyDataBean: EmptyDataBean) {
                        if (emptyDataBean.isSuccess) {
                            agentWeb.jsAccessEntrace.quickCallJs("addChance")
                        } else {
                            mContext.showToast(emptyDataBean.msg)
                        }
                    }

                    override fun onFailed(msg: String) {
                        mContext.showToast(msg)
                    }
                })
    }

    companion object {
        /**
         * Handler message codes; each must be distinct so that the callback's when picks exactly
         * one step.
         */
        const val FLAG_SESSION = 1
        const val FLAG_FRIEND_LIST = 2
        const val FLAG_SIGN_IN = 3
        const val FLAG_SEE_MOVIE = 4
        const val TAG = "JsInterface"
    }
}
