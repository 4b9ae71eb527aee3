/*
 * Shows one module's games as a paged list with pull-to-refresh and load-more. It is keyed by the
 * "_id" and "title" extras on the host activity's intent, the same keys HomeFragment fills. The
 * adapter wraps the presenter's gameList directly, so updateList only needs to notify it.
 */
package com.lantero.game.modules.home

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantero.game.R
import com.lantero.game.base.BaseListFragment
import com.lantero.game.data.bean.GameBean
import com.lantero.game.helper.GameHelper
import com.lantero.game.widget.PullToRefreshLayout

class MoreGameListFragment : BaseListFragment<MoreGameListPresenter>() {
    private var moduleID = -1

    override fun bindAdapter(): GameListAdapter {
        return GameListAdapter(presenter.gameList)
    }

    override fun bindPresenter(): MoreGameListPresenter {
        return MoreGameListPresenter()
    }

    override fun onRefresh() {
        presenter.reloadGameList(moduleID)
    }

    override fun onCreate() {
        // A missing "_id" yields the -1 default, which ends the screen below.
        moduleID = activity?.intent?.getIntExtra("_id", -1)!!
        if (moduleID == -1) {
            // finish() does not return from this method, so return here to skip the rest of setup.
            finish()
            return
        }
        addDefaultTitleBar()
        defaultTitleBar.setBackOnClickListener { finish() }
        defaultTitleBar.setTitleText(activity?.intent?.getStringExtra("title"))
        presenter.reloadGameList(moduleID)
        setLoadMoreEnable(true)
        setRefreshEnable(true)
    }

    override fun onLoadMore() {
        // Asks for the page after the presenter's current_page, e.g. page 3 once page 2 is loaded;
        // onRefresh calls reloadGameList instead.
        presenter.getGameList(moduleID, presenter.current_page + 1)
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        GameHelper.openGame(context!!, presenter.gameList[position] as GameBean)
    }

    fun updateList() {
        mAdapter.notifyDataSetChanged()
        // loadMoreComplete lets the adapter start the next load-more; loadEnd instead marks the
        // list as finished.
        mAdapter.loadMoreComplete()
    }

    fun loadEnd() {
        mAdapter.loadMoreEnd()
    }

    override fun closeLoadingDialog() {
        view!!.findViewById<PullToRefreshLayout>(R.id.srl).isRefreshing = false
    }

    override fun showLoadingDialog() {
        view!!.findViewById<PullToRefreshLayout>(R.id.srl).isRefreshing = true
    }
}
