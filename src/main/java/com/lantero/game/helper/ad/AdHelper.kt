/*
 * Picks an ad format and an ad configuration for a placement code, then hands the load or display
 * call to one shared ADloaderManager. `loadAd(code, options)` sorts each code into a splash,
 * interstitial, feed or reward-video group. It fills `adOptions.adBean` from AdDataHelper, or from
 * that group's default id when nothing is configured. It then calls the typed overload, which
 * unpacks AdOptions into the public loader method. `getSingleAdBean` and `getAdListBean` resolve
 * beans the same way without loading anything. `onDestroy` releases the shared loader.
 */
package com.lantero.game.helper.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.lantero.game.data.bean.AdBean
import com.lantero.game.helper.AdDataHelper
import com.lantero.game.helper.ad.listener.ExpressFeedAdListener
import com.lantero.game.helper.ad.listener.InteractionAdListener
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.helper.ad.listener.SplashAdListener

object AdHelper {
    /**
     * Every load and show call in this object goes through this one loader instance, so
     * `onDestroy` releases whatever it holds for all callers at once.
     */
    private var adLoader = ADloaderManager()
    const val CSJ_ID: String = "YOUR_CSJ_APP_ID"

    /**
     * 默认广告
     */
    const val DEFAULT_SPLASH_AD = "887324828"
    /**
     * When `AdDataHelper.getSingleAd(code)` finds nothing for a code, the id for that code's
     * format group is handed to `getDefaultAdBean`.
     */
    const val DEFAULT_INTERSTITIAL_AD = "945181019"
    const val DEFAULT_BANNER_AD = "945181018"
    const val DEFAULT_FEED_AD = "945181016"
    const val DEFAULT_REWARD_VIDEO_AD = "945181021"

    /**
     * These codes are lookup keys for AdDataHelper; which `when` branch lists a code in `loadAd`
     * and `getSingleAdBean` decides its ad format.
     */
    const val GRZX_BANNER: String = "grzx_banner"

    const val WDQB_TXCG_TCXF: String = "wdqb_txcg_tcxf"

    const val WDQB_DHCG_TCXF: String = "wdqb_dhcg_tcxf"

    const val GRZX_GG: String = "grzx_gg"

    const val CJ_CDLQ: String = "cj_cdlq"

    const val CJ_CJCS: String = "cj_cjcs"

    const val CJ_CJTC: String = "cj_cjtc"

    const val RW_RCRW_KSPZJBAN: String = "rw_rcrw_kspzjban"

    const val HBY_CP: String = "hby_cp"

    const val HBY_JLSP: String = "hby_jlsp"

    const val HBY_XXL: String = "hby_xxl"

    const val SY_TC = "sy_tc"

    const val KPGG = "kpgg"
    const val TXCG_LQHBJL = "txcg_lqhbjl"

    /**
     * Banner
     */
    const val SY_BANNER = "sy_banner"
    const val RWY_CPQ = "rwy_cpq"

    const val SY_YXLB_CRGG1 = "sy_yxlb_crgg1"

    const val SY_YXLB_CRGG2 = "sy_yxlb_crgg2"

    const val SY_YXLB_CRGG3 = "sy_yxlb_crgg3"

    const val SY_YXLB_CRGG4 = "sy_yxlb_crgg4"

    const val SY_YXLB_CRGG5 = "sy_yxlb_crgg5"

    const val SY_YXLB_CRGG6 = "sy_yxlb_crgg6"

    const val XSYDY_CRGG = "xsydy_crgg"

    const val YXW_KSPLQ_JLTC_LQAN: String = "yxw_ksplq_jltc_lqan"

    const val YXW_JLSB_JLTCXF: String = "yxw_jlsb_jltcxf"

    const val YXW_LJLQ_JLTCXF: String = "yxw_ljlq_jltcxf"

    const val QD_LJLQ_JLTCXF: String = "qd_ljlq_jltcxf"

    const val QD_FBJL_JLTC_FBAN: String = "qd_fbjl_jltc_fban"

    const val TXY_TXAN: String = "txy_txan"

    const val TXY_JLSP: String = "txy_jlsp"

    const val DJSHB: String = "djshb"

    const val DJSHB_HDGG: String = "djshb_hdgg"

    const val KLHB: String = "klhb"

    const val BQ_YXN_BANNER: String = "bq_yxn_banner"

    const val BQ_YXN_JLSP: String = "bq_yxn_jlsp"

    const val BQ_YXN_YXCP: String = "bq_yxn_yxcp"

    const val BQ_YXN_YXKPGG: String = "bq_yxn_yxkpgg"

    const val BQ_YXTCTC_XXLGG: String = "bq_yxtctc_xxlgg"

    /**
     * 释放广告
     */
    fun onDestroy() {
        // After this, later loads still reach the same `adLoader` object, because it is not
        // replaced here.
        adLoader.onDestroy()
    }


    /**
     * 加载开屏广告
     */
    private fun loadSplashAd(adOptions: AdOptions) {
        adOptions.apply {
            // The `!!` on `context` and `viewGroup` throws NullPointerException if either is
            // unset, so splash codes need both filled in AdOptions.
            loadSplashAd(context!!, adBean, viewGroup!!, this.splashAdListener)
        }
    }

    fun loadSplashAd(activity: Context, adBean: AdBean?, adView: ViewGroup, listener: SplashAdListener?) {
        if (adBean != null) {
            // Only a bean with `adType == 1` whose first config has `adScenseType == 100` gets
            // loaded; any other bean returns silently and the listener is never called.
            // `config[0]` throws if the config list is empty.
            if (adBean.adType == 1) {
                with(adBean.config[0] as AdBean.AdConfigBean) {
                    if (adScenseType == 100) {
                        //加载穿山甲开屏广告
                        adLoader.loadCSJSplashAD(activity, adBean.config[0].ad_id, adView, adBean, 0, listener)
                    }
                }
            }
        }
    }

    /**
     * 加载信息流广告
     */
    private fun loadExpressFeedAd(adOptions: AdOptions) {
        adOptions.apply {
            loadExpressFeedAd(
                context!!, adBean, viewGroup!!, width, height, this.expressFeedAdListener
            )
        }
    }

    fun loadExpressFeedAd(
        activity: Context, adBean: AdBean?, adView: ViewGroup, width: Float, height: Float, listener: ExpressFeedAdListener?
    ) {
        if (adBean != null) {
            if (adBean.adType == 1) {
                with(adBean.config[0] as AdBean.AdConfigBean) {
                    // As with splash, only scene type 100 in the first config triggers a load;
                    // `width` and `height` are passed through unchanged from AdOptions.
                    if (adScenseType == 100) {//加载信息流广告
                        adLoader.loadCSJNativeFeedAD(
                            activity, adBean.config[0].ad_id, adView, adBean, 0, width, height, listener
                        )
                    }
                }

            }
        }
    }

    /**
     * 加载激励广告
     */
    private fun loadAwardVideo(adOptions: AdOptions) {
        adOptions.apply {
            // Unlike splash and feed, no container view is needed here, so only `context` is
            // forced non-null.
            loadAwardVideo(context!!, adOptions.adBean, adOptions.rewardVideoAdListener)
        }
    }

    fun loadAwardVideo(activity: Context, adBean: AdBean?, rewardVideoAdListener: RewardVideoAdListener?) {
        if (adBean != null) {
            if (adBean.adType == 1) {
                with(adBean.config[0] as AdBean.AdConfigBean) {
                    if (adScenseType == 100) {//加载穿山甲激励广告
                        adLoader.loadCSJAwardVideo(activity, adBean.config[0].ad_id, adBean, 0, rewardVideoAdListener)
                    }
                }
            }
        }
    }

    /**
     * 加载插屏广告
     */
    fun loadInteractionAd(adOptions: AdOptions) {
        // Unlike the other private wrappers, this one passes `context` without `!!`, so a null
        // context ends quietly in the overload's check instead of throwing.
        loadInteractionAd(adOptions.context, adOptions.adBean, adOptions.width, adOptions.height, adOptions.interactionAdListener)
    }

    fun loadInteractionAd(
        context: Context?, adBean: AdBean?, w: Float = 0f, h: Float = 0f, interactionAdListener: InteractionAdListener?
    ) {
        // A context that is not an Activity, such as an application context, makes the call do
        // nothing without any listener callback.
        if (context != null && context is Activity) {
            if (adBean != null) {
                if (adBean.adType == 1) {
                    with(adBean.config[0] as AdBean.AdConfigBean) {
                        if (adScenseType == 100) {//加载穿山甲插屏广告
                            adLoader.loadInteractionAd(context, adBean.config[0].ad_id, adBean, w, h, interactionAdListener)
                        }
                    }
                }
            }
        }
    }

    /**
     * For example, `loadAd(HBY_XXL, opts)` with `opts.adBean == null` first tries
     * `getSingleAd("hby_xxl")`, falls back to `getDefaultAdBean(DEFAULT_FEED_AD)`, stores the
     * result in `opts`, and calls `loadExpressFeedAd(opts)`. Codes in no branch, such as the
     * banner codes or `SY_TC`, do nothing here.
     */
    fun loadAd(code: String, adOptions: AdOptions) {
        when (code) {
            //开屏广告
            KPGG -> {
                // A bean the caller already set is kept, so callers can override the configured or
                // default ad. The resolved bean is written back into the caller's AdOptions.
                if (adOptions.adBean == null)
                    adOptions.adBean = AdDataHelper.getSingleAd(code) ?: AdDataHelper.getDefaultAdBean(
                        DEFAULT_SPLASH_AD
                    )
                loadSplashAd(adOptions)
            }
            //插屏广告
            HBY_CP -> {
                if (adOptions.adBean == null)
                    adOptions.adBean = AdDataHelper.getSingleAd(code) ?: AdDataHelper.getDefaultAdBean(
                        DEFAULT_INTERSTITIAL_AD
                    )
                loadInteractionAd(adOptions)
            }
            //信息流广告
            YXW_JLSB_JLTCXF, XSYDY_CRGG, YXW_LJLQ_JLTCXF, HBY_XXL, CJ_CJTC, WDQB_TXCG_TCXF, QD_LJLQ_JLTCXF,
            WDQB_DHCG_TCXF,
            SY_YXLB_CRGG1, SY_YXLB_CRGG2, SY_YXLB_CRGG3, SY_YXLB_CRGG4, SY_YXLB_CRGG5, SY_YXLB_CRGG6 -> {
                if (adOptions.adBean == null)
                    adOptions.adBean = AdDataHelper.getSingleAd(code) ?: AdDataHelper.getDefaultAdBean(DEFAULT_FEED_AD)
                loadExpressFeedAd(adOptions)
            }
            //激励视频广告
            TXY_JLSP, TXY_TXAN, QD_FBJL_JLTC_FBAN, KLHB, DJSHB, RW_RCRW_KSPZJBAN, CJ_CDLQ, CJ_CJCS, HBY_JLSP,
            YXW_KSPLQ_JLTC_LQAN -> {
                if (adOptions.adBean == null)
                    adOptions.adBean = AdDataHelper.getSingleAd(code) ?: AdDataHelper.getDefaultAdBean(DEFAULT_REWARD_VIDEO_AD)
                loadAwardVideo(adOptions)
            }
        }
    }

    /**
     * Uses the same code-to-default mapping as `loadAd` but only returns the bean, so callers can
     * inspect or prefill it before loading.
     */
    fun getSingleAdBean(code: String): AdBean? {
        return when (code) {
            // These codes have no default fallback and return null when AdDataHelper has no entry
            // for them.
            DJSHB_HDGG,
            BQ_YXN_BANNER,
            BQ_YXN_YXKPGG,
            SY_TC,
            GRZX_GG,
            BQ_YXTCTC_XXLGG,
            TXCG_LQHBJL,
            BQ_YXN_JLSP,
            BQ_YXN_YXCP -> AdDataHelper.getSingleAd(code)

            HBY_CP ->
                AdDataHelper.getSingleAd(code) ?: AdDataHelper.getDefaultAdBean(DEFAULT_INTERSTITIAL_AD)

            KPGG ->
                AdDataHelper.getSingleAd(code) ?: AdDataHelper.getDefaultAdBean(
                    DEFAULT_SPLASH_AD
                )

            TXY_JLSP, TXY_TXAN, QD_FBJL_JLTC_FBAN, KLHB, DJSHB, RW_RCRW_KSPZJBAN, CJ_CDLQ, CJ_CJCS, HBY_JLSP,
            YXW_KSPLQ_JLTC_LQAN ->
                AdDataHelper.getSingleAd(code) ?: AdDataHelper.getDefaultAdBean(DEFAULT_REWARD_VIDEO_AD)

            YXW_JLSB_JLTCXF, XSYDY_CRGG, YXW_LJLQ_JLTCXF, HBY_XXL, CJ_CJTC, WDQB_TXCG_TCXF, QD_LJLQ_JLTCXF,
            WDQB_DHCG_TCXF,
            SY_YXLB_CRGG1, SY_YXLB_CRGG2, SY_YXLB_CRGG3, SY_YXLB_CRGG4, SY_YXLB_CRGG5, SY_YXLB_CRGG6 ->
                AdDataHelper.getSingleAd(code) ?: AdDataHelper.getDefaultAdBean(DEFAULT_FEED_AD)

            else -> null
        }
    }

    /**
     * Only these three codes resolve to a list of beans; every other code gives null rather than
     * an empty list.
     */
    fun getAdListBean(code: String): List<AdBean>? {
        return when (code) {
            SY_BANNER, GRZX_BANNER, RWY_CPQ -> AdDataHelper.getAdList(code)
            else -> null
        }
    }

    /**
     * 按广告类型展示：0 微信广告，2 自建广告
     */
    fun loadAd(adOptions: AdOptions) {
        // This is the display path for bean types 0 and 2, which the format-specific loaders above
        // never handle because they require type 1. Any other `adType`, or a null bean, shows
        // nothing. A null `context` throws at the `!!`.
        val adBean = adOptions.adBean
        if (adBean != null) {
            when (adOptions.adBean?.adType) {
                0 -> adLoader.showWXAD(adOptions.context!!, adOptions.viewGroup, adOptions.imageView, adBean, true)
                2 -> adLoader.showDIYAD(adOptions.context!!, adOptions.viewGroup, adOptions.imageView, adBean, true)
            }
        }
    }
}
