/*
 * Lists game tasks of type "game_gold_task" in a refreshable list with load-more turned off. Every
 * refresh, including the one fired on creation, asks TaskGamesPresenter to fetch. The presenter
 * hands the result back through setGameTasks. Tapping a row opens TaskGameDetailFragment for that
 * row's id.
 */
package com.lantero.game.modules.home

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.adapter.TaskGamesAdapter
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.BaseListFragment
import com.lantero.game.data.bean.GameTaskBean

class TaskGamesFragment : BaseListFragment<TaskGamesPresenter>() {

    private lateinit var taskGamesAdapter: TaskGamesAdapter

    override fun bindPresenter(): TaskGamesPresenter {
        return TaskGamesPresenter()
    }

    override fun bindAdapter(): BaseQuickAdapter<GameTaskBean, BaseViewHolder> {
        taskGamesAdapter = TaskGamesAdapter(R.layout.item_game_task)
        taskGamesAdapter.setEnableLoadMore(false)
        return taskGamesAdapter
    }

    override fun onCreate() {
        initView()
    }

    private fun initView() {
        activity?.let {
            // The title comes from the activity's "title" extra, with a fixed fallback when that
            // extra is absent.
            setActivityAppBar(it.intent.getStringExtra("title") ?: "任务游戏")
        }
        setRefreshEnable(true)
        onRefresh()
    }

    /**
     * Each call stops the refresh indicator and replaces the whole list, so no page from an
     * earlier refresh is kept.
     */
    fun setGameTasks(tasks: MutableList<GameTaskBean>){
        openEmptyView()
        setRefreshing(false)
        taskGamesAdapter.replaceData(tasks)
    }

    /**
     * Left empty because bindAdapter switches load-more off.
     */
    override fun onLoadMore() {

    }

    override fun onRefresh() {
        presenter.getGameTasks("game_gold_task")
    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        val item = taskGamesAdapter.getItem(position)
        if(item != null){
            // A null item from getItem opens nothing. The cast requires the host context to be a
            // BaseActivity and throws a ClassCastException otherwise.
            TaskGameDetailFragment.start(mContext as BaseActivity, item.id)
        }
    }

}
