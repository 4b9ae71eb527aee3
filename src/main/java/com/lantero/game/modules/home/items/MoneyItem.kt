/*
 * Shows reward tasks in a two-column grid of cover images using MoneyAdapter, with 9 left and 12
 * bottom dividers and 10dp left and 19dp right padding. A tap reads the bean from the adapter and
 * opens the task detail screen with its id.
 */
package com.lantero.game.modules.home.items

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.GameBean
import com.lantero.game.modules.home.BaseGameListItem
import com.lantero.game.modules.home.TaskGameDetailFragment
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.RecyleView.LxcRecyclerDecoration
import com.lantero.game.widget.RecyleView.LxcRecyclerView

class MoneyItem(context: BaseActivity?) : BaseGameListItem(context) {
    init {
        onCreateView()
    }

    override fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder> {
        return MoneyAdapter(mData?.list)
    }

    override fun onCreateView() {
        super.onCreateView()
        val padding: Float = ViewUtils.dip2px(context, 19F)
        val paddingLeft: Float = ViewUtils.dip2px(context, 10F)
        recyclerView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 2)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setDivider(9f, LxcRecyclerDecoration.IntervalType.LEFT)
        recyclerView.setDivider(12f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        recyclerView.setPadding(paddingLeft.toInt(), 0, padding.toInt(), 0)
        mAdapter?.setOnItemClickListener { _, _, i ->
            val data = mAdapter?.getItem(i)
            if (context != null && data != null) {
                TaskGameDetailFragment.start(context, data.id)
            }

        }
    }
}
