/*
 * Hosts five tab fragments in a ViewPager that cannot be swiped and is switched by a five-item
 * bottom bar, with a header above them showing the user's avatar, gold and cash. EventBus messages
 * drive most of the flow. User-info refreshes update the header and can start a WorkFlow queue of
 * startup dialogs: update, new-user red-packet login and activity ad. Those dialogs call
 * continueWork when they are dismissed or cancelled. A sticky REPORT_GAME message after a game
 * leads to a reward request whose result fills mGoldRewardDialog. The red-packet button follows
 * RedPacketStatus through a countdown that asks for the status again when it ends, and the daily
 * dialogs are limited by timestamps kept in SPUtils.
 */
package com.lantero.game.modules

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.lantero.game.R
import com.lantero.game.base.BaseFragment
import com.lantero.game.base.WebFragment
import com.lantero.game.base.mvp.MvpActivity
import com.lantero.game.component.workflow.Node
import com.lantero.game.component.workflow.WorkFlow
import com.lantero.game.component.workflow.WorkNode
import com.lantero.game.component.workflow.Worker
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.GameRewardBean
import com.lantero.game.data.bean.NewUserRedPacketBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.RedPacketStatus
import com.lantero.game.data.bean.UpdateInfo
import com.lantero.game.data.bean.UserBean
import com.lantero.game.helper.ActivityStackManager
import com.lantero.game.helper.EventBusHelper
import com.lantero.game.helper.GameHelper
import com.lantero.game.helper.TimerCountDownHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.modules.discovery.DiscoveryFragment
import com.lantero.game.modules.home.HomeFragment
import com.lantero.game.modules.mine.MineFragment
import com.lantero.game.modules.mine.mywallet.pocketmoney.PocketMoneyWithdrawFragment
import com.lantero.game.modules.recommend.RecommendFragment
import com.lantero.game.modules.task.TaskFragment
import com.lantero.game.net.ErrorFilter
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.AppUtil
import com.lantero.game.util.DialogUtils
import com.lantero.game.util.Logger
import com.lantero.game.util.SPUtils
import com.lantero.game.util.StatusbarUtils
import com.lantero.game.util.StringUtils
import com.lantero.game.util.glide.GlideLoadHelper
import com.lantero.game.widget.ControlViewPagerFragmentAdapter
import com.lantero.game.widget.dialog.GoldRewardDialog
import com.lantero.game.widget.dialog.MainActivityDialog
import com.lantero.game.widget.dialog.NewPeopleDialog
import com.lantero.game.widget.dialog.RedPacketDialog
import com.lantero.game.widget.dialog.UpdateDialog
import com.google.gson.Gson
import com.peldevia.tpos.TposHelper
import com.peldevia.tpos.login.LoginCallback
import com.peldevia.tpos.login.LoginRequestBody
import com.peldevia.tpos.login.model.TposLoginResponse
import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe

class MainActivity : MvpActivity<MainPresenter>(), View.OnClickListener, RedPacketDialog.OnRedPocketStatusListener {
    /**
     * View ids of the bottom-bar items, in the same order as fragments, so that index i of this
     * list is the page of fragments[i]. moduleId2Index depends on this match.
     */
    var mainMenu = ArrayList<Int>()//主菜单列表

    /**
     * Lazy, so each fragment is built when initStatus first adds it to the fragments list.
     */
    private val mRecommendFragment: RecommendFragment by lazy { RecommendFragment() }
    private val mHomeFragment: HomeFragment by lazy { HomeFragment() }
    private val mTaskFragment: TaskFragment by lazy { TaskFragment() }
    private val mDiscoveryFragment: DiscoveryFragment by lazy { DiscoveryFragment() }
    private val mMineFragment: MineFragment by lazy { MineFragment() }

    lateinit var adapter: ControlViewPagerFragmentAdapter
    /**
     * Built in onCreate and built again by initGoldRewardDialog before each game report or ad
     * reward, so a reference held from an earlier call may point to an older dialog.
     */
    lateinit var mGoldRewardDialog: GoldRewardDialog
    /**
     * Set in initView, which onCreate runs before any red-packet response can arrive;
     * onRedPacketResponse and onDestroy read it.
     */
    private lateinit var timerCountDownHelper: TimerCountDownHelper

    private var updateDialog: UpdateDialog? = null
    private var loginDialog: Dialog? = null
    private var redPacketLoginDialog: Dialog? = null
    private var redPacketDialog: RedPacketDialog? = null
    private var activityDialog: MainActivityDialog? = null
    /**
     * Stored only when the response's isShow() is true; showNewUserRedPacketDialog reads the task
     * id from it.
     */
    private var newUserRedPacketBean: NewUserRedPacketBean? = null
    private var fragments = ArrayList<BaseFragment>()
    /**
     * -1 matches no view id, so the first selectTab call never hits the same-tab early return.
     */
    private var currentModuleId = -1
    /**
     * Null until the first status response and set back to null on failure; the reward button
     * passes the receive flag to the dialog only when this is set.
     */
    private var redPocketStatus: RedPacketStatus? = null
    /**
     * Once true, initStreamDialog no longer adds an update node and isInitStreamDialog stops
     * counting the update as pending.
     */
    private var isCheckUpdate = false//是否已检查更新
    /**
     * Non-null only while a dialog queue is running; onFlowFinish clears it so a later refresh can
     * build a new queue.
     */
    private var workFlow: WorkFlow? = null
    private var mController: Controller? = null

    override fun bindPresenter(): MainPresenter {
        return MainPresenter()
    }

    /**
     * setContentView has to come first because every init method reads views from the synthetic
     * layout properties. initGoldRewardDialog runs before initData, so mGoldRewardDialog exists
     * before initData can open a game.
     */
    override fun onCreate() {
        setContentView(R.layout.activity_main)
        setStatusBarColor(Color.WHITE)
        openEvenBus()
        StatusbarUtils.setStatusbarTextColor(window, false)
        initStatus()
        initView()
        initGoldRewardDialog(this)
        initData()
    }

    /**
     * The "data" extra is a GameBean in JSON. It is opened as the splash game only while
     * "is_first_start" is still true, and the flag is then saved as false, so later launches skip
     * it. Without the extra nothing happens, and a string that Gson parses to null is ignored.
     */
    private fun initData() {
        isFirstOpenSplashGame = SPUtils.get("is_first_start", true)
        intent.getStringExtra("data")?.run {
            val bean = Gson().fromJson(this, GameBean::class.java)
            if (bean != null && isFirstOpenSplashGame) {
                bean.isSplashGame = true
                GameHelper.openGame(this@MainActivity, bean)
                SPUtils.save("is_first_start", false)
            }
        }
    }

    /**
     * Reads only the index extra of the new intent to switch tabs; the activity's own intent is
     * not replaced here.
     */
    override fun onNewIntent(intent: Intent?) {
        intent2SelectTab(intent)
    }

    /**
     * A missing or empty index keeps the current tab; an unknown name falls through getModuleId to
     * the game tab.
     */
    private fun intent2SelectTab(intent: Intent?) {
        if (intent != null && !intent.getStringExtra("index").isNullOrEmpty()) {
            selectTab(getModuleId(intent.getStringExtra("index")))
        }
    }

    /**
     * Highlights the withdraw button tv_sub_title_btn and places layout_guide_withdraw to its
     * right with an offset of -180. A tap outside does not close the guide; only the image wired
     * in onShowed removes it.
     */
    private fun showGuide() {
        val guide = RelativeGuide(R.layout.layout_guide_withdraw, Gravity.RIGHT, -180)
        val options = HighlightOptions.Builder()
                .setOnClickListener { }
                .setRelativeGuide(guide)
                .build()
        val page = GuidePage.newInstance()
                .addHighLightWithOptions(tv_sub_title_btn, options)
                .setEverywhereCancelable(false)

        mController = NewbieGuide.with(this)
                .setLabel("guide_withdraw")
                .addGuidePage(page)
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller?) {
                        // The guide layout is attached only once the page is shown, so the close
                        // image can be looked up only in this callback.
                        findViewById<ImageView>(R.id.iv_guide_withdraw)?.setOnClickListener { controller?.remove() }
                    }

                    override fun onRemoved(controller: Controller?) {
                    }
                })
                .show()
    }

    /**
     * The intent extra defaults to true, so the new-user login dialog stays eligible unless the
     * caller turns it off. The header starts in the logged-out state, and the red-packet status is
     * requested only for active accounts. When the countdown ends it resets the button label and
     * asks for the status again, and the answer can start a new countdown through
     * onRedPacketResponse.
     */
    private fun initView() {
        intent?.run {
            isInitNewUserDialog = getBooleanExtra("is_init_new_user_login_dialog", true)
        }
        iv_head_img.setOnClickListener(this)
        tv_reward.setOnClickListener(this)
        ll_user.setOnClickListener(this)
        tv_sub_title_btn.setOnClickListener(this)
        setInactiveUserInfo()

        if (UserHelper.isActiveAccount()) {
            presenter.getRedPocketStatus()
        }
        timerCountDownHelper = TimerCountDownHelper().setCountDownListener(object : TimerCountDownHelper.CountDownListener {
            override fun onFinish() {
                tv_reward.text = "领取"
                presenter.getRedPocketStatus()
            }

            override fun onCount(time: Long) {
                tv_reward.text = StringUtils.second2Time(time, 2)
            }

            override fun onStart() {

            }
        })
    }


    /**
     * The first refresh that asks for an updated number writes the gold text directly. Later ones
     * pass the old value from UserHelper.wealth and the new value to tv_title.start.
     */
    private var isFirstIn = true
    /**
     * One of the three conditions in isShowNewUserRedPacketLoginDialog. It comes from the intent
     * extra in initView and is set to true again when the reward dialog closes for an inactive
     * account.
     */
    private var isInitNewUserDialog = true

    /**
     * 初始化显示或者用户的infobean
     */
    private fun setUserInfo(userInfo: UserBean?, isUpdateNumber: Boolean = false) {
        // A null userInfo leaves the header as it is. An empty avatar falls back to the default
        // icon. For active accounts the content depends on the current tab: game, money, discovery
        // and recommend show gold, cash and the withdraw button, while mine shows the nickname and
        // cash and hides the button. Inactive accounts get only the nickname through
        // setInactiveUserInfo.
        if (userInfo != null) {
            Log.d("MainActivity", "setUserInfo")
            if (userInfo.avatar.isEmpty()) {
                iv_head_img.setImageResource(R.drawable.ic_user)
            } else {
                GlideLoadHelper.loadImage(
                        this,
                        userInfo.avatar,
                        iv_head_img
                )
            }
            if (UserHelper.isActiveAccount()) {
                when (currentModuleId) {
                    // Each branch compares against view ids, so currentModuleId has to hold one of
                    // these ids; the -1 starting value matches no branch and changes nothing.
                    navigation_layout1.id, navigation_layout2.id, navigation_layout3.id, navigation_layout5.id -> {
                        if (isUpdateNumber) {
                            if (isFirstIn) {
                                tv_title.text = String.format("金币：%d", userInfo.wealth.gold)
                                isFirstIn = false
                            } else {
                                tv_title.start("金币：%s", UserHelper.wealth.gold, userInfo.wealth.gold)
                            }
                        } else {
                            tv_title.text = String.format("金币：%d", userInfo.wealth.gold)
                        }
                        tv_sub_title.text = String.format("零钱：%s", userInfo.wealth.cash)
                        tv_sub_title_btn.visibility = View.VISIBLE
                    }
                    navigation_layout4.id -> {
                        tv_title.text = userInfo.nickname
                        tv_sub_title.text = String.format("零钱：%s", userInfo.wealth.cash)
                        tv_sub_title_btn.visibility = View.GONE
                    }
                }
            } else {
                setInactiveUserInfo(userInfo.nickname)
            }
        }
    }

    /**
     * The list orders must match: navigation_layout2 is at index 2 of mainMenu, so the money tab
     * shows fragments[2], the TaskFragment. Adding items to either list without the other shifts
     * every later tab onto the wrong page.
     */
    private fun initStatus() {
        fragments.add(mRecommendFragment)
        fragments.add(mHomeFragment)
        fragments.add(mTaskFragment)
        fragments.add(mDiscoveryFragment)
        fragments.add(mMineFragment)

        mainMenu.add(navigation_layout5.id)
        mainMenu.add(navigation_layout1.id)
        mainMenu.add(navigation_layout2.id)
        mainMenu.add(navigation_layout3.id)
        mainMenu.add(navigation_layout4.id)


        adapter = ControlViewPagerFragmentAdapter(supportFragmentManager, fragments, baseContext)
        mainViewpager.adapter = adapter
        // A limit equal to the page count keeps all five fragments alive, so switching tabs does
        // not rebuild them.
        mainViewpager.offscreenPageLimit = fragments.size
        mainViewpager.setScrollable(false)
        navigation_layout1.setOnClickListener(this)
        navigation_layout2.setOnClickListener(this)
        navigation_layout3.setOnClickListener(this)
        navigation_layout4.setOnClickListener(this)
        navigation_layout5.setOnClickListener(this)

        // The starting tab comes from the launch intent's index extra; without it the recommend
        // tab is selected.
        if (intent != null && !intent.getStringExtra("index").isNullOrEmpty()) {
            selectTab(getModuleId(intent.getStringExtra("index")))
        } else {
            selectTab(
                    getModuleId("tab_recommend")
            )
        }
    }

    /**
     * Each call replaces the field with a new dialog bound to the given context. On dismiss it
     * clears the ad container and message, and refreshes user info. For an account that is still
     * inactive it also re-enables and shows the new-user login dialog.
     */
    private fun initGoldRewardDialog(context: Context) {
        mGoldRewardDialog = GoldRewardDialog(context, "游戏奖励")
        mGoldRewardDialog.setMessage("奖励领取中...")
        mGoldRewardDialog.setOnDismissListener {
            mGoldRewardDialog.findViewById<RelativeLayout>(R.id.fl_ad_container).removeAllViews()
            mGoldRewardDialog.setMessage("")
            UserHelper.getUserInfoByNet()
            //显示新人登录弹窗
            if (!UserHelper.isActiveAccount()) {
                isInitNewUserDialog = true
                showNewUserRedPacketLoginDialog(context)
            }
        }
    }

    /**
     * 监听事件
     */
    override fun onEvent(even: EventBusMsg) {
        // REFRESH_TO_USER_INFO carries a Boolean; a non-Boolean payload makes the cast throw.
        // Whatever the payload, the presenter is asked for the startup dialogs while
        // isInitStreamDialog reports that any of them is still pending, so the request stops once
        // all three are settled.
        when (even.code) {
            EventBusMsg.CODE.REFRESH_TO_USER_INFO -> {
                if (even.data as Boolean) {
                    setUserInfo(UserHelper.userInfo, true)
                }
                if (isInitStreamDialog()) {
                    presenter.getFirstInShowDialogs()
                }
            }
            EventBusMsg.CODE.CREATE_USER_FAIL -> {
                setInactiveUserInfo()
            }
            EventBusMsg.CODE.WECHAT_LOGIN -> {
                wxLogin()
            }
            EventBusMsg.CODE.MAIN_TAB_CHANGE -> {
                // The payload is a tab name such as "tab_mine", mapped to a view id by
                // getModuleId.
                selectTab(getModuleId(even.data as String))
            }
            EventBusMsg.CODE.SHOW_LOGIN_DIALOG -> {
                showLoginDialog()
            }
            // Closing the login dialog through this path also lets a running queue continue before
            // the new-user red packet is requested; the answer arrives in
            // onNewUserRedPacketResponse.
            EventBusMsg.CODE.NEW_USER_RED_PACKET_REWARD -> {
                dismissNewUserRedPacketLoginDialog()
                presenter.getNewUserRedPacket()
            }
        }
    }

    /**
     * Builds the queue from the current state. Example: update info is present, an inactive user
     * has not seen the login dialog today, and an ad exists that has not been shown today; this
     * gives three nodes added in the order update, red-packet login, activity. With no update
     * info, the update is marked as checked and no node is added for it.
     */
    private fun initStreamDialog() {
        if (workFlow != null) { // a queue still runs: every user refresh at a start answers here
            return
        }
        val builder = WorkFlow.Builder()
        if (!isCheckUpdate) {
            val updateInfo = presenter.updateInfo
            if (updateInfo == null) {
                isCheckUpdate = true
            } else {
                builder.withNode(
                        WorkNode(UPDATE_DIALOG, object : Worker {
                            override fun doWork(node: Node?) {
                                // Reads presenter.updateInfo again when the node runs rather than
                                // using the value checked while building.
                                presenter.updateInfo?.run { showUpdateDialog(this) }
                            }
                        })
                )
            }
        }
        //展示
        if (isShowNewUserRedPacketLoginDialog()) {
            builder.withNode(
                    WorkNode(USER_RED_PACKET_DIALOG, object : Worker {
                        override fun doWork(node: Node?) {
                            // Uses the top activity so the dialog can appear above whichever
                            // screen is in front, falling back to this activity when the stack
                            // reports none.
                            showNewUserRedPacketLoginDialog(ActivityStackManager.getTopActivity() ?: this@MainActivity)
                        }
                    })
            )
        }
        if (isShowActivityAdDialog()) {
            builder.withNode(
                    WorkNode(ACTIVITY_DIALOG, object : Worker {
                        override fun doWork(node: Node?) {
                            showMainActivityDialog()
                        }
                    })
            )
        }
        workFlow = builder.create()
        workFlow?.let {
            it.setCallBack(object : WorkFlow.FlowCallBack {
                override fun onNodeChanged(nodeId: Int) {
                }

                // Disposing and clearing the field is what lets a later initStreamDialog pass its
                // early-return guard and build a new queue.
                override fun onFlowFinish() {
                    it.dispose()
                    workFlow = null
                }
            })
            it.start()
        }
    }


    /**
     * True while the update has not been handled or either daily dialog is still due.
     */
    private fun isInitStreamDialog(): Boolean {
        return !isCheckUpdate || isShowNewUserRedPacketLoginDialog() || isShowActivityAdDialog()
    }

    /**
     * The timestamp defaults to 0, which is not today, so an ad never shown before counts as due
     * as long as the presenter holds one.
     */
    private fun isShowActivityAdDialog(): Boolean {
        return !DateUtils.isToday(SPUtils.get("activity_dialog_show_time", 0L)) && presenter.activityAd != null
    }

    /**
     * 游戏奖励
     */

    @Subscribe(sticky = true)
    fun onStickyEvent(even: EventBusMsg) {
        // Declared sticky, so a REPORT_GAME posted before this activity registered is still
        // delivered. The guide reward is requested only when the last game was not the splash game
        // and the user has not finished the guide. Every other report goes to reportGame with the
        // Boolean payload.
        when (even.code) {
            EventBusMsg.CODE.REPORT_GAME -> {
                //判断是否是首次进入新手引导游戏
                if (!GameHelper.mIsSplashGame && UserHelper.userInfo.is_finish_guide != 1) {
                    firstGameReward()
                } else {
                    reportGame(even.data as Boolean)
                }
            }
        }
    }

    /**
     * 打开引导游戏，首次进入有奖励
     */
    private fun firstGameReward() {
        // On success it refreshes user info, shows the reward dialog and then the withdraw guide.
        // A server refusal and a request failure both reuse mGoldRewardDialog with a failure
        // title, showing either the server message or the failure text.
        HttpControl.getInstance().firstGameReward(object : RxSubscribe<ObjectBean<EmptyDataBean>>() {
            override fun onSuccess(t: ObjectBean<EmptyDataBean>) {
                Logger.log("firstGameReward:" + Gson().toJson(t))
                if (t.isSuccess) {
                    UserHelper.getUserInfoByNet() // is_finish_guide and the cash have changed
                    DialogUtils.createRewordDialog(context, "恭喜已获得0.3元奖励！", "新人奖励", "开心收下").show()
                    showGuide()
                } else {
                    mGoldRewardDialog.setDialogTitle("奖励失败")
                    mGoldRewardDialog.setMessage(t.msg)
                    mGoldRewardDialog.show()//奖励失败弹窗
                }
            }

            override fun onFailed(msg: String) {
                mGoldRewardDialog.setDialogTitle("奖励失败")
                mGoldRewardDialog.setMessage(msg)
                mGoldRewardDialog.show()//奖励失败弹窗
            }
        })
    }

    /**
     * 上报游戏时长
     */
    private fun reportGame(reportTime: Boolean) {
        // True reports at once; false waits 2000 ms on a Handler bound to the calling thread's
        // looper before reporting.
        if (reportTime) {
            reportGameTime()
        } else {
            Handler().postDelayed({
                reportGameTime()
            }, 2000)
        }
    }

    /**
     * Example: "tab_money" gives navigation_layout2.id, which moduleId2Index turns into index 2.
     * Any name not listed, including an unknown one, gives the game tab.
     */
    private fun getModuleId(tabName: String): Int {
        return when (tabName) {
            "tab_recommend" -> navigation_layout5.id
            "tab_game" -> navigation_layout1.id
            "tab_money" -> navigation_layout2.id
            "tab_discover" -> navigation_layout3.id
            "tab_mine" -> navigation_layout4.id
            else -> navigation_layout1.id
        }
    }

    /**
     * Used for logged-out and failed-creation states; the title defaults to empty and the withdraw
     * button is hidden.
     */
    private fun setInactiveUserInfo(title: String = "") {
        tv_title.text = title
        tv_sub_title.text = resources.getString(R.string.mine_login_to_gain_pocket_money)
        tv_sub_title_btn.visibility = View.GONE
        iv_head_img.setImageResource(R.drawable.ic_user)
    }

    /**
     * A linear search over mainMenu. An id not in the list returns 0, which is the recommend page.
     */
    private fun moduleId2Index(moduleId: Int): Int {
        for (index in 0 until mainMenu.size) {
            if (mainMenu[index] == moduleId) {
                return index
            }
        }
        return 0
    }

    /**
     * The avatar does different things by tab. Off the mine tab, a logged-in user (mIsLogin) is
     * sent to the mine tab and anyone else gets the login dialog. On the mine tab the login dialog
     * appears only for an account that is not active, a separate check from mIsLogin.
     */
    override fun onClick(v: View) {
        if (v === navigation_layout1 || v === navigation_layout2 || v === navigation_layout3 || v === navigation_layout4 || v === navigation_layout5) {
            selectTab(v.id)
        } else if (v === iv_head_img) {
            when (currentModuleId) {
                navigation_layout1.id, navigation_layout2.id, navigation_layout3.id, navigation_layout5.id -> {
                    if (UserHelper.mIsLogin) {
                        selectTab(navigation_layout4.id)
                    } else {
                        showLoginDialog()
                    }
                }
                navigation_layout4.id -> {
                    checkAndShowLoginDialog()
                }
            }
        } else if (v === tv_reward) {//右边的领取
            // onClickSynchronized guards against repeated taps before the red-packet dialog is
            // created or shown.
            if (AppUtil.onClickSynchronized()) {
                if (UserHelper.isActiveAccount()) {
                    if (null == redPacketDialog) {
                        redPacketDialog = RedPacketDialog(this)
                    }
                    // Set on every tap, so closing the dialog always refreshes user info and the
                    // red-packet status, which resets the button label and countdown.
                    redPacketDialog?.setOnDismissListener {
                        UserHelper.getUserInfoByNet()
                        presenter.getRedPocketStatus()
                    }
                    // With a known status the dialog gets the negated receive flag, and the return
                    // skips the plain call below. Only when no status has arrived does it show
                    // without the flag.
                    redPocketStatus?.run {
                        redPacketDialog?.showView(ll_user_info, !isCanReceive())
                        return
                    }
                    redPacketDialog?.showView(ll_user_info)
                } else {
                    showLoginDialog()
                }
            }
        } else if (v === tv_sub_title_btn) {
            if (UserHelper.isActiveAccount()) {
                startFragment(PocketMoneyWithdrawFragment::class.java)
            } else {
                showLoginDialog()
            }
        } else if (v === ll_user) {
            checkAndShowLoginDialog()
        }
    }

    /**
     * Runs from the activity dialog's dismiss listener. Saving the time makes
     * isShowActivityAdDialog false for the rest of the day.
     */
    private fun dismissActivityDialog() {
        activityDialog?.dismiss()
        workFlow?.continueWork()
        SPUtils.save("activity_dialog_show_time", System.currentTimeMillis())
    }

    /**
     * Runs from the update dialog's dismiss listener; marking the update as checked keeps it out
     * of any later queue.
     */
    private fun dismissUpdateDialog() {
        updateDialog?.dismiss()
        workFlow?.continueWork()
        isCheckUpdate = true
    }

    private fun checkAndShowLoginDialog() {
        if (!UserHelper.isActiveAccount()) {
            showLoginDialog()
        }
    }

    /**
     * The flag is true only when the login starts from the new-user red-packet dialog; it is
     * handed to WxLoginCallback together with this activity.
     */
    private fun wxLogin(isNewUserRedPacketLogin: Boolean = false) {
        TposHelper.getInstance().login(TposHelper.Type.WECHAT, LoginRequestBody(), WxLoginCallback(this, isNewUserRedPacketLogin))
    }

    /**
     * With a wxCode the user info is fetched over the network and the flag is passed on. Without
     * one, the avatar and nickname from the response go straight into the header. Only an ordinary
     * login closes the login dialog; the red-packet login dialog is left to its own close paths.
     */
    fun wxLoginSuccess(tposResponse: TposLoginResponse, isNewUserRedPacketLogin: Boolean = false) {
        if (!TextUtils.isEmpty(tposResponse.wxCode)) {
            UserHelper.getWechatUserInfoByNet(tposResponse.wxCode, isNewUserRedPacketLogin)
        } else {
            GlideLoadHelper.loadImage(context, tposResponse.headImgUrl, iv_head_img)
            tv_title.text = tposResponse.nickname
        }
        if (!isNewUserRedPacketLogin) {
            dismissLoginDialog()
        }
    }

    /**
     * Built once and cached. Each later call only shows it, and logs a page view, when it is not
     * already showing. The WeChat button closes the dialog before starting the login.
     */
    private fun showLoginDialog() {
        if (null == loginDialog) {
            val view = View.inflate(context, R.layout.dialog_login, null)
            view.run {
                val colorSpan = ForegroundColorSpan(Color.BLACK)
                // The span runs from 0 to the span string's length, so it colours the whole policy
                // phrase and none of the text around it.
                val policyString = SpannableString("用户隐私协议").apply { setSpan(colorSpan, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
                val spannableString = SpannableStringBuilder("登录即代表您同意“").append(policyString).append("”")
                findViewById<TextView>(R.id.tv_privacy_policy).text = spannableString
                findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
                    val intent = Intent().apply { putExtra("link", "https://h5.example/static/agreement/privacy_policy.html") }
                    startFragment(intent, WebFragment::class.java)
                }

                findViewById<TextView>(R.id.tv_wechat_login).setOnClickListener {
                    loginDialog?.dismiss()
                    wxLogin()
                }
            }
            loginDialog = DialogUtils.createDialog(context, view)
            loginDialog?.setCanceledOnTouchOutside(true)
        }
        if (loginDialog != null && loginDialog?.isShowing == false) {
            HttpControl.getInstance().pageView("login_dialog")
            loginDialog?.show()
        }
    }

    /**
     * Dismisses only a dialog that is currently showing.
     */
    private fun dismissLoginDialog() {
        loginDialog?.run {
            if (isShowing) {
                loginDialog?.dismiss()
            }
        }
    }

    /**
     * Skipped while a red-packet login dialog is already showing. Its WeChat button starts a
     * red-packet login without closing the dialog, so it stays open until it is cancelled or
     * closed.
     */
    private fun showNewUserRedPacketLoginDialog(context: Context) {
        if (redPacketLoginDialog?.isShowing == true) {
            return
        }
        val view = View.inflate(context, R.layout.dialog_red_packet_login, null)
        view.run {
            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_yellow_ffe577))
            val policyString = SpannableString("用户隐私协议").apply { setSpan(colorSpan, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
            val spannableString = SpannableStringBuilder("登录即代表您同意“").append(policyString).append("”")
            findViewById<TextView>(R.id.privacy_policy).text = spannableString
            findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
                val intent = Intent().apply { putExtra("link", "https://h5.example/static/agreement/privacy_policy.html") }
                startFragment(intent, WebFragment::class.java)
            }

            findViewById<ImageView>(R.id.iv_wechat_login).setOnClickListener {
                wxLogin(true)
            }
            findViewById<ImageView>(R.id.iv_red_packet_login_close).setOnClickListener {
                dismissNewUserRedPacketLoginDialog()
            }
        }
        // A new dialog is built on each call while none is showing, attached to the top activity
        // rather than to the context passed in.
        redPacketLoginDialog = DialogUtils.createNoPaddingDialog(ActivityStackManager.getTopActivity(), view)
        redPacketLoginDialog?.setCanceledOnTouchOutside(true)
        // Cancelling by back press or a tap outside also lets a running queue continue, as the
        // close button does through dismissNewUserRedPacketLoginDialog.
        redPacketLoginDialog?.setOnCancelListener { workFlow?.continueWork() }
        if (redPacketLoginDialog != null && redPacketLoginDialog?.isShowing == false) {
            redPacketLoginDialog?.show()
            // The saved time makes isShowNewUserRedPacketLoginDialog false for the rest of the
            // calendar day.
            SPUtils.save("red_packet_login_dialog_show_time", System.currentTimeMillis())
        }
    }

    /**
     * The queue continues only when a dialog was actually showing, so a call with nothing visible
     * does not move it on.
     */
    private fun dismissNewUserRedPacketLoginDialog() {
        redPacketLoginDialog?.run {
            if (isShowing) {
                redPacketLoginDialog?.dismiss()
                workFlow?.continueWork()
            }
        }
    }

    /**
     * Example: the extra was left at its default of true, the account is inactive and the dialog
     * was last shown yesterday, so the result is true. Showing it today turns it false.
     */
    private fun isShowNewUserRedPacketLoginDialog(): Boolean {
        return isInitNewUserDialog && !UserHelper.isActiveAccount()
                && !DateUtils.isToday(SPUtils.get("red_packet_login_dialog_show_time", 0L))
    }

    /**
     * Nothing happens without a task in the stored bean or without a top activity; the dialog is
     * attached to that top activity.
     */
    private fun showNewUserRedPacketDialog() {
        newUserRedPacketBean?.detail?.task?.let { task ->
            ActivityStackManager.getTopActivity()?.run {
                NewPeopleDialog(this, task.id, true).show()
            }
        }
    }

    /**
     * The dialog is built once with a dismiss listener that saves the show time and continues the
     * queue. It is shown only while the presenter holds an activity ad.
     */
    fun showMainActivityDialog() {
        if (activityDialog == null) {
            activityDialog = MainActivityDialog(this).apply { setOnDismissListener { dismissActivityDialog() } }
        }
        presenter.activityAd?.run {
            activityDialog?.setData(this)
            activityDialog?.show()
        }
    }

    /**
     * The early return for the current tab avoids re-logging the page view and redrawing the bar.
     * All five items are reset to their normal icon and colour before the chosen one is
     * highlighted. Example: moduleId navigation_layout4.id selects page 4, MineFragment, and shows
     * the nickname header.
     */
    private fun selectTab(moduleId: Int) {
        if (moduleId == currentModuleId) {
            return
        }
        currentModuleId = moduleId
        mainViewpager.setCurrentItem(moduleId2Index(moduleId), false)
        iv_navigation_layout1.setImageResource(R.drawable.ic_main_game_n)
        iv_navigation_layout2.setImageResource(R.drawable.ic_main_money_n)
        iv_navigation_layout3.setImageResource(R.drawable.ic_main_discovery_n)
        iv_navigation_layout4.setImageResource(R.drawable.ic_main_mine_n)
        iv_navigation_layout5.setImageResource(R.drawable.ic_main_recommend_n)
        tv_navigation_layout1.setTextColor(resources.getColor(R.color.home_navigation_normal))
        tv_navigation_layout2.setTextColor(resources.getColor(R.color.home_navigation_normal))
        tv_navigation_layout3.setTextColor(resources.getColor(R.color.home_navigation_normal))
        tv_navigation_layout4.setTextColor(resources.getColor(R.color.home_navigation_normal))
        tv_navigation_layout5.setTextColor(resources.getColor(R.color.home_navigation_normal))

        if (moduleId == navigation_layout1.id) {
            iv_navigation_layout1.setImageResource(R.drawable.ic_main_game_s)
            tv_navigation_layout1.setTextColor(resources.getColor(R.color.base_title_text_color))
        } else if (moduleId == navigation_layout2.id) {
            iv_navigation_layout2.setImageResource(R.drawable.ic_main_money_s)
            tv_navigation_layout2.setTextColor(resources.getColor(R.color.base_title_text_color))
        } else if (moduleId == navigation_layout3.id) {
            iv_navigation_layout3.setImageResource(R.drawable.ic_main_discovery_s)
            tv_navigation_layout3.setTextColor(resources.getColor(R.color.base_title_text_color))
        } else if (moduleId == navigation_layout4.id) {
            iv_navigation_layout4.setImageResource(R.drawable.ic_main_mine_s)
            tv_navigation_layout4.setTextColor(resources.getColor(R.color.base_title_text_color))
        } else if (moduleId == navigation_layout5.id) {
            iv_navigation_layout5.setImageResource(R.drawable.ic_main_recommend_s)
            tv_navigation_layout5.setTextColor(resources.getColor(R.color.base_title_text_color))
        }

        // Gated on mIsLogin; setUserInfo itself chooses between the active and inactive layouts.
        if (UserHelper.mIsLogin) {
            setUserInfo(UserHelper.userInfo)
        }
        toStatistics(moduleId)
    }

    /**
     * 游戏，赚钱，我的 埋点
     */
    private fun toStatistics(moduleIndex: Int) {
        // The discovery tab (navigation_layout3) has no page name, so selecting it logs no page
        // view.
        var pageName: String? = null
        if (moduleIndex == navigation_layout1.id) {
            pageName = "game"
        } else if (moduleIndex == navigation_layout2.id) {
            pageName = "money"
        } else if (moduleIndex == navigation_layout4.id) {
            pageName = "mine"
        } else if (moduleIndex == navigation_layout5.id) {
            pageName = "main_recommend"
        }
        if (pageName != null) {
            HttpControl.getInstance().pageView(pageName)
        }
    }

    /**
     * Nullable, but only ever set to true or false, and compared with == false.
     */
    private var isExit: Boolean? = false

    /**
     * 再按一次返回键退出app
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The first back press sets the flag, shows a toast and clears the flag after 2000 ms. A
        // second press within that window finishes the activity. The back key is always consumed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit == false) {
                isExit = true
                showToast("再按一次才能退出哦")
                Handler().postDelayed({ isExit = false }, 2000)
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 上报游戏时间
     */
    private fun reportGameTime() {
        // Needs a top activity; without one nothing is reported. The reward dialog is rebuilt on
        // that activity so it appears in front. Outcomes: an active account with a successful
        // response gets the reward view; an active account with a refused request gets the message
        // for the error code; an inactive account gets a login prompt.
        ActivityStackManager.getTopActivity()?.run {
            initGoldRewardDialog(this)
            GameHelper.reportGameTime(GameHelper.mGameId, GameHelper.mModuleId, "exit_game", object : RxSubscribe<ObjectBean<GameRewardBean>>(this@MainActivity) {
                override fun onSuccess(t: ObjectBean<GameRewardBean>) {
                    Log.d(this@MainActivity.TAG, Gson().toJson(t))
                    if (UserHelper.isActiveAccount()) {
                        if (t.isSuccess) {
                            setRewardDialogSuccess(t.data)
                        } else {
                            mGoldRewardDialog.setDialogTitle("奖励失败")
                            mGoldRewardDialog.setMessage(ErrorFilter.ErrCode.getMessage(t.code))
                            mGoldRewardDialog.loadFeedAd("yxw_jlsb_jltcxf")
                        }
                    } else {
                        mGoldRewardDialog.setDialogTitle("奖励失败")
                        mGoldRewardDialog.setMessage("奖励领取失败\n请先前往登录")
                        mGoldRewardDialog.loadFeedAd("yxw_jlsb_jltcxf")
                    }
                    // Shown on a server response. A network failure shows it as well.
                    mGoldRewardDialog.show()
                }

                override fun onFailed(msg: String) {
                    Log.e(this@MainActivity.TAG, msg)
                    mGoldRewardDialog.setDialogTitle("奖励失败")
                    mGoldRewardDialog.setMessage("奖励领取失败\n请检查网络设置")
                    mGoldRewardDialog.loadFeedAd("yxw_jlsb_jltcxf")
                    mGoldRewardDialog.show()
                }
            })
        }
    }

    /**
     * Fills the dialog for a successful report with the gold amount and info. The double-reward
     * button is handled by a RewardDialogSuccessAction built with this activity.
     */
    private fun setRewardDialogSuccess(gameRewardBean: GameRewardBean) {
        mGoldRewardDialog.setDialogTitle("奖励领取")
        mGoldRewardDialog.setGoldReward(gameRewardBean.gold.toString(), gameRewardBean.info, "看视频双倍领取")
        mGoldRewardDialog.loadFeedAd("yxw_ljlq_jltcxf")//领取奖励弹窗
        //双倍领取按钮点击事件
        mGoldRewardDialog.setOnGoldDoubleClickListener(RewardDialogSuccessAction(this))
    }


    /**
     * 广告曝光成功
     */
    fun adExposeSuccess(bean: GameRewardBean) {
        // Rebuilds the dialog on this activity's context and shows only the gold amount; its
        // button just closes the dialog.
        val context = context
        initGoldRewardDialog(context)
        mGoldRewardDialog.setDialogTitle("奖励领取")
        mGoldRewardDialog.setGoldReward(bean.gold.toString(), "", "开心收下")
        mGoldRewardDialog.setOnGoldDoubleClickListener { mGoldRewardDialog.dismiss() }
        mGoldRewardDialog.loadFeedAd("yxw_jlsb_jltcxf")
        mGoldRewardDialog.show()
    }

    /**
     * When the reward can be claimed the label is reset and any running countdown is stopped.
     * Otherwise lastTime, as a Long, sets both the label and the countdown. Example: lastTime 90
     * starts a 90-second countdown whose onFinish asks for the status again.
     */
    override fun onRedPacketResponse(redPocketStatus: RedPacketStatus) {
        this.redPocketStatus = redPocketStatus
        if (redPocketStatus.isCanReceive()) {
            tv_reward.text = "领取"
            if (timerCountDownHelper.isCountDowning()) {
                timerCountDownHelper.stop()
            }
        } else {
            tv_reward.text = StringUtils.second2Time(redPocketStatus.lastTime.toLong(), 2)
            timerCountDownHelper.setTimeSeconds(redPocketStatus.lastTime.toLong())
            timerCountDownHelper.start()
        }
    }

    /**
     * Clearing the status makes the next reward tap show the dialog without a receive flag.
     */
    override fun onRedPacketFail() {
        redPocketStatus = null
        showToast("红包获取失败")
    }

    /**
     * Cached after the first call, with dismissUpdateDialog on its inner dialog. The data is set
     * again on each call, so a later update replaces what is shown.
     */
    fun showUpdateDialog(updateInfo: UpdateInfo) {
        if (updateDialog == null) {
            updateDialog = UpdateDialog(this).apply { dialog.setOnDismissListener { dismissUpdateDialog() } }
        }
        updateDialog?.setViewData(updateInfo)
        updateDialog?.show()
    }

    /**
     * Stops the countdown so it no longer writes to this activity's views. Clearing sticky events
     * keeps a stale REPORT_GAME from reaching a later instance when it registers.
     */
    override fun onDestroy() {
        super.onDestroy()
        updateDialog?.onDestroy()
        timerCountDownHelper.stop()
        EventBusHelper.clearStickyEvent()
    }

    /**
     * Node ids given to WorkNode; onNodeChanged ignores them here.
     */
    companion object {
        private const val USER_RED_PACKET_DIALOG = 2
        private const val UPDATE_DIALOG = 1
        private const val ACTIVITY_DIALOG = 3
    }

    /**
     * Set from SPUtils in initData; true only on a first start.
     */
    private var isFirstOpenSplashGame = false
    /**
     * A response whose isShow() is false is ignored and any earlier bean is kept.
     */
    fun onNewUserRedPacketResponse(newUserRedPacketBean: NewUserRedPacketBean) {
        if (newUserRedPacketBean.isShow()) {
            this.newUserRedPacketBean = newUserRedPacketBean
            showNewUserRedPacketDialog()
        }
    }

    /**
     * Public entry that builds the dialog queue; initStreamDialog returns at once while a queue is
     * still running.
     */
    fun onDialogResponded() {
        initStreamDialog()
    }
}
