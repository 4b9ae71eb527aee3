/*
 * Shows recommended game sections in a pull-to-refresh scroll view, loaded through
 * RecommendPresenter and drawn by a GameListManager. onCreate wires the refresh and scroll
 * listeners, builds the manager over the list container, then asks the presenter for the hot game
 * list. The presenter then calls back into setData and the loading methods. Bus events drive the
 * rest: download progress goes to the matching section's adapter, finished downloads go to the APK
 * installer, and game launches go back to the presenter.
 */
package com.lantero.game.modules.recommend

import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.helper.JumpPageHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.modules.home.GameListManager
import com.lantero.game.modules.home.items.GameDownloadItem
import com.lantero.game.net.HttpControl
import com.lantero.game.util.AppUtil
import com.lantero.game.util.Logger
import com.lantero.game.widget.PullToRefreshLayout

import java.io.File

class RecommendFragment : MvpFragment<RecommendPresenter>(), View.OnClickListener {
    /**
     * Null until onCreate builds it, and every use goes through ?. so calls made before then do
     * nothing.
     */
    private var mListManager: GameListManager? = null

    override fun bindLayout(): Int {
        return R.layout.fragment_recommend
    }

    override fun bindPresenter(): RecommendPresenter {
        return RecommendPresenter()
    }

    override fun onCreate() {
        setActivityBgColorRes(R.color.color_white_max)
        openEvenBus()
        initView()

        val listView = view.findViewById<LinearLayout>(R.id.ll_recommend_list)
        // Built before the request below, so the response's setData call has a manager to feed.
        mListManager = GameListManager(listView, activity as BaseActivity)

        presenter.recommendHotGameList()
    }

    private fun initView() {
        view.findViewById<PullToRefreshLayout>(R.id.ptrl_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Each pull reloads the hot list and also records one page view.
                presenter.recommendHotGameList()
                toStatistics()
            }
        })
        view.findViewById<NestedScrollView>(R.id.nsv_container).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {                //滚动到底部
                // The bottom is reached when the child's measured height equals the viewport
                // height plus scrollY. For example, a 3000 px child in a 1000 px viewport matches
                // at scrollY 2000. Because the test is exact equality, a scroll that stops short
                // of that value does not trigger it.
                if (v != null && v.getChildAt(0).getMeasuredHeight() == v.getMeasuredHeight() + scrollY) {
                    mListManager?.inflateView()
                }
            }
        })
        view.findViewById<ImageView>(R.id.iv_ad).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        // The ad block starts hidden.
        setViewGone(view.findViewById<LinearLayout>(R.id.fl_ad_layout))
    }

    private fun toStatistics() {
        HttpControl.getInstance().pageView("main_recommend")
    }

    override fun showLoadingDialog() {
        // The refresh spinner serves as the loading indicator instead of a dialog.
        view.findViewById<PullToRefreshLayout>(R.id.ptrl_refresh).isRefreshing = true
    }

    override fun closeLoadingDialog() {
        view.findViewById<PullToRefreshLayout>(R.id.ptrl_refresh).isRefreshing = false
    }

    private var mHomeBeanList: List<HomeGameListBean> = ArrayList()

    fun setData(data: List<HomeGameListBean>) {
        // Each response replaces the whole previous list rather than appending to it.
        mHomeBeanList = data
        mListManager?.setData(data)
    }

    override fun onClick(v: View) {
        // Compares the clicked view by reference against views looked up again by id.
        if (v == view.findViewById<ImageView>(R.id.iv_close)) {
            setViewGone(view.findViewById<LinearLayout>(R.id.fl_ad_layout))
        } else if (v == view.findViewById<ImageView>(R.id.iv_ad)) {
            // An inactive account gets the login prompt instead of the ad page.
            if (!UserHelper.isActiveAccount()) {
                sendEventBusMsg(EventBusMsg.CODE.SHOW_LOGIN_DIALOG)
            } else {
                JumpPageHelper.startH5Page("https://lite-h5.example/mobile-lottery")
            }
        }
    }

    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        when (even.code) {
            EventBusMsg.CODE.GAME_DOWNLOAD_UPDATE -> {
                val item = even.data as GameBean
                // download_data_position indexes the manager's filtered list, as its item list
                // does; a banner download (-1) finds no section and refreshes nothing.
                when (mListManager?.getDataList()?.getOrNull(item.download_data_position)?.getDownLoadType()) {
                    HomeGameListBean.Type.GAME_DOWNLOAD -> {
                        mListManager?.let { listManager ->
                            val downloadItem = listManager.getItemList().get(item.download_data_position)
                            val gameAdapter = (downloadItem as GameDownloadItem).mAdapter
                            // Passing the bean as payload rebinds only the one game row at
                            // download_game_position.
                            gameAdapter?.notifyItemChanged(item.download_game_position, item)
                        }
                    }
                }
            }
            EventBusMsg.CODE.GAME_INSTALL -> {
                Logger.log("Code=${EventBusMsg.CODE.GAME_INSTALL}")
                val item = even.data as GameBean
                val downloadFilePath = item.download_path
                // The file comes from the bean's download_path.
                val mApkFile = File(downloadFilePath)
                AppUtil.installApk(mContext, mApkFile)
            }
            EventBusMsg.CODE.OPEN_APK_GAME -> {
                val item = even.data as GameBean
                mListManager?.let { listManager ->
                    val dataItem = listManager.getDataList().getOrNull(item.download_data_position) ?: return@let
                    presenter.openApkGame("${dataItem.id}", "${item.id}")
                }
            }
        }
    }
}
