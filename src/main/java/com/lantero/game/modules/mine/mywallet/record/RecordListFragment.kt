/*
 * Shows a paged list of income records of one kind, chosen by the "code" extra of the hosting
 * activity's intent. The fragment asks RecordListPresenter for a page. The presenter calls back
 * setList with the records, or loadFail when nothing usable came back. Refresh empties the list
 * before asking for the reset page, and load-more asks for the next page.
 */
package com.lantero.game.modules.mine.mywallet.record

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantero.game.R
import com.lantero.game.base.BaseListFragment
import com.lantero.game.data.bean.user.RecordBean
import com.lantero.game.helper.Pager

/**
 * @function 收益记录列表
 */
class RecordListFragment : BaseListFragment<RecordListPresenter>() {

    /**
     * Starts as pocket money and is replaced in onCreate before the first request. The presenter
     * turns it into the record kind it queries.
     */
    private var type: Int = RecordAdapter.TYPE_POCKET_MONEY_RECORD
    var page = Pager()

    override fun bindAdapter(): RecordAdapter {
        return RecordAdapter()
    }

    override fun onRefresh() {
        // Stale rows are cleared while the reload runs, and the guard skips a needless notify when
        // the list is already empty.
        if (mAdapter.data.isNotEmpty()) {
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        }
        presenter.getList(type, page.resetPage())
    }

    override fun onLoadMore() {
        presenter.getList(type, page.nextPage())
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, isChild: Boolean) {
    }

    override fun bindPresenter(): RecordListPresenter? {
        return RecordListPresenter()
    }

    override fun onCreate() {
        // Falls back to pocket money when the activity, intent or extra is missing.
        type = activity?.intent?.getIntExtra("code", RecordAdapter.TYPE_POCKET_MONEY_RECORD) ?: RecordAdapter.TYPE_POCKET_MONEY_RECORD
        var title = activity?.intent?.getStringExtra("title") ?: ""
        setActivityAppBar(title)
        setActivityBgColorRes(R.color.color_white_max)
        (mAdapter as RecordAdapter).setType(type)

        // The first load uses the pager's current page without resetting it.
        presenter.getList(type, page.getCurrentPage())
        setLoadMoreEnable(true)
    }

    fun setList(data: List<RecordBean>) {
        (mAdapter as RecordAdapter).setData(data)
    }

    fun loadFail() {
        loadMoreEnd()
    }
}
