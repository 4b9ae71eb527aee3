/*
 * Builds the home screen: an ad banner, five shortcut tiles and a game list that GameListManager
 * fills from HomePresenter's listData. Creation, pull-to-refresh and HOME_GAME_REFRESH events all
 * call the presenter's getGameData, which toggles the refresh spinner here and then calls setData.
 * Scrolling to the bottom makes the manager inflate more views, and landing on the list's top
 * shows a highlight guide. On the first visible layout, while the saved flag is still true, the
 * fragment scrolls itself to the list top, and that scroll triggers the guide.
 */
package com.lantero.game.modules.home

import android.content.Intent
import android.graphics.RectF
import android.support.v4.widget.NestedScrollView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.AdBean
import com.lantero.game.helper.ImageBannerHelper
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.modules.home.classify.GameClassifyFragment
import com.lantero.game.modules.home.ranking.GameRankingFragment
import com.lantero.game.net.HttpControl
import com.lantero.game.util.SPUtils
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.PullToRefreshLayout
import com.lantero.game.widget.RecyleView.LxcRecyclerView
import com.google.gson.Gson
import com.youth.banner.Banner

class HomeFragment : MvpFragment<HomePresenter>(), View.OnClickListener {

    private var mController: Controller? = null
    /**
     * Kept as a Lazy so onDestroy can ask isInitialized(). The manager is built on first use of
     * mListManager and needs view to be non-null at that moment.
     */
    private val listManager = lazy {
        GameListManager(view!!.findViewById<LinearLayout>(R.id.ll_game_list_view) as ViewGroup,
                activity as BaseActivity)
    }
    private val mListManager by listManager
    private var bannerList: List<AdBean>? = null
    /**
     * Read once per instance from SPUtils with true as default; onFirstVisible clears it and saves
     * false, so later launches skip the auto-scroll.
     */
    private var mIsFirstShowGuide = SPUtils.get("is_first_show_guide", true)
    override fun bindPresenter(): HomePresenter {
        return HomePresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_home
    }

    override fun onCreate() {
        openEvenBus()
        // initView runs first so the banner's image loader is set before getBanner starts it.
        initView()
        presenter.getGameData()

        getBanner()
    }

    private fun getBanner() {
        bannerList = AdHelper.getAdListBean("sy_banner")
        // A null or empty ad list hides the banner; otherwise the list becomes the banner's images
        // and playback starts.
        if (bannerList != null && bannerList!!.isNotEmpty()) {
            view!!.findViewById<Banner>(R.id.banner_home_game).visibility = View.VISIBLE
            view!!.findViewById<Banner>(R.id.banner_home_game).setImages(bannerList)
            view!!.findViewById<Banner>(R.id.banner_home_game).start()
        } else {
            view!!.findViewById<Banner>(R.id.banner_home_game).visibility = View.GONE
        }
    }

    private fun showGuide() {
        val relativeGuide = RelativeGuide(R.layout.layout_guide_game,
                Gravity.TOP, 0)
        //点击高亮区域关闭引导
        val options = HighlightOptions.Builder().setOnClickListener { mController?.remove() }
                .setRelativeGuide(relativeGuide)
                .build()
        // Relies on the list container already having a first child that holds rv_home_game_list;
        // onFirstVisible only scrolls here once that child exists.
        val top = view!!.findViewById<LinearLayout>(R.id.ll_game_list_view).getChildAt(0)
                .findViewById<LxcRecyclerView>(R.id.rv_home_game_list)
        val topP = ViewUtils.dip2px(mContext, 84f)
        val left = top.measuredWidth
        val bottom = view!!.findViewById<LinearLayout>(R.id.ll_game_list_view).getChildAt(0).measuredHeight + ViewUtils.dip2px(mContext, 84f)
        // The rect spans the recycler view's width, from y = topP down to the first child's height
        // plus the same offset. If dip2px gives 252 and the child measures 900, it covers y 252 to
        // 1152. The variable left serves as the right edge.
        val rectF = RectF(0f, topP.toFloat(), left.toFloat(), bottom.toFloat())
        // Taps outside the highlight do not close the guide, so the highlight click and the
        // iv_guide_game image are the ways to remove it.
        val page = GuidePage.newInstance().addHighLightWithOptions(rectF, options).setEverywhereCancelable(false)
        val listener = object : OnGuideChangedListener {

            override fun onShowed(controller: Controller?) {
                // Looked up on the activity once the guide is shown; tapping it removes the guide
                // through the controller passed in.
                activity?.findViewById<ImageView>(R.id.iv_guide_game)?.setOnClickListener {
                    controller?.remove()
                }
            }

            override fun onRemoved(controller: Controller?) {
            }
        }
        mController = NewbieGuide.with(activity)
                .setLabel("guide_game")
                .addGuidePage(page)
                .setOnGuideChangedListener(listener)
                .show()
    }

    override fun onEvent(even: EventBusMsg) {
        when (even.code) {
            EventBusMsg.CODE.HOME_GAME_REFRESH -> {
                presenter.getGameData()
            }
            else -> {
            }
        }
    }

    private fun initView() {
        view!!.findViewById<FrameLayout>(R.id.heat_ranking_layout).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.heat_classify_layout).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.heat_new_game_layout).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.heat_chess_game_layout).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.heat_welfare_layout).setOnClickListener(this)

        view!!.findViewById<Banner>(R.id.banner_home_game).setImageLoader(ImageBannerHelper())
        view!!.findViewById<PullToRefreshLayout>(R.id.home_swipe).setOnRefreshListener {
            presenter.getGameData()
            toStatistics()
        }

        view!!.findViewById<NestedScrollView>(R.id.nsv_container).setOnScrollChangeListener { v, _, byScrollY: Int, _, _ ->
            if (v != null) {
                // Bottom check: the scroll position equals content height minus viewport height
                // only at the very end, e.g. 3000 - 1200 = 1800. The match is exact, so a scroll
                // that stops short inflates nothing.
                if (byScrollY == view!!.findViewById<NestedScrollView>(R.id.nsv_container).getChildAt(0).measuredHeight - v.measuredHeight) {
                    mListManager.inflateView()
                }
                val line = view!!.findViewById<LinearLayout>(R.id.ll_game_list_view)
                // Fires whenever the scroll position lands exactly on the list container's top,
                // which is where onFirstVisible scrolls to; this check has no once-only flag of
                // its own.
                if (line.top == byScrollY)
                    showGuide()
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The listener stays registered and runs on every layout pass; mIsFirstShowGuide turns
        // later passes into no-ops after the first scroll.
        mListManager.layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Waits until the list has a first child, since showGuide measures that child once
                // the scroll lands.
                if (mIsFirstShowGuide
                        && view!!.findViewById<LinearLayout>(R.id.ll_game_list_view)
                                .getChildAt(0) != null) {
                    val scrollView = view!!.findViewById<NestedScrollView>(R.id.nsv_container)
                    scrollView.smoothScrollTo(0, view!!.findViewById<LinearLayout>(R.id.ll_game_list_view).top)
                    mIsFirstShowGuide = false
                    SPUtils.save("is_first_show_guide", mIsFirstShowGuide)
                }
            }
        })
    }

    override fun onClick(v: View) {
        // Each branch compares the clicked view with a tile looked up by id; initView registers
        // those tiles.
        if (v == view!!.findViewById<FrameLayout>(R.id.heat_ranking_layout)) {
            startFragment(GameRankingFragment::class.java)
        } else if (v == view!!.findViewById<FrameLayout>(R.id.heat_new_game_layout)) {
            Log.d(TAG, "heat_new_game_layout")
            val new = Intent()
            // Filters listData by code, ignoring case. Each match overwrites the same two extras,
            // so with several matches the last one's id and name are sent; with none the intent
            // carries no extras.
            for (homeGameListBean in presenter.listData.filter { "ZJSX".equals(it.code, true) }) {
                new.putExtra("_id", homeGameListBean.id)
                    .putExtra("title", homeGameListBean.name)
                Log.d(TAG, "heat_chess_game_layout" + Gson().toJson(homeGameListBean))
            }
            startFragment(new, MoreGameListFragment::class.java)

        } else if (v == view!!.findViewById<FrameLayout>(R.id.heat_classify_layout)) {
            startFragment(GameClassifyFragment::class.java)
        } else if (v == view!!.findViewById<FrameLayout>(R.id.heat_chess_game_layout)) {

            Log.d(TAG, "heat_chess_game_layout")
            val new = Intent()
            for (homeGameListBean in presenter.listData.filter { "XXQP".equals(it.code, true) }) {
                new.putExtra("_id", homeGameListBean.id)
                    .putExtra("title", homeGameListBean.name)
                Log.d(TAG, "heat_chess_game_layout" + Gson().toJson(homeGameListBean))
            }
            startFragment(new, MoreGameListFragment::class.java)
        } else if (v == view!!.findViewById<FrameLayout>(R.id.heat_welfare_layout)) {
            // The welfare tile opens no screen here; it posts a tab-change message carrying
            // "tab_money".
            sendEventBusMsg(EventBusMsg.CODE.MAIN_TAB_CHANGE, "tab_money")
        }

    }

    fun setData() {
        // Called by HomePresenter after each successful fetch; hands the whole refreshed list to
        // the manager, building the manager on the first call.
        mListManager.setData(presenter.listData)
    }

    override fun showLoadingDialog() {
        view!!.findViewById<PullToRefreshLayout>(R.id.home_swipe).isRefreshing = true
    }

    override fun closeLoadingDialog() {
        view!!.findViewById<PullToRefreshLayout>(R.id.home_swipe).isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a manager already built has items to destroy: building one needs the view, gone by now.
        if (listManager.isInitialized()) mListManager.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Banner autoplay stops while paused and restarts in onResume.
        view!!.findViewById<Banner>(R.id.banner_home_game).stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<Banner>(R.id.banner_home_game).startAutoPlay()
    }

    private fun toStatistics(){
        // Reports a "game" page view on each pull-to-refresh, but not on the first load.
        HttpControl.getInstance().pageView("game")
    }
}
