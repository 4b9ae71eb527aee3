/*
 * Shows one game task's sub-tasks. The fragment reads a task id from the hosting activity's
 * intent, builds a list with a header view and a bottom spacer, and asks TaskGameDetailPresenter
 * to load that id's sub-tasks on every resume. The presenter calls back into setTaskData, which
 * fills the list and header and wires the play button. A child click on a row asks the presenter
 * to commit that row's task, and a successful commit reloads the list.
 */
package com.lantero.game.modules.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space

import com.lantero.game.R
import com.lantero.game.adapter.TaskGameDetailAdapter
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.data.bean.GameTaskBean
import com.lantero.game.helper.GameHelper
import com.lantero.game.util.ViewUtils
import com.lantero.game.util.glide.GlideLoadHelper
import com.lantero.game.widget.RecyleView.LxcRecyclerView
import kotlinx.android.synthetic.main.fragment_game_task_detail.*
import kotlinx.android.synthetic.main.layout_game_task_detail_header.view.*

class TaskGameDetailFragment : MvpFragment<TaskGameDetailPresenter>() {

    companion object {
        /**
         * Puts the id under "_id", the same key initView reads back with a default of -1; when
         * activity is null, nothing starts.
         */
        fun start(activity: BaseActivity?, taskId: Int) {
            val intent = Intent()
            intent.putExtra("_id", taskId)
            activity?.startFragment(intent, TaskGameDetailFragment::class.java)
        }
    }

    private lateinit var mAdapter: TaskGameDetailAdapter

    private lateinit var mHeadView: View

    // Stays -1 until initView reads the intent, and is sent to the presenter unchanged if the
    // extra is missing.
    var taskId = -1

    override fun bindPresenter(): TaskGameDetailPresenter {
        return TaskGameDetailPresenter()
    }

    override fun onCreate() {
        initView()
    }

    private fun initView() {
        setActivityAppBar("游戏任务")
        setActivityBgColorRes(R.color.color_white_max)
        recycle_view.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 1)
        taskId = mountActivity.intent.getIntExtra("_id", -1)
        // Inflated with no parent so it can be handed to the adapter as a header; setTaskData
        // later writes into its child views.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.layout_game_task_detail_header, null)
        mAdapter = TaskGameDetailAdapter(R.layout.item_home_task)
        mAdapter.addHeaderView(mHeadView)
        val space = Space(mContext)
        // Adds 75 dp of blank room after the last row, converted to pixels for the layout params.
        space.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mContext, 75f).toInt())
        mAdapter.addFooterView(space)
        recycle_view.adapter = mAdapter
        // The row's task id comes from mAdapter.data at the clicked position, and only that id is
        // sent to commitTask.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            presenter.commitTask(mAdapter.data[position].id)
        }
    }

    // Runs on every return to the foreground, so the sub-tasks are fetched again each time, not
    // only once.
    override fun onResume() {
        super.onResume()
        getGameSubTask()
    }

    fun getGameSubTask(){
        presenter.getGameSubTasks(taskId)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_game_task_detail
    }

    // Needs initView to have run, because mAdapter and mHeadView are lateinit and throw if read
    // before assignment. Each call replaces the whole list and sets a new play listener in place
    // of the previous one.
    fun setTaskData(bean: GameTaskBean){
        mAdapter.replaceData(bean.sub_tasks)
        mHeadView.tv_name.text = bean.detail.game_data.name
        mHeadView.tv_desc.text = String.format("总奖金：%s金币", bean.reward_num)
        GlideLoadHelper.loadImage(mContext, bean.detail.game_data.icon, mHeadView.iv_logo)
        mHeadView.tv_schedule.text = bean.detail.task_schedule
        mHeadView.tv_finish.text = bean.detail.task_finish

        tv_play.setOnClickListener {
            GameHelper.openGame(mContext, bean.detail.game_data, "task_game")
        }
    }
}
