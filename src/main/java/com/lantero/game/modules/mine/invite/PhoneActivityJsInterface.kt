/*
 * Bridges a web page's JavaScript to native UI. The page calls the three bridge methods, which
 * wrap their arguments in Messages and post them to a Handler, so dialogs, toasts and ads run on
 * that Handler's thread instead of the JavaScript bridge thread. Success and error results each
 * reuse one lazily created dialog. A video request plays a reward-video ad, reports the exposure
 * to the server when the ad closes, and on success calls back into the page through AgentWeb.
 */
package com.lantero.game.modules.mine.invite

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.widget.dialog.PhoneChipErrorDialog
import com.lantero.game.widget.dialog.PhoneChipSuccessDialog
import com.just.agentweb.AgentWeb

@SuppressLint("LongLogTag")
class PhoneActivityJsInterface(val mContext: BaseActivity, val agentWeb: AgentWeb) {

    companion object {
        const val TAG = "PhoneActivityJsInterface"
        const val FLAG_SUCCESS = 1
        const val FLAG_ERROR = 2
        const val FLAG_SEE_MOVIE = 3
    }

    var successDialog: PhoneChipSuccessDialog? = null
    var errorDialog: PhoneChipErrorDialog? = null

    /**
     * Bound to the Looper of the thread that constructs this object. msg.obj is cast by flag, so
     * FLAG_SUCCESS and FLAG_ERROR must carry a Result and FLAG_SEE_MOVIE a String, or the cast
     * throws.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            FLAG_SUCCESS -> showSuccessDialog(msg.obj as Result)
            FLAG_ERROR -> showErrorDialog(msg.obj as Result)
            FLAG_SEE_MOVIE -> seeMovie(msg.obj as String)
        }
        return@Callback false
    })

    /**
     * Called from the WebView's JavaScript thread, so it only enqueues work; Message.obtain takes
     * a message from the shared pool.
     */
    @JavascriptInterface
    fun layerSuccess(type: String, content: String): Unit {
        val msg = Message.obtain()
        msg.what = FLAG_SUCCESS
        msg.obj = Result(type, content)
        mHandler.sendMessage(msg)
    }

    @JavascriptInterface
    fun layerError(infoType: String, content: String): Unit {
        val msg = Message.obtain()
        msg.what = FLAG_ERROR
        msg.obj = Result(infoType, content)
        mHandler.sendMessage(msg)
    }

    @JavascriptInterface
    fun video(type: String): Unit {
        val msg = Message.obtain()
        msg.what = FLAG_SEE_MOVIE
        msg.obj = type
        mHandler.sendMessage(msg)
    }

    private fun showSuccessDialog(result: Result) {
        // Built on first use and kept; later calls only replace its text and show it again.
        if (successDialog == null) {
            successDialog = PhoneChipSuccessDialog(mContext)
        }
        successDialog?.apply {
            updateContent(result.type, result.content)
            show()
        }
    }

    private fun showErrorDialog(result: Result) {
        // A "tips" error becomes a toast and never opens the error dialog.
        if (result.type == "tips") {
            mContext.showToast(result.content)
            return
        }
        if (errorDialog == null) {
            errorDialog = PhoneChipErrorDialog(mContext)
        }
        errorDialog?.apply {
            updateContent(result.content)
            show()
        }
    }

    private fun seeMovie(type: String) {
        // Map the page's video type to its reward-video ad code
        val adCode = when (type) {
            "activity_lottery_video" -> {
                "cj_cjcs"
            }
            "activity_sign_video" -> {
                "cj_cdlq"
            }
            else -> {
                null
            }
        }
        // Any other type maps to null and returns without loading an ad; for example
        // "activity_sign_video" yields "cj_cdlq".
        if (adCode.isNullOrEmpty()) {
            return
        }
        val builder = AdOptions.Builder().apply {
            context = mContext
            adBean = AdHelper.getSingleAdBean(adCode)
            rewardVideoAdListener = object : RewardVideoAdListener {
                override fun onVideoComplete() {}

                override fun onSkippedVideo() {}

                // The exposure is reported on close whether or not the video completed or the
                // reward was verified, since those callbacks do nothing.
                override fun onAdClose() {
                    uploadAdExpose(type, adBean?.id)
                }

                override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                }
            }
        }
        AdHelper.loadAd(adCode, builder.build())
    }

    private fun uploadAdExpose(type: String, id: Int?) {
        // A missing ad id is sent as -1.
        HttpControl.getInstance().adExpose(type, id ?: -1, object : RxSubscribe<EmptyDataBean>() {
            override fun onSuccess(emptyDataBean: EmptyDataBean) {
                if (emptyDataBean.isSuccess()) {
                    // Only a response whose isSuccess() holds reaches the page; a failed response
                    // or request shows its message as a toast.
                    callJs(type)
                } else {
                    mContext.showToast(emptyDataBean.msg)
                }
            }

            override fun onFailed(msg: String) {
                mContext.showToast(msg)
            }
        })
    }

    private fun callJs(type: String) {
        // "activity_sign_video" triggers the page's signIn and "activity_lottery_video" its
        // lotteryStart; any other type calls nothing.
        when (type) {
            "activity_sign_video" -> {
                agentWeb.jsAccessEntrace.quickCallJs("signIn")
            }
            "activity_lottery_video" -> {
                agentWeb.jsAccessEntrace.quickCallJs("lotteryStart")
            }
        }
    }

    class Result(var type: String = "", var content: String = "")
}
