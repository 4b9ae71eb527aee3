/*
 * Shows a game category screen with a menu of categories beside a paged list of games for the
 * selected one, both displayed from lists held by GameClassifyPresenter. Menu clicks,
 * pull-to-refresh and load-more each turn into presenter calls. The presenter reports back through
 * updateMenu, updateList, loadEnd and the loading methods. selectType holds the current category
 * code. It starts from the activity intent's "code" extra and is shared with the presenter, which
 * may fill it in.
 */
package com.lantero.game.modules.home.classify

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.helper.GameHelper
import com.lantero.game.modules.home.GameListAdapter
import com.lantero.game.modules.home.SearchFragment
import com.lantero.game.net.HttpControl
import com.lantero.game.widget.PullToRefreshLayout
import com.lantero.game.widget.RecyleView.LxcRecyclerView
import kotlinx.android.synthetic.main.fragment_game_classify.*

class GameClassifyFragment : MvpFragment<GameClassifyPresenter>() {


    // Both adapters are built over the presenter's own lists, so notifyDataSetChanged is what
    // makes the presenter's changes visible.
    lateinit var menuAdapter: GameClassifyMenuAdapter
    lateinit var listAdapter: GameListAdapter
    // Stays null or empty when no "code" extra was passed, until the presenter stores the first
    // menu code after the menu loads.
    var selectType: String? = null

    override fun bindPresenter(): GameClassifyPresenter {
        return GameClassifyPresenter()
    }

    // initView must run before getMenuData, because the presenter's callbacks reach the lateinit
    // adapters.
    override fun onCreate() {
        initView()
        presenter.getMenuData()
        toStatistics()
    }

    private fun initView() {
        setActivityAppBar(R.string.game_classify_title)
        mountActivity.titleBar.setRightImage(R.drawable.ic_search)
        mountActivity.titleBar.setRightImageOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startFragment(Intent(), SearchFragment::class.java)
            }
        })
        menuAdapter = GameClassifyMenuAdapter(presenter.menuList)
        listAdapter = GameListAdapter(presenter.gameList)
        selectType = activity?.intent?.getStringExtra("code")
        // With no code passed, the first row is highlighted at once. Otherwise the highlight waits
        // until updateMenu finds the matching code.
        if (TextUtils.isEmpty(selectType)) {
            menuAdapter.selectIndex = 0
        }
        rv_classify_menu.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0)
        rv_classify_list.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0)
        menuAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // Clicking the row that is already selected does nothing, so the shown list is not
                // cleared and fetched again.
                if (menuAdapter.selectIndex != i) {
                    menuAdapter.selectIndex = i
                    val code = presenter.menuList[i].code
                    presenter.reloadGameList(code)
                    selectType = code
                }
            }
        })
        val view = View.inflate(activity, R.layout.item_list_emptyimage_view, null);
        listAdapter.emptyView = view
        rv_classify_menu.adapter = menuAdapter
        rv_classify_list.adapter = listAdapter
        srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.reloadGameList(selectType)
            }
        })
        listAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Asks for the page after the last one the presenter recorded, so a current_page
                // of 2 requests page 3.
                presenter.getGameList(selectType, presenter.current_page + 1)
            }
        }, rv_classify_list)
        listAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // position indexes presenter.gameList directly, and context!! throws if the
                // fragment is detached.
                GameHelper.openGame(context!!, presenter.gameList[position],"classify")
            }
        })
    }


    // The match ignores case, and if several codes match, the last one wins. When nothing matches,
    // selectIndex keeps its earlier value.
    fun updateMenu() {
        for ((index, value) in presenter.menuList.withIndex()) {
            if (value.code.equals(selectType, true)) {
                menuAdapter.selectIndex = index
            }
        }
        menuAdapter.notifyDataSetChanged()
    }

    fun updateList() {
        // loadMoreComplete clears the adapter's loading state, so a later scroll can request the
        // next page.
        listAdapter.notifyDataSetChanged()
        listAdapter.loadMoreComplete()
    }

    fun loadEnd() {
        // Stops load-more requests until the adapter's load-more state is reset.
        listAdapter.loadMoreEnd()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_game_classify
    }

    // The loading dialog calls only toggle the swipe-refresh spinner.
    override fun closeLoadingDialog() {
        srl.isRefreshing = false
    }

    override fun showLoadingDialog() {
        srl.isRefreshing = true
    }

    private fun toStatistics() {
        HttpControl.getInstance().pageView("classify");
    }
}
