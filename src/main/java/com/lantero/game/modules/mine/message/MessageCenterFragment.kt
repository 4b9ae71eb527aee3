/*
 * Hosts the message list. onCreate loads the current page, refresh clears the adapter and reloads
 * from the reset page, and load-more asks for the next page. Every load goes through
 * MessageCenterPresenter, which calls back with updateList or loadFail. Tapping a web message's
 * body opens its ext value as a link; tapping any other message's body triggers the body's own
 * read-more control.
 */
package com.lantero.game.modules.mine.message

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantero.game.R
import com.lantero.game.base.BaseListFragment
import com.lantero.game.base.WebFragment
import com.lantero.game.data.bean.MessageBean
import com.lantero.game.helper.Pager
import com.lantero.game.widget.ExpandTextView

class MessageCenterFragment : BaseListFragment<MessageCenterPresenter>() {

    val page: Pager = Pager()

    override fun bindPresenter(): MessageCenterPresenter {
        return MessageCenterPresenter()
    }

    override fun bindAdapter(): MessageCenterAdapter {
        return MessageCenterAdapter(mountActivity)
    }

    override fun onCreate() {
        setActivityBgColorRes(R.color.color_white_max)
        setActivityAppBar(R.string.mine_message_center)
        loadList(page.getCurrentPage())
        setLoadMoreEnable(true)
        // The adapter registers only the body view as a child click target, so R.id.etv_content is
        // the one case handled.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter?.getItem(position) as MessageBean
            when (view?.id) {
                R.id.etv_content -> {
                    if (bean.isH5()) {
                        jumpUrl(bean.ext)
                    } else {
                        (view as ExpandTextView).findViewById<LinearLayout>(R.id.ll_read_more).performClick()
                    }
                }
            }
        }
    }

    private fun jumpUrl(url: String?) {
        // Null or empty links are ignored; otherwise the URL is passed to WebFragment under the
        // "link" extra.
        if (!url.isNullOrEmpty()) {
            val intent = Intent()
            intent.putExtra("link", url)
            startFragment(intent, WebFragment::class.java)
        }
    }

    override fun onRefresh() {
        // The data is cleared before reloading so the adapter's setData replaces the list instead
        // of appending to it.
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        loadList(page.resetPage())
    }

    override fun onLoadMore() {
        loadList(page.nextPage())
    }

    private fun loadList(page: Int) {
        presenter.getMessageList(page)
    }

    fun updateList(list: List<MessageBean>?) {
        (mAdapter as MessageCenterAdapter).setData(list)
    }

    /**
     * An unsuccessful response or a network failure ends load-more.
     */
    fun loadFail() {
        loadMoreEnd()
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {

    }

}
