/*
 * Shows the signed-in user's wallet balances, a banner carousel, an optional ad row and settings
 * rows on the "mine" screen, and routes row taps to other fragments. onCreate wires the views
 * first, then loads data; user info comes back through onEvent, which fills the balance labels and
 * stops the pull-to-refresh spinner. The Wealth object keeps the last shown balances so that a
 * later update can animate from those values to the new ones. A one-time guide is shown the first
 * time the fragment becomes visible.
 */
package com.lantero.game.modules.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.lantero.game.R
import com.lantero.game.base.WebFragment
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.AdBean
import com.lantero.game.data.bean.UserBean
import com.lantero.game.helper.ImageBannerHelper
import com.lantero.game.helper.JumpPageHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.modules.mine.message.MessageCenterFragment
import com.lantero.game.modules.mine.mywallet.MyWalletFragment
import com.lantero.game.modules.mine.mywallet.commissionmoney.CommissionMoneyWithdrawFragment
import com.lantero.game.modules.mine.mywallet.pocketmoney.PocketMoneyWithdrawFragment
import com.lantero.game.net.HttpControl
import com.lantero.game.util.DataCleanUtils
import com.lantero.game.util.FileSizeUtil
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.LxcScripView
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.EventBus

class MineFragment : MvpFragment<MinePresenter>(), View.OnClickListener {

    /**
     * Process-wide last-saved balances, starting at zero; setUserInfo uses them only as animation
     * start values on the animated path and then overwrites them.
     */
    object Wealth {
        var cash = 0.0   //零钱余额
        var gold = 0     //金币余额
        var commission = 0.0 //佣金余额
    }

    /**
     * initView runs before initData because getBanner starts the banner, which needs the image
     * loader that initView sets.
     */
    override fun onCreate() {
        openEvenBus()
        initView()
        initData()
    }

    /**
     * Kept so the highlight's click handler can dismiss the guide it belongs to.
     */
    private var mController: Controller? = null
    private var bannerList: List<AdBean>? = null
    private var ad: AdBean? = null

    /**
     * The guide waits for first visibility rather than onCreate, so it only appears once the user
     * actually sees this page.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        showGuide()
    }

    /**
     * Every tappable row shares this fragment as its click listener; onClick tells them apart by
     * comparing the view it gets.
     */
    private fun initView() {
        rl_pocket_money.setOnClickListener(this)
        rl_exchange_coin.setOnClickListener(this)
        rl_commission_money.setOnClickListener(this)
        sv_about.setOnClickListener(this)
        sv_feedback.setOnClickListener(this)
        rl_pocket_money_withdraw.setOnClickListener(this)
        rl_commission_money_withdraw.setOnClickListener(this)
        rl_invite.setOnClickListener(this)
        sv_clear.setOnClickListener(this)
        sv_information_center.setOnClickListener(this)
        banner_container.setImageLoader(ImageBannerHelper())
        updateFileSize()
        // Styles the clear-cache row's right-hand text: red, no compound drawables, and 6dp of
        // right padding converted to pixels.
        val sv = sv_clear.findViewById<TextView>(R.id.single_right_text)
        sv.setTextColor(mContext.resources.getColor(R.color.color_red_ff3b30))
        sv_clear.findViewById<TextView>(R.id.single_right_text).setCompoundDrawables(null,
            null, null, null)
        sv_clear.findViewById<TextView>(R.id.single_right_text)
            .setPadding(0, 0, ViewUtils.dip2px(mContext, 6f).toInt(), 0)
    }

    private fun initData() {
        // Pull-to-refresh reloads user info, the banner and the cache size and reports a page
        // view; it does not call getAd again, so the ad row is loaded only once.
        srl_user_info.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                UserHelper.getUserInfoByNet()
                getBanner()
                updateFileSize()
                toStatistics()
            }

        })
        UserHelper.getUserInfoByNet()
        getBanner()
        getAd()
    }

    /**
     * Highlights ll_wallet with a layout below it; tapping the highlight opens the wallet and
     * removes the guide. Taps elsewhere do not close it, so only the highlight or iv_guide can
     * dismiss it.
     */
    private fun showGuide() {
        val guide = RelativeGuide(R.layout.layout_guide_mine, Gravity.BOTTOM, 20)
        val options = HighlightOptions.Builder()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startFragment(Intent(), MyWalletFragment::class.java)
                    mController?.remove()
                }
            })
            .setRelativeGuide(guide)
            .build()
        val page = GuidePage.newInstance()
            .addHighLightWithOptions(ll_wallet, options)
            .setEverywhereCancelable(false)
        val onGuideChangedListener = object : OnGuideChangedListener {
            override fun onShowed(controller: Controller?) {
                // iv_guide belongs to the guide layout, so it is looked up in the activity only
                // after the guide is shown.
                activity?.findViewById<ImageView>(R.id.iv_guide)?.setOnClickListener {
                    controller?.remove()
                }
            }

            override fun onRemoved(controller: Controller?) {
            }

        }
        mController = NewbieGuide.with(activity)
            .setLabel("guide_mine")
            .addGuidePage(page)
            .setOnGuideChangedListener(onGuideChangedListener)
            .show()
    }

    @SuppressLint("InflateParams")
    private fun getAd() {
        // Stored in the field so that onClick can open the same ad later.
        this.ad = AdHelper.getSingleAdBean("grzx_gg")
        var ad = this.ad
        if (ad != null) {
            if (vs_mine_ad != null) vs_mine_ad.inflate()
            // lsv_ad exists only after the stub inflates, so it is found through the fragment's
            // root view rather than a synthetic property.
            view!!.findViewById<LxcScripView>(R.id.lsv_ad).setLeftImage(mContext, ad.pic)
            view!!.findViewById<LxcScripView>(R.id.lsv_ad).setLeftText(ad.title)
            view!!.findViewById<LxcScripView>(R.id.lsv_ad).setOnClickListener(this)
        }
    }

    override fun bindPresenter(): MinePresenter {
        return MinePresenter()
    }

    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        when (even.code) {
            EventBusMsg.CODE.REFRESH_TO_USER_INFO -> {
                // A true payload redraws the balances without animation; the spinner is stopped
                // whatever the payload is.
                if (even.data as Boolean) {
                    setUserInfo(UserHelper.userInfo)
                }
                if (srl_user_info.isRefreshing) {
                    srl_user_info.setRefreshing(false)
                }
            }
            // Resets the three balance labels to 0.
            EventBusMsg.CODE.CREATE_USER_FAIL -> {
                tv_coin_number.setText(0.toString())
                tv_pocket_money_number.setText(0.toString())
                tv_commission_money.setText(0.toString())
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //fragment重新显示时更新用户信息
        if (isResumed && isVisibleToUser) {
            setUserInfo(UserHelper.userInfo, true)
        }
    }

    /**
     * 更新清除缓存文件大小
     */
    private fun updateFileSize() {
        sv_clear.setRightText(FileSizeUtil.getCleanFilesSize(mContext).toString())
    }

    /**
     * banner轮播图
     */
    private fun getBanner() {
        // The carousel is hidden when the list is null or empty, and shown and started otherwise.
        this.bannerList = AdHelper.getAdListBean("grzx_banner")
        if (bannerList != null && bannerList!!.isNotEmpty()) {
            banner_container.visibility = View.VISIBLE
            banner_container.setImages(this.bannerList)
            banner_container.start()
        } else {
            banner_container.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        if (v == rl_pocket_money ||
            v == rl_exchange_coin ||
            v == rl_commission_money
        ) {
            // The wallet rows and both withdraw rows need an active account; otherwise a toast
            // appears and a login dialog event is posted.
            if (UserHelper.isActiveAccount()) {
                startFragment(Intent(), MyWalletFragment::class.java)
            } else showWechatLoginDialog()
        } else if (v == sv_about) {
            startFragment(Intent(), AboutUsFragment::class.java)
        } else if (v == sv_feedback) {
            startFragment(Intent(), FeedbackFragment::class.java)
        } else if (v == rl_pocket_money_withdraw) {
            if (UserHelper.isActiveAccount()) {
                startFragment(Intent(), PocketMoneyWithdrawFragment::class.java)
            } else showWechatLoginDialog()
        } else if (v == rl_commission_money_withdraw) {
            if (UserHelper.isActiveAccount()) {
                startFragment(Intent(), CommissionMoneyWithdrawFragment::class.java)
            } else showWechatLoginDialog()
        } else if(v == rl_invite){
            // Unlike the wallet rows, a guest tapping invite gets only the login dialog event,
            // with no toast.
            if (UserHelper.isActiveAccount()){
                val bundle = Intent()
                bundle.putExtra("link", "https://h5.app.example/invite-code")
                bundle.putExtra("web_status_config", 36)
                startFragment(bundle, WebFragment::class.java)
            }else sendEventBusMsg(EventBusMsg.CODE.SHOW_LOGIN_DIALOG)
        } else if (v == sv_clear) {
            // Cleans first, then recomputes, so the label shows the size after cleaning.
            DataCleanUtils.cleanApplicationData(mContext)
            updateFileSize()
            showToast("清理完毕")
        } else if (v == sv_information_center) {
            startFragment(MessageCenterFragment::class.java)
        } else if (v == view!!.findViewById<LxcScripView>(R.id.lsv_ad)) {
            // Opens the ad that getAd stored; nothing happens if no ad was found.
            ad?.let { JumpPageHelper.startAdPage(ad!!) }
        }
    }

    /**
     * 显示微信登录对话框
     */
    private fun showWechatLoginDialog() {
        showToast("微信登录后可以查看")
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.SHOW_LOGIN_DIALOG))
    }

    /**
     * 更新用户信息
     */
    @SuppressLint("SetTextI18n")
    private fun setUserInfo(userBean: UserBean?, isSaveWealth: Boolean = false) {
        // Three paths: no user shows a toast; the animated path counts up from the saved Wealth
        // values; the default path sets plain text.
        if (userBean == null) {
            showToast("未登录")
        } else if (isSaveWealth) {
            // Animation runs before Wealth is overwritten, because the old values are the start
            // points.
            tv_pocket_money_number.start(Wealth.cash.toFloat(), userBean.wealth.cash.toFloat())
            tv_coin_number.start(Wealth.gold, userBean.wealth.gold)
            tv_commission_money.start(Wealth.commission.toFloat(), userBean.wealth.commission.toFloat())
            //保存用户信息
            Wealth.cash = userBean.wealth.cash
            Wealth.gold = userBean.wealth.gold
            Wealth.commission = userBean.wealth.commission
        } else {
            // This path leaves Wealth unchanged, so the next animated update starts from whatever
            // was saved earlier.
            tv_coin_number.setText(userBean.wealth.gold.toString())
            tv_pocket_money_number.setText(userBean.wealth.cash.toString())
            tv_commission_money.setText(userBean.wealth.commission.toString())
        }
    }

    private fun toStatistics() {
        // Called only on pull-to-refresh, not on first load.
        HttpControl.getInstance().pageView("mine")
    }

    override fun bindLayout(): Int = R.layout.fragment_mine
}
