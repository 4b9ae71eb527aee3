/*
 * Shows a home section as a horizontally scrolling grid with three rows that snaps while sliding.
 * A tap opens the game at the same index in mData's list. Because rowNumbs is only set after
 * super.onCreateView returns, setData and updateData copy the current value onto the adapter each
 * time.
 */
package com.lantero.game.modules.home.items

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.helper.GameHelper
import com.lantero.game.modules.home.BaseGameListItem
import com.lantero.game.widget.RecyleView.LxcRecyclerDecoration
import com.lantero.game.widget.RecyleView.LxcRecyclerView

class GameHorizontalListItem(context: BaseActivity) : BaseGameListItem(context) {
    private var rowNumbs: Int = 0

    init {
        onCreateView()
    }

    override fun onCreateView() {
        super.onCreateView()
        // This runs after the super call, so anything built during that call saw the initial value
        // 0.
        rowNumbs = 3
        recyclerView.setLayoutType(LxcRecyclerView.LayoutType.GRID_HORIZONTAL, rowNumbs)
        recyclerView.setDivider(5f, LxcRecyclerDecoration.IntervalType.LEFT_RIGHT)
        recyclerView.openSlideSnap()
        recyclerView.setPadding(0, 0, 0, 0)
        mAdapter?.setOnItemClickListener { _, _, i ->
            GameHelper.openGame(context!!, mData!!.list[i])
        }
    }

    override fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder> {
        // rowNumbs is whatever the field holds at the moment this is called; it is not fixed at 3.
        return GameHorizontalListAdapter(mData?.list, rowNumbs)

    }

    /**
     * The row count is pushed after super.setData, so notifyDataSetChanged is needed to redraw
     * with it.
     */
    override fun setData(data: HomeGameListBean?) {
        super.setData(data)
        (mAdapter as GameHorizontalListAdapter).rowNumbs = rowNumbs
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Here the row count is set before super.updateData, so the update already lays out with it.
     */
    override fun updateData(data: HomeGameListBean?) {
        (mAdapter as GameHorizontalListAdapter).rowNumbs = rowNumbs
        super.updateData(data)
    }

}
