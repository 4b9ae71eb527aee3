/*
 * Hosts a web page in an AgentWeb view whose title bar, fullscreen mode, pull-to-refresh and back
 * handling are driven by the bit word webStatusConfig. onCreate runs initView, which reads the
 * link and flags from the arguments and the host activity's intent, classifies the page from
 * game_id or URL substrings, builds the web view and then attaches a page-specific JavaScript
 * object named "android". That step may replace the flags before fullscreen and title styling are
 * applied. onResume reloads when the URL lacks the encoded stored token, and onDestroyView reports
 * play time for game pages.
 */
package com.lantero.game.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lantero.game.R
import com.lantero.game.helper.LanteroGameHelper
import com.lantero.game.helper.WebInteractiveHelper
import com.lantero.game.modules.mine.invite.JsInterface
import com.lantero.game.modules.mine.invite.PhoneActivityJsInterface
import com.lantero.game.modules.mine.invite.RedPackRainJsInterface
import com.lantero.game.modules.mine.invite.SharePageJsInterface
import com.lantero.game.net.HttpControl
import com.lantero.game.util.ColorUtils
import com.lantero.game.util.SPUtils
import com.lantero.game.util.StatusbarUtils
import com.lantero.game.util.UrlUtils
import com.lantero.game.widget.AppTitleBar
import com.lantero.game.widget.PullToRefreshLayout
import com.just.agentweb.AgentWeb
import kotlinx.android.synthetic.main.fragment_webview.*
import kotlin.math.abs

/**
 * Plugs into BaseFragment through bindLayout, onCreate, onPreWeb and isWebFragment; mAgentWeb is
 * created in onCreate, so the lifecycle overrides assume it has run.
 */
class WebFragment : BaseFragment() {
    companion object {
        /**
         * Each flag is a single bit, so flags combine with or and are tested with and; the
         * composites below are such unions.
         */
        const val FLAG_FULLSCREEN = 0b00000001            // 全屏
        const val FLAG_NORMAL_TITLE = 0b00000010          // 标题栏
        const val FLAG_TRANSPARENCY_TITLE = 0b00000100    // 透明标题栏
        const val FLAG_NO_TITLE = 0b00001000              // 不显示标题栏

        /**
         * 是否支持刷新
         */
        const val FLAG_REFRESH = 0b00010000

        /**
         * 是否支持点击标题栏返回按钮
         */
        const val FLAG_BACK = 0b00100000

        /**
         * 0b000100 or 0b100000 gives 0b100100 (36): a transparent title bar that still allows
         * back.
         */
        const val FLAG_TRANSPARENCY_TITLE_CONFIG =
            FLAG_TRANSPARENCY_TITLE or FLAG_BACK

        const val FLAG_WEB_NORMAL_CONFIG = FLAG_NORMAL_TITLE or FLAG_BACK


        const val FLAG_FULLSCREEN_TRANSPARENCY_TITLE = FLAG_FULLSCREEN or FLAG_TRANSPARENCY_TITLE_CONFIG
        /**
         * 0b000001 or 0b001000 or 0b100000 gives 0b101001 (41); the red-packet-rain page uses
         * this.
         */
        const val FLAG_FULLSCREEN_NO_TITLE = FLAG_FULLSCREEN or FLAG_NO_TITLE or FLAG_BACK


        /**
         * 普通页面
         */
        const val PAGE_NORMAL = 0

        /**
         * 是否是邀请好友页面
         */
        const val PAGE_SHARE = 1

        /**
         * 是否是手机抽奖页面
         */
        const val PAGE_MOBILE_LOTTERY = 2

        /**
         * 是否是口令红包页面
         */
        const val PAGE_RED_PACKET_PASSWORD = 3

        /**
         * 是否是签到详情
         */
        const val PAGE_SIGN_DETAIL = 4

        /**
         * 是否是串趣游戏页面
         */
        const val PAGE_LANTERO_GAME = 5

        /**
         * 红包雨页面
         */
        const val PAGE_RED_PACKET_RAIN = 6
        /**
         * The URL is stored under "link"; initView decodes it and prefers it over the activity
         * intent's "link".
         */
        fun newInstance(url: String): WebFragment {
            val args = Bundle()
            args.putString("link", url)
            return WebFragment().apply {
                arguments = args
            }
        }
    }


    lateinit var mAgentWeb: AgentWeb
    /**
     * Holds one of the PAGE_ values, chosen once by initPageType.
     */
    var webPageType: Int = 0
    lateinit var mWebChromeClient: WebChromeClient

    var url: String = ""

    var webTitle: String = ""

    /**
     * A non-empty value makes initPageType treat the page as a game, ahead of any URL match.
     */
    var gameId: String? = null

    /**
     * Milliseconds when a game page was set up; it stays 0 for other pages.
     */
    var startTime: Long = 0

    // 设置AppTitleBar背景色
    var titleBgColor: Int = 0

    lateinit var webAction: WebInteractiveHelper
    /**
     * Bit set of the FLAG_ values; read through the lambdas below and changed only via the
     * add/remove helpers.
     */
    var webStatusConfig: Int = 0

    /**
     * The lambdas read webStatusConfig when called, so they reflect later flag changes; being
     * vars, callers can replace them.
     */
    var isSupportBack: () -> Boolean = { webStatusConfig and FLAG_BACK != 0 }

    var isSupportShowNormalTitle: () -> Boolean = { webStatusConfig and FLAG_NORMAL_TITLE != 0 }

    var isSupportRefresh: () -> Boolean = { webStatusConfig and FLAG_REFRESH != 0 }

    var isSupportFullscreen: () -> Boolean = { webStatusConfig and FLAG_FULLSCREEN != 0 }

    /**
     * Sets the given bits; repeated or already-set flags leave the word unchanged.
     */
    fun addWebStatusConfig(vararg configs: Int) {
        webStatusConfig = webStatusConfig or combineWebStatusConfig(configs)
    }

    fun removeWebStatusConfig(vararg configs: Int) {
        // Clears the given bits: for example 0b100110 minus FLAG_BACK (0b100000) leaves 0b000110.
        webStatusConfig = webStatusConfig and combineWebStatusConfig(configs).inv()
    }

    /**
     * Clears every flag; addInteraction calls this before installing a page's fixed configuration.
     */
    fun removeWebStatusConfig() {
        webStatusConfig = 0
    }

    /**
     * True only when all given bits are set, so FLAG_TRANSPARENCY_TITLE_CONFIG needs both 0b000100
     * and 0b100000; with no arguments the mask is 0 and the result is true.
     */
    fun isWebStatusConfigs(vararg configs: Int): Boolean {
        val flags = combineWebStatusConfig(configs)
        return (webStatusConfig and flags) == flags
    }

    private fun combineWebStatusConfig(configs: IntArray): Int {
        var flags = 0
        configs.forEach {
            flags = flags or it
        }
        return flags
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_webview
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    /**
     * The web view is torn down first; the game check relies on webPageType set during initView.
     */
    override fun onDestroyView() {
        mAgentWeb.webLifeCycle.onDestroy()
        // the game's time is reported once its page is gone, so the gold dialog shows on the screen beneath
        if (isLanteroH5Game()) {
            // Elapsed time is truncated to whole seconds, e.g. 95,400 ms reports 95; a null gameId
            // is sent as an empty string.
            LanteroGameHelper.getOnGamePlayTimeCallback()?.gamePlayTimeCallback(
                this.gameId ?: "",
                (System.currentTimeMillis() - this.startTime) / 1000
            )
        }
        super.onDestroyView()
    }

    override fun onCreate() {
        initView()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        // If the stored token, URL-encoded, is not in the current URL, the URL is passed through
        // UrlUtils.appendToken and reloaded.
        val token = UrlUtils.encode(SPUtils.get("token"))
        if (!url.contains(token)) {
            url = UrlUtils.appendToken(url)
            mAgentWeb.webCreator.webView.loadUrl(url)
        }
        super.onResume()
    }

    /**
     * Order matters: flags are read before the back button is set up, the URL is final before
     * classification and loading, the web view exists before bridges attach, and addInteraction
     * runs before the fullscreen and title checks because it can replace the flags.
     */
    private fun initView() {
        arguments?.let {
            // Fragment arguments win; the intent's "link" is used only when this left the URL
            // empty.
            url = UrlUtils.decode(it.getString("link"))
        }
        activity?.let {
            // Without the extra, FLAG_WEB_NORMAL_CONFIG (title bar plus back) is or-ed into the
            // current flags.
            addWebStatusConfig(it.intent.getIntExtra("web_status_config", FLAG_WEB_NORMAL_CONFIG))
            titleBgColor = it.intent.getIntExtra("title_bg_color", 0)
            webTitle = it.intent.getStringExtra("title") ?: ""
            if (url.isEmpty()) {
                url = UrlUtils.decode(it.intent.getStringExtra("link") ?: "")
            }
            gameId = it.intent.getStringExtra("game_id")
        }
        // Runs before addInteraction, so the back listener depends on the intent's flags, not on
        // any page-specific replacement.
        openBackButton(isSupportBack())

        url = UrlUtils.appendToken(url)
        initPageType()
        initWebView()
        toStatistics()

        addInteraction()

        if (isSupportFullscreen()) {
            setFullscreen()
        }

        // FLAG_NO_TITLE set means the title bar is removed from layout entirely.
        if (isWebStatusConfigs(FLAG_NO_TITLE)) {
            requireView().findViewById<AppTitleBar>(R.id.webTitlebar).visibility = View.GONE
        }


        // 透明标题栏模式
        if (isWebStatusConfigs(FLAG_TRANSPARENCY_TITLE)) {
            // Makes the bar overlay the content; share and mobile-lottery pages get here because
            // addInteraction installs this flag for them.
            setTransparencyTitle()
        }
        // Normal title path: a transparent bar over a transparent status bar, tinted with
        // titleBgColor unless that is 0.
        if (isSupportShowNormalTitle()) {
            requireView().findViewById<AppTitleBar>(R.id.webTitlebar).isTransparentBar(true)
            setStatusBarColor(Color.TRANSPARENT)
            this.setTitleBarBgColor(titleBgColor)

            if (activity?.intent?.getIntExtra("title_bg_color", 0) != 0) {
                activity?.let {
                    titleBgColor = it.intent.getIntExtra("title_bg_color", -1)
                }
            }
            //判断背景色是否接近白色
            if (ColorUtils.isColorSimilar(
                    Color.WHITE, requireView().findViewById<AppTitleBar>(R.id.webTitlebar).bgcolor
                )
            ) {
                // The flag passed for the status-bar text depends on whether the bar's background
                // colour is close to white.
                StatusbarUtils.setStatusbarTextColor(activity?.window, false)
            } else {
                StatusbarUtils.setStatusbarTextColor(activity?.window, true)
            }
            if (activity?.intent?.getStringExtra("title")?.isNotEmpty() == true) {
                // A non-empty intent title overrides the one read earlier; it may later be
                // replaced by the page's own title.
                webTitle = activity!!.intent.getStringExtra("title")!!
            }

            requireView().findViewById<AppTitleBar>(R.id.webTitlebar)?.setTitleText(webTitle)
        }
    }

    /**
     * The first matching branch wins: a game id beats any URL, and a URL containing both
     * "invite-code" and "sign/detail" becomes PAGE_SHARE.
     */
    private fun initPageType() {
        when {
            gameId.isNullOrEmpty().not() -> {
                webPageType = PAGE_LANTERO_GAME
                startTime = System.currentTimeMillis()
            }
            url.contains("invite-code") -> {
                webPageType = PAGE_SHARE
            }
            url.contains("mobile-lottery") -> {
                webPageType = PAGE_MOBILE_LOTTERY
            }
            url.contains("red-packet/password") -> {
                webPageType = PAGE_RED_PACKET_PASSWORD
            }
            url.contains("rain-red-pack/index") -> {
                webPageType = PAGE_RED_PACKET_RAIN
            }
            url.contains("sign/detail") -> {
                webPageType = PAGE_SIGN_DETAIL
            }
            else -> {
                webPageType = PAGE_NORMAL
            }
        }
    }

    private fun initWebView() {
        mWebChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Titles starting with "http" are ignored, so the bar keeps its previous text.
                if (title.startsWith("http")) return
                webTitle = title
                // The bar text is updated unless both the transparent-title and back bits are set.
                if (this@WebFragment.isWebStatusConfigs(FLAG_TRANSPARENCY_TITLE_CONFIG).not()) {
                    requireView().findViewById<AppTitleBar>(R.id.webTitlebar)
                        ?.setTitleText(this@WebFragment.webTitle)
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }
        }
        webAction = WebInteractiveHelper(context)
        // Loading of url starts here, full size inside layoutContent, so token and page type must
        // already be settled.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                layoutContent,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator(resources.getColor(R.color.colorAccent))
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(webAction.getWebClient())
            .createAgentWeb()
            .go(url)
        val webSettings = mAgentWeb.agentWebSettings.webSettings
        // The marker is appended directly to the existing user agent with no separator.
        webSettings.userAgentString =
            webSettings.userAgentString + "clientLanteroGame"
        webAction.addAgentWeb(mAgentWeb)
        // Uses the flags as they are now, before addInteraction may replace them.
        webSrl.setEnabled(isSupportRefresh())
        // The refresh listener, the layout and cache settings and the scroll listener are
        // installed only on API 23 and above, where View.setOnScrollChangeListener exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSrl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Reloads, then clears the spinner at once instead of waiting for the page to
                    // finish.
                    mAgentWeb.urlLoader.reload()
                    webSrl.setRefreshing(false)
                }
            })
            mAgentWeb.agentWebSettings.webSettings.layoutAlgorithm =
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            mAgentWeb.agentWebSettings.webSettings.loadWithOverviewMode = true
            mAgentWeb.agentWebSettings.webSettings.useWideViewPort = true
            mAgentWeb.agentWebSettings.webSettings.cacheMode =
                WebSettings.LOAD_NO_CACHE
            // Content height is scaled to view pixels and compared with the visible bottom; within
            // 15 px counts as the bottom and leaves the refresh state unchanged. E.g. 2000 against
            // 1800 + 190 = 1990 differs by 10.
            mAgentWeb.webCreator.webView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val contentHeight =
                    mAgentWeb.webCreator.webView.contentHeight * mAgentWeb.webCreator.webView.scale
                val webViewHeight =
                    mAgentWeb.webCreator.webView.height + mAgentWeb.webCreator.webView.scrollY
                // 未滚动到底部时，仅在顶部才允许下拉刷新
                if (!(abs(contentHeight - webViewHeight) < 15)) {
                    if (mAgentWeb.webCreator.webView.scrollY == 0)
                        requireView().findViewById<PullToRefreshLayout>(R.id.webSrl).isEnabled =
                            isSupportRefresh()
                    else
                        requireView().findViewById<PullToRefreshLayout>(R.id.webSrl).isEnabled =
                            false
                }
            }
        }
    }

    private fun setTransparencyTitle() {
        setStatusBarColor(Color.TRANSPARENT)


        val titleBar = requireView().findViewById<AppTitleBar>(R.id.webTitlebar)
        titleBar.setFullScreenModel()
        titleBar.setTitleText("")
        titleBar.setLeftImage(R.drawable.ic_titlebar_back_white_btn)
        titleBar.setStatusbarHeight()

        // Dropping the BELOW rule lets the refresh layout, and the page, extend under the title
        // bar.
        val webSrlParams = requireView().findViewById<PullToRefreshLayout>(R.id.webSrl)
            .layoutParams as RelativeLayout.LayoutParams
        webSrlParams.removeRule(RelativeLayout.BELOW)
        requireView().findViewById<PullToRefreshLayout>(R.id.webSrl).layoutParams = webSrlParams
    }


    private fun setFullscreen() {
        // Sets the fullscreen flag on the whole host activity window, not only this fragment.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }


    /**
     * @return 是否是可交互页面
     */
    private fun isInteractivePage(): Boolean {
        // These pages get the generic JsInterface bridge in addInteraction.
        return webPageType == PAGE_RED_PACKET_PASSWORD ||
                webPageType == PAGE_SIGN_DETAIL
    }

    fun isSharePage(): Boolean {
        return webPageType == PAGE_SHARE
    }

    fun isLanteroH5Game(): Boolean {
        return webPageType == PAGE_LANTERO_GAME
    }

    fun isMobileLotteryPage(): Boolean {
        return webPageType == PAGE_MOBILE_LOTTERY
    }

    fun isRedPacketRainPage(): Boolean {
        return webPageType == PAGE_RED_PACKET_RAIN
    }


    /**
     * Every branch registers under the same name "android"; the host context must be a
     * BaseActivity or the cast throws. Share and lottery pages switch to a transparent title, and
     * the rain page to fullscreen without a title.
     */
    private fun addInteraction() {
        if (isSharePage()) {
            removeWebStatusConfig()
            addWebStatusConfig(FLAG_TRANSPARENCY_TITLE_CONFIG)
            requireView().findViewById<ViewStub>(R.id.layout_invite)?.inflate()
            mAgentWeb.jsInterfaceHolder.addJavaObject(
                "android",
                SharePageJsInterface(
                    this.context as BaseActivity,
                    mAgentWeb,
                    requireView().findViewById(R.id.fl_invite)
                )
            )
        } else if (isMobileLotteryPage()) {
            removeWebStatusConfig()
            addWebStatusConfig(FLAG_TRANSPARENCY_TITLE_CONFIG)
            mAgentWeb.jsInterfaceHolder.addJavaObject(
                "android",
                PhoneActivityJsInterface(this.context as BaseActivity, mAgentWeb)
            )
        } else if (isRedPacketRainPage()) {
            removeWebStatusConfig()
            addWebStatusConfig(FLAG_FULLSCREEN_NO_TITLE)
            requireView().findViewById<ViewStub>(R.id.layout_invite)?.inflate()
            mAgentWeb.jsInterfaceHolder.addJavaObject(
                "android",
                RedPackRainJsInterface(
                    this.context as BaseActivity,
                    mAgentWeb,
                    requireView().findViewById(R.id.fl_invite)
                )
            )
        } else if (isInteractivePage()) {
            mAgentWeb.jsInterfaceHolder.addJavaObject(
                "android",
                JsInterface(this.context as BaseActivity, mAgentWeb)
            )
        }
    }

    fun reLoad() {
        // isActive comes from BaseFragment; when it is false the call does nothing.
        if (isActive) {
            mAgentWeb.urlLoader?.reload()
        }
    }

    fun setTitleBarBgColor(color: Int) {
        titleBgColor = color
        // 0 means no colour: it is stored but the bar keeps its current background.
        if (titleBgColor != 0) {
            requireView().findViewById<AppTitleBar>(R.id.webTitlebar)?.setBgColor(titleBgColor)
        }
    }

    /**
     * Returns true when the web view went back in its history; otherwise the host has already been
     * finished.
     */
    override fun onPreWeb(): Boolean {
        return doBack()
    }


    override fun isWebFragment(): Boolean {
        return true
    }

    /**
     * Only stores the text; the bar is not updated here.
     */
    fun setTitleText(text: String) {
        webTitle = text
    }

    fun setRefreshEnable(enable: Boolean) {
        if (enable) {
            addWebStatusConfig(FLAG_REFRESH)
        } else {
            removeWebStatusConfig(FLAG_REFRESH)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same API 23 guard as initWebView, where the refresh listener is installed.
            webSrl?.let { webSrl.isEnabled = isSupportRefresh() }
        }
    }

    fun openBackButton(open: Boolean) {
        if (open) {
            addWebStatusConfig(FLAG_BACK)
        } else {
            removeWebStatusConfig(FLAG_BACK)
        }
        // A listener is installed only when back is now allowed and the title bar exists.
        if (isSupportBack() && requireView().findViewById<AppTitleBar>(R.id.webTitlebar) != null) {
            requireView().findViewById<AppTitleBar>(R.id.webTitlebar)
                .setBackOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View?) {
                        doBack()
                    }
                })
        }
    }

    fun setTitleBarVisibility(isShow: Boolean) {
        if (isShow) {
            addWebStatusConfig(FLAG_NORMAL_TITLE)
        } else {
            removeWebStatusConfig(FLAG_NORMAL_TITLE)
        }
        if (requireView().findViewById<AppTitleBar>(R.id.webTitlebar) != null) {
            if (isSupportShowNormalTitle()) {
                requireView().findViewById<AppTitleBar>(R.id.webTitlebar).visibility = View.VISIBLE
            } else {
                requireView().findViewById<AppTitleBar>(R.id.webTitlebar).visibility = View.GONE
            }
        }
    }

    fun doBack(): Boolean {
        // mAgentWeb.back() is false when there is no web history to go back through; then the host
        // is finished.
        val back = mAgentWeb.back()
        if (!back) {
            finish()
        }
        return back
    }

    /**
     * Sends a page-view event only for share, password red packet and mobile lottery pages; other
     * pages send nothing.
     */
    private fun toStatistics() {
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "toStatistics: url is null")
        } else {
            when {
                isSharePage() -> {
                    HttpControl.getInstance().pageView("mine_invite")
                }
                // Tested on the URL, not on webPageType, so a game page whose URL contains
                // "red-packet/password" is still reported here.
                isRedPacketPassword() -> {
                    HttpControl.getInstance().pageView("password_red_packet")
                }
                isMobileLotteryPage() -> {
                    HttpControl.getInstance().pageView("mobile_lottery")
                }
            }
        }
    }

    private fun isRedPacketPassword(): Boolean {
        return url.contains("red-packet/password")
    }
}
