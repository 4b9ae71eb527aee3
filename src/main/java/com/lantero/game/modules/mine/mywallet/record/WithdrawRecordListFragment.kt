/*
 * Shows a paged list of withdrawal records, using the same flow as the income list but with no
 * record kind. WithdrawRecordListPresenter fetches a page and calls back setList with the records,
 * or loadFail. Refresh clears the rows before requesting the reset page, and load-more requests
 * the next page.
 */
package com.lantero.game.modules.mine.mywallet.record

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantero.game.R
import com.lantero.game.base.BaseListFragment
import com.lantero.game.data.bean.user.RecordBean
import com.lantero.game.helper.Pager

/**
 * @function 提现记录列表
 */
class WithdrawRecordListFragment : BaseListFragment<WithdrawRecordListPresenter>() {

    var page = Pager()

    override fun bindAdapter(): WithdrawRecordAdapter {
        return WithdrawRecordAdapter()
    }

    /**
     * Old rows are emptied and redrawn before the new first page arrives, so they are not mixed
     * with it.
     */
    override fun onRefresh() {
        if (mAdapter.data.isNotEmpty()) {
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        }
        presenter.getList(page.resetPage())
    }

    override fun onLoadMore() {
        presenter.getList(page.nextPage())
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, isChild: Boolean) {
    }

    override fun bindPresenter(): WithdrawRecordListPresenter? {
        return WithdrawRecordListPresenter()
    }

    override fun onCreate() {
        // The title comes from a string resource here, not from the intent.
        setActivityAppBar(R.string.mine_withdraw_record)
        setActivityBgColorRes(R.color.color_white_max)

        // The first load asks for the pager's current page, not a reset one.
        presenter.getList(page.getCurrentPage())
        setLoadMoreEnable(true)
    }

    fun setList(data: List<RecordBean>) {
        (mAdapter as WithdrawRecordAdapter).setData(data)
    }

    fun loadFail() {
        loadMoreEnd()
    }
}
