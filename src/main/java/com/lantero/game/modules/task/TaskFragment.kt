/*
 * Shows the task tab: a sign-in panel, an optional ad banner row, a grouped task list and a
 * flipper of text notices, all filled from beans passed to the public setters. Loads go through
 * TaskPresenter on first visibility, on pull-to-refresh and on event-bus messages. Taps that need
 * an account post SHOW_LOGIN_DIALOG instead when UserHelper reports no active account. A sign-in
 * result opens either a plain dividend image dialog or the shared GoldRewardDialog. That dialog's
 * double button plays a reward video and reports verified views, and setVideoMultiple later
 * reworks the same dialog into a withdraw shortcut with a gold count-up.
 */
package com.lantero.game.modules.task

import android.content.Intent
import android.util.Log
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.lantero.game.R
import com.lantero.game.adapter.HomeTaskAdapter
import com.lantero.game.adapter.TaskBannerAdapter
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.WebFragment
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.AdBean
import com.lantero.game.data.bean.HomeSignBean
import com.lantero.game.data.bean.HomeTaskBean
import com.lantero.game.data.bean.HomeTaskSection
import com.lantero.game.data.bean.SignBean
import com.lantero.game.data.bean.VideoMultipleBean
import com.lantero.game.helper.JumpPageHelper
import com.lantero.game.helper.TaskJumpHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.util.DialogUtils
import com.lantero.game.util.Logger
import com.lantero.game.widget.RecyleView.LxcRecyclerView
import com.lantero.game.widget.RunNumTextView
import com.lantero.game.widget.dialog.GoldRewardDialog
import kotlinx.android.synthetic.main.fragment_task.*

class TaskFragment : MvpFragment<TaskPresenter>() {

    override fun bindPresenter(): TaskPresenter {
        return TaskPresenter()
    }

    override fun onCreate() {
        // The event bus is opened first so that onEvent can receive refresh messages from the
        // start.
        openEvenBus()
        getAdList()
        initView()
        initRewardDialog()
        presenter.getWithdrawNotice()
    }

    private fun initView() {

        rv_task.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0)
        rv_task.isNestedScrollingEnabled = false
        // A pull reloads both the sign state and the tasks; the spinner stays on until
        // finishRefresh is called.
        ptrl_refresh.setOnRefreshListener {
            presenter.getHomeSign()
            presenter.getHomeTask()
        }
        initRewardDialog()
        // Signing in needs an active account; otherwise the login dialog is requested over the
        // event bus.
        tv_sign.setOnClickListener {
            if (UserHelper.isActiveAccount()) {
                presenter.signIn()
            } else {
                sendEventBusMsg(EventBusMsg.CODE.SHOW_LOGIN_DIALOG)
            }
        }
        tv_sign_detail.setOnClickListener {
            if (UserHelper.isActiveAccount()) {
                val bundle = Intent()
                bundle.putExtra("link", "https://h5.example/sign/detail")
                startFragment(bundle, WebFragment::class.java)
            } else {
                sendEventBusMsg(EventBusMsg.CODE.SHOW_LOGIN_DIALOG)
            }
        }
    }

    /** Opening the tab loads the sign-in state and the tasks. */
    override fun onFirstVisible() {
        super.onFirstVisible()
        presenter.getHomeSign()
        presenter.getHomeTask()
    }

    private var bannerList: List<AdBean>? = null

    // Banners come from AdHelper under the "rwy_cpq" key. With none, only the banner title is
    // hidden. With some, the title is shown, the divider is hidden, the task header text changes
    // and a horizontal list opens each ad's page on tap.
    fun getAdList() {
        bannerList = AdHelper.getAdListBean("rwy_cpq")
        if (bannerList.isNullOrEmpty()) {
            setViewGone(banner_title)
        } else {
            setViewVisible(banner_title)
            setViewGone(v_divider)
            tv_task_header.text = "玩游戏赚现金"
            rv_banner.setLayoutType(LxcRecyclerView.LayoutType.HORIZONTAL, 0)
            rv_banner.isNestedScrollingEnabled = false

            val adapter = TaskBannerAdapter()
            adapter.setOnItemClickListener { _, _, position ->
                adapter.getItem(position)?.let { JumpPageHelper.startAdPage(it) }
            }
            rv_banner.adapter = adapter
            adapter.updateData(bannerList)
        }

    }

    // A single dialog instance is reused by showGoldRewardDialog and setVideoMultiple, so
    // initRewardDialog must run before either one.
    private lateinit var mGoldRewardDialog: GoldRewardDialog
    private fun initRewardDialog() {
        mGoldRewardDialog = GoldRewardDialog(mContext, "签到奖励")
        mGoldRewardDialog.create()
    }

    // Flattens the groups into one list of a header row per group followed by its tasks. For
    // example, groups with 2 and 3 tasks give 7 rows.
    fun setTaskData(data: List<HomeTaskBean>) {
        val list = ArrayList<HomeTaskSection>()
        for (item in data) {
            list.add(HomeTaskSection(true, item.name))
            for (info in item.list) {
                list.add(HomeTaskSection(info))
            }
        }

        val taskAdapter = HomeTaskAdapter(R.layout.item_task, R.layout.layout_task_header, list)
        rv_task.adapter = taskAdapter
        taskAdapter.setOnItemChildClickListener { _, _, position ->
            if (!UserHelper.isActiveAccount()) {
                sendEventBusMsg(EventBusMsg.CODE.SHOW_LOGIN_DIALOG)
                return@setOnItemChildClickListener
            }
            // A row whose t is null, or a position with no item, is ignored, so taps only reach
            // TaskJumpHelper for rows that carry a task.
            val t = taskAdapter.getItem(position)?.t
            if (t != null) {
                TaskJumpHelper.jump(mContext, t)
            }
        }
    }

    fun setSignInfo(bean: HomeSignBean) {
        // The amount is cut to a whole number, not rounded, so 12.8 shows as 12.
        tv_jackpot.text = bean.jackpot_amount.toDouble().toInt().toString()
        tv_sign_day.text = String.format("已连续签到%d天", bean.sign_day)
        setSignBtn(bean.is_sign)
    }

    fun finishRefresh() {
        ptrl_refresh.isRefreshing = false
    }

    // 0: not signed yet, 1: signed, 2: dividend received
    private fun setSignBtn(signStatus: Int) {
        when (signStatus) {
            0 -> {
                tv_sign.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                tv_sign.text = "签到"
            }
            1 -> {
                tv_sign.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_99))
                tv_sign.text = "已签到"
            }
            2 -> {
                tv_sign.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_99))
                tv_sign.text = "已分红"
            }
        }
    }

    // Each string adds one inflated notice view after any children already in view_flipper; an
    // empty list adds nothing.
    fun setFlipperData(beans: List<String>) {
        for (item in beans) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_flipper_notice, null)
            val tvNotice: TextView = view.findViewById(R.id.tv_notice)
            tvNotice.text = item
            view_flipper.addView(view)
        }
    }

    // A jackpot sign-in shows only the image dialog, and any tap on its background or close icon
    // dismisses it. Otherwise the gold reward dialog is shown with the bean's amounts.
    fun setSignInData(bean: SignBean) {
        if (bean.is_jackpot) {
            showDividendDialog()
        } else {
            showGoldRewardDialog(bean)
        }
    }

    private fun showDividendDialog() {
        val dialog = DialogUtils.createDialog(mContext, R.layout.dialog_single_img)
        dialog.findViewById<ImageView>(R.id.iv_bg).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showGoldRewardDialog(bean: SignBean) {
        mGoldRewardDialog.loadFeedAd("qd_ljlq_jltcxf")
        mGoldRewardDialog.setGoldReward(
            bean.gold,
            bean.info,
            "奖励翻倍X${bean.multiple}"
        )
        // Each tap builds a new AdOptions and listener, so the verified flag below starts false
        // for every video.
        mGoldRewardDialog.setOnGoldDoubleClickListener {
            Log.d(TAG, "GoldDoubleClickListener")
            val builder = AdOptions.Builder()
            builder.setContext(mContext as BaseActivity)
            builder.setAdBean(AdHelper.getSingleAdBean("qd_fbjl_jltc_fban"))
            builder.setRewardVideoAdListener(object : RewardVideoAdListener {
                // Set from onRewardVerify; onAdClose checks it to decide whether to report the
                // view.
                private var mRewardVerified = false

                override fun onVideoComplete() {
                }

                override fun onRewardVerify(verify: Boolean, amount: Int, s: String) {
                    Log.d(TAG, "GoldDoubleClickListener")
                    mRewardVerified = verify
                }

                override fun onSkippedVideo() {
                }

                // The ad id is reported on close only when onRewardVerify reported a verified
                // reward. It is null when no ad bean was set.
                override fun onAdClose() {
                    Log.d(TAG, "onAdClose")
                    Logger.log("id=" + builder.getAdBean()?.id)
                    if (mRewardVerified) {
                        presenter.reportAd(builder.getAdBean()?.id)
                    }
                }
            })
            AdHelper.loadAd("qd_fbjl_jltc_fban", builder.build())
        }
        mGoldRewardDialog.show()
        // Whenever the dialog closes, the user info is fetched again over the network, so shown
        // balances pick up the reward.
        mGoldRewardDialog.setOnDismissListener {
            UserHelper.getUserInfoByNet()
        }
    }

    // Turns the double button into a withdraw link that closes the dialog first. It then counts
    // the gold up from the number currently shown, for example from 50 to 100 when bean.gold is
    // 50, with 2000 passed as the duration.
    fun setVideoMultiple(bean: VideoMultipleBean) {

        mGoldRewardDialog.findViewById<TextView>(R.id.tv_double).text = "立即提现"
        mGoldRewardDialog.setOnGoldDoubleClickListener {
            mGoldRewardDialog.dismiss()
            JumpPageHelper.startWithdrawPage()
        }
        // This expects tv_gold to hold plain integer text at this point.
        val baseGold = Integer.parseInt(mGoldRewardDialog.findViewById<RunNumTextView>(R.id.tv_gold).text.toString())
        mGoldRewardDialog.findViewById<RunNumTextView>(R.id.tv_gold).start(baseGold, baseGold + bean.gold, 2000)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_task
    }


    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        // REFRESH_TO_USER_INFO reloads the sign state and the tasks, TASK_REFRESH reloads only the
        // tasks, and other codes are left to the base class.
        when (even.code) {
            EventBusMsg.CODE.REFRESH_TO_USER_INFO -> {
                presenter.getHomeSign()
                presenter.getHomeTask()
            }
            EventBusMsg.CODE.TASK_REFRESH -> {
                presenter.getHomeTask()
            }
        }
    }
}
