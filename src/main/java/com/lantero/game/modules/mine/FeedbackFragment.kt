/*
 * Lists feedback categories that FeedbackPresenter fetches when the screen is created, and records
 * a page view under "mine_feedback". Each category's children are added as its sub items so
 * FeedbackAdapter can show them beneath it. Tapping an item opens FeedbackCommitFragment with that
 * child's id and name as the "_id" and "title" extras.
 */
package com.lantero.game.modules.mine

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.adapter.FeedbackAdapter
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.data.bean.FeedbackBean
import com.lantero.game.data.bean.Son
import com.lantero.game.net.HttpControl
import com.lantero.game.widget.RecyleView.LxcRecyclerView

class FeedbackFragment : MvpFragment<FeedbackPresenter>() {

    override fun onCreate() {
        initView()
        presenter.getFeedbackList()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_feedback
    }

    override fun bindPresenter(): FeedbackPresenter {
        return FeedbackPresenter()
    }

    private fun initView() {
        setActivityAppBar("反馈中心")
        toStatistics()
    }

    /**
     * 处理反馈列表
     */
    fun setFeedbackList(data: MutableList<FeedbackBean>) {
        // Children are attached to their parent on every call, and a null children list leaves
        // that category with no sub items.
        data.forEach {
            it.children?.forEach { son ->
                it.addSubItem(son)
            }
        }
        view!!.findViewById<LxcRecyclerView>(R.id.recycle_view).setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 1)
        val feedbackAdapter = FeedbackAdapter(data)
        view!!.findViewById<LxcRecyclerView>(R.id.recycle_view).setAdapter(feedbackAdapter)
        feedbackAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The tapped item is read as a Son, whose id and name become the extras
                // FeedbackCommitFragment reads when it starts.
                val son = feedbackAdapter.getItem(position) as Son
                val intent = Intent()
                intent.putExtra("_id", son.id)
                intent.putExtra("title", son.name)
                startFragment(intent, FeedbackCommitFragment::class.java)
            }
        })
    }

    private fun toStatistics() {
        HttpControl.getInstance().pageView("mine_feedback")
    }
}
