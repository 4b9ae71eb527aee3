/*
 * Loads and shows ads in hosts that the caller provides, from two kinds of source. One kind is the
 * ad SDK's banner, feed, splash, rewarded-video and interstitial formats. The other is the app's
 * own image ads, which open either a web page or a WeChat mini program. Each loader builds an
 * AdSlot, asks the SDK for one ad, and wires that ad's callbacks two ways: exposures and clicks go
 * to adShowCPS and adClickCPS, and render, skip and reward events go to the caller's listener. The
 * only state kept between calls is the current banner in mCSJTTAd. onDestroy releases it.
 */
package com.lantero.game.helper.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.annotation.MainThread
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.FragmentMountActivity
import com.lantero.game.base.WebFragment
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.AdBean
import com.lantero.game.data.bean.AdPositionBean
import com.lantero.game.helper.AdDataHelper
import com.lantero.game.helper.EventBusHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.helper.ad.listener.ExpressFeedAdListener
import com.lantero.game.helper.ad.listener.InteractionAdListener
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.helper.ad.listener.SplashAdListener
import com.lantero.game.net.HttpControl
import com.lantero.game.util.Density
import com.lantero.game.util.Logger
import com.lantero.game.util.StatusbarUtils
import com.lantero.game.util.glide.GlideLoadHelper
import com.lantero.game.util.glide.ImageUtils
import com.peldevia.tpos.TposHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.lanrenia.report.ReportAPI
import com.lanrenia.toutiaoadlibrary.TouTiaoAdSense
import com.lanrenia.toutiaoadlibrary.callback.VideoRewardAdCallback

class ADloaderManager {

    /**
     * Holds the most recent banner from loadCSJNativeBanner. It is destroyed before a newer banner
     * replaces it, and again in onDestroy. Feed and interstitial ads are never stored here.
     */
    var mCSJTTAd: TTNativeExpressAd? = null

    /**
     * Call this when the host is torn down so the last banner's SDK resources are freed. If no
     * banner ever loaded, it does nothing.
     */
    fun onDestroy() {
        mCSJTTAd?.destroy()
    }

    /**
     * @param w,h float 单位dp
     */
    fun loadCSJNativeBanner(tag: String, context: BaseActivity, codeId: String, adView: ViewGroup
                            , adBean: AdBean, configIndex: Int
                            , w: Float
                            , h: Float) {
        // A new TTAdNative is created on every call, tied to the given activity, so each banner
        // request is independent of earlier ones.
        val ttAdManager = TTAdSdk.getAdManager()
        val mTTAdNative = ttAdManager.createAdNative(context)

        // The express view size is the caller's w and h in dp, and only one ad is requested.
        val bannerSize = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserID(UserHelper.getUserId())
                .setExpressViewAcceptedSize(w, h)
                .setImageAcceptedSize(10, 10)
                .build()

        if (mTTAdNative != null) {
            mTTAdNative.loadBannerExpressAd(bannerSize, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    Logger.log("CSJ", "$tag onError  $message")
                }

                // An empty or null result is dropped without telling anyone, so the previous
                // banner, if any, stays in adView.
                override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                    if (list == null || list.size == 0) return
                    // Destroys the old banner before the reference is overwritten; without this,
                    // each reload would leave the previous ad undestroyed.
                    mCSJTTAd?.destroy()
                    mCSJTTAd = list[0]
                    mCSJTTAd?.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View, i: Int) {
                            Logger.log("CSJ", "$tag 广告被点击")
                            // Every click reports a click for this ad and configIndex, so repeated
                            // clicks are each counted.
                            adClickCPS(adBean, configIndex)

                        }

                        override fun onAdShow(view: View, i: Int) {
                            Logger.log("CSJ", "$tag 广告展示")
                            // Reports an exposure every time the SDK calls onAdShow; unlike the
                            // feed loader, this path has no once-only guard.
                            adShowCPS(adBean, configIndex)

                        }

                        override fun onRenderFail(view: View, s: String, i: Int) {
                            Logger.log("CSJ", "$tag render fail: $s code:$i")
                        }

                        // The ad view is attached only after a successful render. A render failure
                        // is only logged, so adView keeps whatever it held before.
                        override fun onRenderSuccess(view: View, v: Float, v1: Float) {
                            Logger.log("CSJ", "$tag 渲染成功")
                            // Any exception from clearing the container is swallowed so that
                            // adding the new view still runs.
                            try {
                                adView.removeAllViews()
                            }
                            catch (e: Exception) {

                            }
                            adView.addView(view)
                        }
                    })

                    // Rendering starts only after the listener is set, so the render callbacks
                    // above receive the result.
                    mCSJTTAd?.render()
                }
            })
        }
    }

    /**
     * @param codeId : tt的头条联盟广告id
     * @param adView : 广告层布局
     * @param w,h float 单位dp
     */
    fun loadCSJNativeFeedAD(context: Context, codeId: String, adView: ViewGroup
                            , adBean: AdBean, configIndex: Int
                            , w: Float, h: Float, listener: ExpressFeedAdListener?) {
        // Local to this call, so the exposure below is reported at most once per load even if the
        // SDK fires onAdShow several times.
        var isShow = false

        val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(2)
                .setAdCount(1)
                .setUserID(UserHelper.getUserId())
                .setExpressViewAcceptedSize(w, h)
                .setImageAcceptedSize(10, 10)
                .build()
        //请求广告
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        // setNativeAdType(2) is passed as given; the slot otherwise mirrors the banner request.
        mTTAdNative?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.log("onError  $message")
                // A load error reaches the caller as onRenderFail with no view, a null message and
                // code 0. Callers therefore see one failure path for both load and render errors.
                listener?.onRenderFail(null, null, 0)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // An empty result returns silently and the listener gets no callback.
                if (ads == null || ads.size == 0)
                    return
                val ad = ads[0]
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, p1: Int) {
                        adClickCPS(adBean, configIndex)
                        // The click is reported first and then forwarded if a listener exists; the
                        // return has no further effect.
                        if (listener != null) {
                            listener.onAdClicked(view, p1)
                            return
                        }
                    }

                    override fun onAdShow(view: View?, p1: Int) {
                        if (!isShow) {
                            adShowCPS(adBean, configIndex)
                            isShow = true
                        }

                        if (listener != null) {
                            listener.onAdShow(view, p1)
                            return
                        }
                    }

                    // Without a listener, this method puts the view into adView itself. With a
                    // listener, only the listener gets the view, and it must attach it.
                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        if (listener == null) {
                            adView.removeAllViews()
                            adView.addView(view)
                            return
                        }

                        listener.onRenderSuccess(view, width, height)
                    }
                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        listener?.onRenderFail(view, msg, code)
                    }
                })
                // render must follow setExpressInteractionListener, or the render callbacks above
                // would not be received.
                ad.render()
            }
        })
    }

    /**
     * 开屏广告
     *
     * @param context : 广告所在的activity
     * @param codeId : tt的头条联盟广告id
     */
    fun loadCSJSplashAD(context: Context, codeId: String
                        , adView: ViewGroup, adBean: AdBean, configIndex: Int, listener: SplashAdListener?) {

        // The image size requested is the full screen width by the screen height minus the value
        // Density.toAppDp gives for 128.
        val slot = AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserID(UserHelper.getUserId())
                .setImageAcceptedSize(
                        StatusbarUtils.getScreenWidth(context),
                        StatusbarUtils.getScreenHeight(context) - Density.toAppDp(128f).toInt())
                .build()

        val ttAdManager = TTAdSdk.getAdManager()
        val mTTAdNative = ttAdManager.createAdNative(context)

        if (mTTAdNative != null) {
            // The 5000 passed as the last argument is the SDK's load timeout in milliseconds; when
            // it runs out, onTimeout is forwarded to the listener.
            mTTAdNative.loadSplashAd(slot, object : TTAdNative.SplashAdListener {//请求开屏广告，对回调的广告作渲染处理
                @MainThread
                override fun onError(code: Int, message: String) {
                    Logger.log("loadCSJSplashAD", message)
                    listener?.onError(code, message)
                }

                @MainThread
                override fun onTimeout() {
                    listener?.onTimeout()
                }

                @MainThread
                override fun onSplashAdLoad(ad: TTSplashAd?) {
                    // A null ad returns without notifying the listener, so a caller waiting on
                    // onSplashAdLoad or onError gets neither.
                    if (ad == null)
                        return

                    //获取SplashView
                    val view: View = ad.splashView
                    // The splash view replaces anything already in adView before interaction
                    // callbacks are attached.
                    adView.removeAllViews()

                    adView.addView(view)
                    //set SplashInteractionListener
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {
                            Logger.log("loadCSJSplashAD", "onAdClicked")
                            listener?.onAdClicked(view, type)
                            // The caller is notified before the click is reported, while onAdShow
                            // below reports before notifying.
                            adClickCPS(adBean, configIndex)
                        }

                        override fun onAdShow(view: View, type: Int) {
                            Logger.log("loadCSJSplashAD", "onAdShow")

                            adShowCPS(adBean, configIndex)
                            listener?.onAdShow(view, type)
                        }

                        override fun onAdSkip() {
                            Logger.log("loadCSJSplashAD", "onAdSkip")
                            listener?.onAdSkip()
                        }

                        override fun onAdTimeOver() {
                            Logger.log("loadCSJSplashAD", "onAdTimeOver")
                            listener?.onAdTimeOver()
                        }
                    })
                    // onSplashAdLoad fires only after the view is in adView and its listener is
                    // set, so a caller can rely on the ad being attached.
                    listener?.onSplashAdLoad()
                }
            }, 5000)
        }
    }

    /**
     * 奖励视频广告
     *
     * @param context : 广告所在的activity
     * @param codeId : tt的头条联盟广告id
     */
    fun loadCSJAwardVideo(context: Context, codeId: String
                          , adBean: AdBean, configIndex: Int
                          , listener: RewardVideoAdListener?) {

        // Both flags let the ad window show over the lock screen and turn the screen on. Because
        // they are distinct bits, adding them gives the same value as OR-ing them. The flags are
        // applied to the host window before the load begins.
        if (context is Activity) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED + WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        // Only a BaseActivity has a loading dialog to close; for other activities every
        // closeLoadingDialog call below is skipped.
        val createHolder = if (context is BaseActivity) context else null

        // The cast requires context to be an Activity, and any other Context throws here. The
        // screen size is passed as the video's size.
        TouTiaoAdSense().loadRewardVideoAd(context as Activity, codeId, "", 1000000
                , UserHelper.getUserId(), StatusbarUtils.getScreenWidth(context)
                , StatusbarUtils.getScreenHeight(context)
                , object : VideoRewardAdCallback {

            override fun onError(code: Int, message: String) {
                // A load error is shown to the user as a short toast of the SDK message, and the
                // listener is not called.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                createHolder?.closeLoadingDialog()
                Logger.log("CSJ", "onError  $message")
            }

            override fun onAdShow() {
                createHolder?.closeLoadingDialog()
                adShowCPS(adBean, configIndex)

                Logger.log("CSJ", "onAdShow  ")
            }

            override fun onAdVideoBarClick() {
                adClickCPS(adBean, configIndex)
                Logger.log("CSJ", "onAdVideoBarClick  ")
            }

            // Closing is forwarded without touching the loading dialog; the dialog is closed
            // earlier on show, completion, skip or error.
            override fun onAdClose() {
                Logger.log("CSJ", "onAdClose  ")
                listener?.onAdClose()
            }

            override fun onVideoComplete() {
                createHolder?.closeLoadingDialog()
                Logger.log("CSJ", "onVideoComplete  ")
                listener?.onVideoComplete()
            }

            // A playback error closes the loading dialog but is not forwarded to the listener.
            override fun onVideoError() {
                createHolder?.closeLoadingDialog()
                Logger.log("CSJ", "onVideoError  ")
            }

            // The reward result arguments are logged and passed through unchanged; whether to
            // grant the reward is left to the listener.
            override fun onRewardVerify(b: Boolean, i: Int, s: String) {
                Logger.log("CSJ", "onRewardVerify  b=$b  i=$i  s=$s")
                listener?.onRewardVerify(b, i, s)
            }

            override fun onSkippedVideo() {
                createHolder?.closeLoadingDialog()
                Logger.log("CSJ", "onSkippedVideo  ")
                listener?.onSkippedVideo()
            }
        })
    }


    /**
     * app 原生插屏
     *
     * @param activity
     */
    fun loadInteractionAd(activity: Activity, codeId: String, adBean: AdBean
                //float 宽高-单位dp
                          , w: Float, h: Float
                          , interactionAdListener: InteractionAdListener?) {
        // The SDK's permission request runs before the ad native is created, so a prompt, if any,
        // appears before loading.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity)
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

        val fpSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setUserID(UserHelper.getUserId())
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)//期望模板广告view的size,单位dp
                .build()

        // This loader reports neither exposure nor clicks through adShowCPS or adClickCPS; it only
        // forwards them to interactionAdListener.
        mTTAdNative.loadInteractionExpressAd(fpSlot, object : TTAdNative.NativeExpressAdListener {

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // The list here is non-null by its type, so only an empty list needs the early
                // return.
                if (ads.size == 0) {
                    return
                }
                val ad = ads[0]

                ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                    override fun onAdDismiss() {
                        interactionAdListener?.onAdDismiss()
                    }

                    override fun onAdClicked(view: View?, type: Int) {
                        interactionAdListener?.onAdClicked(view, type)
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        interactionAdListener?.onAdShow(view, type)
                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        // The interstitial is shown on the activity as soon as rendering succeeds,
                        // then the listener is told. A render failure shows nothing.
                        ad.showInteractionExpressAd(activity)
                        interactionAdListener?.onRenderSuccess(view, width, height)
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        interactionAdListener?.onRenderFail(view, msg, code)
                    }
                })
                ad.render()
            }

            // Only the message is forwarded; the error code is dropped.
            override fun onError(code: Int, message: String?) {
                interactionAdListener?.onError(message)
            }
        })

    }


    /**
     * 显示自定义广告
     *
     * @param context 上下文
     * @param adView 控件层
     * @param adBean 广告数据
     * @param isNotReSize 是否不调整图片尺寸
     */
    fun showDIYAD(context: Context, adView: ViewGroup?, imageView: ImageView?
                  , adBean: AdBean, isNotReSize: Boolean) {

        // At least one target is needed: a given imageView, or a container that gets a new
        // ImageView.
        if (imageView == null && adView == null)
            return

        // If imageView is given, it is used as-is and only it becomes clickable, with adView
        // ignored. Otherwise a full-width ImageView replaces adView's children, adView is made
        // visible, and the whole container handles clicks.
        val adImageView = imageView?.apply {
            setOnClickListener{
                clickDIYAD(context, adBean)
            }
        } ?: (adView?.run {
            ImageView(context).also { adImageView->
                adImageView.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                removeAllViews()
                addView(adImageView)

                adImageView.scaleType= ImageView.ScaleType.FIT_XY
                adView.visibility = View.VISIBLE
                adView.setOnClickListener{
                    clickDIYAD(context, adBean)
                }
            }
        } ?: return)

        // isNotReSize true loads through GlideLoadHelper's big-image mode; false uses ImageUtils
        // with match-width and wrap-height layout params.
        if (isNotReSize) {
            GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE
                    , context, adBean.pic, adImageView)

        }
        else {
            ImageUtils.loadImage(context, adBean.pic, adImageView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // The exposure is reported right away with configIndex 0, before the image load has
        // finished.
        adShowCPS(adBean, 0)

    }

    /**
     * 显示自定义开屏广告
     *
     * @param context
     * @param adView
     * @param adBean
     */
    fun showDIYSplashAD(context: BaseActivity, adView: ViewGroup, adBean: AdBean) {
        val splashImageView = ImageView(context)
        splashImageView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        splashImageView.scaleType= ImageView.ScaleType.FIT_XY
        adView.removeAllViews()
        adView.addView(splashImageView)

        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE
                , context, adBean.pic, splashImageView)

        adView.setOnClickListener{
            clickDIYAD(context, adBean)
        }
        // As with showDIYAD, the exposure is counted when the view is set up, not when the image
        // arrives.
        adShowCPS(adBean, 0)
    }


    /**
     * 显示微信小程序广告
     *
     * @param context 上下文
     * @param adView 控件层
     * @param adBean 广告数据
     * @param isNotReSize 是否不调整图片尺寸
     */
    fun showWXAD(context: Context, adView: ViewGroup?, imageView: ImageView?
                  , adBean: AdBean, isNotReSize: Boolean) {

        if (imageView == null && adView == null)
            return

        val adImageView = imageView?.apply {
            setOnClickListener{
                clickWXAD(context, adBean)
            }
        } ?: (adView?.run {
            ImageView(context).also { adImageView->
                adImageView.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                removeAllViews()
                addView(adImageView)

                adImageView.scaleType= ImageView.ScaleType.FIT_XY
                adView.visibility = View.VISIBLE
                adView.setOnClickListener{
                    clickWXAD(context, adBean)
                }
            }
        } ?: return)

        if (isNotReSize) {
            GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE
                    , context, adBean.pic, adImageView)

        }
        else {
            ImageUtils.loadImage(context, adBean.pic, adImageView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // The exposure is reported with configIndex 0 regardless of which target view was used.
        adShowCPS(adBean, 0)

    }

    /**
     * 点击自定义广告
     */
    private fun clickDIYAD(context: Context, adBean: AdBean) {
        if (adBean.config.isNullOrEmpty())
            return

        // The click is reported before the login check, so a click that only brings up the login
        // dialog is still counted.
        adClickCPS(adBean, 0)

        // An ad whose first config needs login, shown to a user without an active account, raises
        // a login-dialog event and opens nothing.
        if (adBean.config.get(0).isNeedLogin() && !UserHelper.isActiveAccount()) {
            EventBusHelper.sendEvent(EventBusMsg.CODE.SHOW_LOGIN_DIALOG)
            return
        }

        // Opens FragmentMountActivity hosting WebFragment, passing config[0]'s url as the link and
        // the ad title as the title. With request code -1 no result comes back, and the cast
        // requires context to be an Activity.
        val intent = Intent()
        intent.putExtra("link", adBean.config[0]?.url)
        intent.putExtra("title", adBean.title)
        intent.putExtra("fromFragment", WebFragment::class.java.name)
        intent.setClass(context, FragmentMountActivity::class.java)
        (context as Activity).startActivityForResult(intent, -1)
    }

    /**
     * 点击跳转小程序
     */
    private fun clickWXAD(context: Context, adBean: AdBean) {
        if (adBean.config.isNullOrEmpty())
            return

        val iwxapi = TposHelper.getInstance().loginHelper.wxLogin.wxapi
        // If no WeChat API object exists or WeChat is not installed, only a short toast appears
        // and no click is reported.
        if (iwxapi != null && iwxapi.isWXAppInstalled) {
            val req = WXLaunchMiniProgram.Req()
            req.userName = adBean.config[0].user_name // 填小程序原始id
            req.path = adBean.config[0].path
            req.miniprogramType =
                    WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            iwxapi.sendReq(req)
            adClickCPS(adBean, 0)

        } else {
            Toast.makeText(context, "您手机未安装微信", Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Reports an exposure for the ad's position. If getADPositionBean finds no position for ad.id,
     * nothing is sent, and any getAdType value other than 0, 1 or 2 sends nothing either.
     */
    fun adShowCPS(ad: AdBean, configIndex: Int) {
        val adPB = getADPositionBean(ad.id)
        when (ad.getAdType()) {
            0 -> {
                adPB?.run {
                    // Inside run, id is the position bean's id, while ad.id is the ad's own id;
                    // both go to adExpose with the click flag false.
                    HttpControl.getInstance().adExpose(ad.id, ad.type, false, id)
                }
            }
            1 -> {
                adPB?.run {
                    // For type 1 the reported type comes from config[0] rather than the ad itself,
                    // so config must not be empty here.
                    HttpControl.getInstance().adExpose(ad.id, ad.config[0].type, false, id)
                }
            }
            2 -> {
                adPB?.run {
                    HttpControl.getInstance().adExpose(ad.id, ad.type, false, id)
                }
            }
            else -> {

            }
        }

    }

    /**
     * Mirror of adShowCPS with the click flag true, so one call site pattern covers exposures and
     * clicks.
     */
    fun adClickCPS(ad: AdBean, configIndex: Int) {

        val adPB = getADPositionBean(ad.id)
        when (ad.getAdType()) {
            0 -> {
                adPB?.run {
                    HttpControl.getInstance().adExpose(ad.id, ad.type, true, id)
                }
            }
            1 -> {

                adPB?.run {
                    HttpControl.getInstance().adExpose(ad.id, ad.config[0].type, true, id)
                    // Only type 1 clicks also fire this ReportAPI onPay call with fixed arguments,
                    // and it happens only when a position bean exists.
                    ReportAPI.getInstance().onPay("金币", "金币", "001", 1
                            , "CN", "CN", true, 1)
                }
            }
            2 -> {

                adPB?.run {
                    HttpControl.getInstance().adExpose(ad.id, ad.type, true, id)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Delegates to AdDataHelper; a null result makes both reporting methods send nothing.
     */
    fun getADPositionBean(adId: Int): AdPositionBean? {

        return AdDataHelper.getADPositionBean(adId)
    }

}
