/*
 * Shows the paged play history list and lets the user switch into a batch delete mode from the
 * title bar. The presenter owns the row data and the current page, while the adapter owns the
 * selected ids and is told when batch mode changes. In batch mode taps toggle selection and a
 * bottom bar offers select all and delete; outside it, taps open the game. deleteSuccess restores
 * normal mode and sends an event asking the home screen to refresh its game list.
 */
package com.lantero.game.modules.home.playhistory

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantero.game.R
import com.lantero.game.base.BaseListFragment
import com.lantero.game.data.EventBusMsg
import com.lantero.game.helper.GameHelper

class PlayHistoryFragment : BaseListFragment<PlayHistoryPresenter>() ,View.OnClickListener{

    lateinit var btn_delete: TextView
    lateinit var btn_select_all: TextView
    lateinit var bottomView: View
    /**
     * True while batch delete mode is on; it decides what a row tap does and which labels the
     * title bar shows.
     */
    private var isBatchDelete = false

    override fun bindAdapter(): PlayHistoryAdapter {
        return PlayHistoryAdapter(presenter.data)
    }

    override fun bindPresenter(): PlayHistoryPresenter {
        return PlayHistoryPresenter()
    }

    override fun onCreate() {
        addDefaultTitleBar()
        defaultTitleBar.setRightText(resources.getString(R.string.home_item_delete_mu))
        defaultTitleBar.setTitleText(resources.getString(R.string.home_item_play_history))
        defaultTitleBar.setBackOnClickListener { finish() }
        // Each tap flips between the two modes: labels are chosen from the old value before
        // isBatchDelete is inverted and passed to the adapter. bottomView is used here though it
        // is assigned further down, which works because the listener only runs on a later tap.
        defaultTitleBar.setRightTextOnClickListener {
            if (isBatchDelete) {
                defaultTitleBar.setRightText(resources.getString(R.string.home_item_delete_mu))
                defaultTitleBar.setTitleText(resources.getString(R.string.home_item_play_history))
                defaultTitleBar.setLeftImageVisibility(true)
                bottomView.visibility = View.GONE
            } else {
                defaultTitleBar.setRightText(resources.getString(R.string.text_finish))
                defaultTitleBar.setTitleText(resources.getString(R.string.home_item_delete_mu))
                defaultTitleBar.setLeftImageVisibility(false)
                bottomView.visibility = View.VISIBLE
            }
            isBatchDelete = !isBatchDelete
            (mAdapter as PlayHistoryAdapter).setBatchDelete(isBatchDelete)
        }
        bottomView = View.inflate(context, R.layout.layout_batch_delete_bottom, null)
        addButtomView(bottomView)
        bottomView.visibility = View.GONE;
        btn_select_all = bottomView.findViewById(R.id.btn_select_all)
        btn_delete = bottomView.findViewById(R.id.btn_delete)

        btn_select_all.setOnClickListener(this)
        btn_delete.setOnClickListener(this)
        // The delete button label embeds the selected count, starting from whatever the adapter
        // already holds.
        btn_delete.text = String.format(resources.getString(R.string.home_item_play_history_delete), (mAdapter as PlayHistoryAdapter).selectList.size)

        mAdapter.setEnableLoadMore(true)
        presenter.getList(presenter.current_page)
    }

    override fun onRefresh() {

    }

    override fun onLoadMore() {
        // Asks for the page after presenter.current_page.
        presenter.getList(presenter.current_page + 1)
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        if (isBatchDelete) {
            // Selection is keyed by the row's id rather than its position, so tapping a selected
            // row unchecks it and tapping any other row checks it.
            if ((mAdapter as PlayHistoryAdapter).getSelectList().contains(presenter.data[position].id)) {
                (mAdapter as PlayHistoryAdapter).setItemChecked(false,presenter.data[position].id)
            } else {
                (mAdapter as PlayHistoryAdapter).setItemChecked(true,presenter.data[position].id)
            }
            btn_delete.text = String.format(resources.getString(R.string.home_item_play_history_delete), (mAdapter as PlayHistoryAdapter).getSelectList().size)
            btn_select_all.setText(R.string.home_item_select_all)
        } else {
            GameHelper.openGame(context!!,presenter.data[position])
        }
    }

    fun updateList() {
        mAdapter.notifyDataSetChanged()
        // Marks the load-more request done so the adapter can ask for the next page again.
        mAdapter.loadMoreComplete()
    }

    fun loadEnd() {
        mAdapter.loadMoreEnd()
    }

    override fun onClick(v: View?) {
        if (v == btn_delete) {
            var size = (mAdapter as PlayHistoryAdapter).getSelectList().size
            if (size == 0) {
                return;
            }
            // The ids go to the presenter as an array, so three selected rows give three ids; the
            // empty case returned above, so no request is sent with nothing selected.
            val integers = (mAdapter as PlayHistoryAdapter).getSelectList().toTypedArray()
            presenter.deleteGame(integers)
        } else if (v == btn_select_all) {
            val playAdapter = (mAdapter as PlayHistoryAdapter)
            // Select all acts as a toggle: with 5 rows and 5 ids selected it clears the selection,
            // while with 2 of 5 selected it adds every row id and relabels the button as cancel.
            if (playAdapter.getSelectList().size == presenter.data.size) {
                btn_select_all.setText(R.string.home_item_select_all)
                playAdapter.getSelectList().clear()
            } else {
                btn_select_all.setText(R.string.dialog_text_cancel)
                for (data in presenter.data) {
                    playAdapter.getSelectList().add(data.id)
                }
            }
            btn_delete.text = String.format(resources.getString(R.string.home_item_play_history_delete), playAdapter.getSelectList().size)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Repeats the exit branch of the title bar toggle, then clears the selection and notifies the
     * adapter so no stale checkboxes remain.
     */
    fun deleteSuccess() {
        isBatchDelete = false
        (mAdapter as PlayHistoryAdapter).setBatchDelete(isBatchDelete)
        defaultTitleBar.setRightText(resources.getString(R.string.home_item_delete_mu))
        defaultTitleBar.setTitleText(resources.getString(R.string.home_item_play_history))
        defaultTitleBar.setLeftImageVisibility(true)
        bottomView.visibility = View.GONE
        (mAdapter as PlayHistoryAdapter).selectList.clear()
        mAdapter.notifyDataSetChanged()
        sendEventBusMsg(EventBusMsg.CODE.HOME_GAME_REFRESH)
    }


}
