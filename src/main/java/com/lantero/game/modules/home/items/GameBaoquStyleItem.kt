/*
 * Shows a bean's game list as a three-column vertical grid that leaves scrolling to its parent,
 * and opens the tapped game. The adapter wraps mData?.list, and onCreateView, run from init after
 * the base setup, sets the grid, padding and click listener.
 */
package com.lantero.game.modules.home.items

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.GameBean
import com.lantero.game.helper.GameHelper
import com.lantero.game.modules.home.BaseGameListItem
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.RecyleView.LxcRecyclerView

class GameBaoquStyleItem(context: BaseActivity?) : BaseGameListItem(context) {
    init {
        onCreateView()
    }

    override fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder> =
        GameBaoquStyleAdapter(mData?.list)

    override fun onCreateView() {
        super.onCreateView()
        // Padding is 19dp left, 8.5dp right and 10dp bottom, each converted to px and truncated by
        // toInt.
        var padding = ViewUtils.dip2px(context, 19f)
        var paddingRight = ViewUtils.dip2px(context, 8.5f)
        var bottom = ViewUtils.dip2px(context, 10f)
        recyclerView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 3)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setPadding(padding.toInt(), 0, paddingRight.toInt(), bottom.toInt())
        // The position indexes mData's list, so the adapter must show that same list; a null
        // context or list throws NullPointerException, and a position past the end throws from
        // get.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            GameHelper.openGame(context ?: throw NullPointerException(),
                mData?.list?.get(position) ?: throw NullPointerException()
            )
        }
    }


}
