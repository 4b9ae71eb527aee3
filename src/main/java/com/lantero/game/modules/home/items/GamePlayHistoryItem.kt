/*
 * Shows play history as a six-column vertical grid that doesn't nested-scroll, with 19dp start
 * padding and 8.5dp end padding. A tap opens the game at the same index in mData's list.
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

class GamePlayHistoryItem(context: BaseActivity?) : BaseGameListItem(context) {
    init {
        onCreateView()
    }

    override fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder> {
        return GamePlayHistoryAdapter(mData?.list)
    }

    override fun onCreateView() {
        super.onCreateView()
        val padding: Float = ViewUtils.dip2px(context, 19F)
        val paddingEnd: Float = ViewUtils.dip2px(context, 8.5F)

        recyclerView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 6)
        recyclerView.setNestedScrollingEnabled(false)
        // dip2px returns a Float, and toInt truncates it, so 8.5dp at density 1.5 gives 12.75,
        // which becomes 12 px.
        recyclerView.setPadding(padding.toInt(), 0, paddingEnd.toInt(), 0)
        mAdapter?.setOnItemClickListener { _, _, i ->
            GameHelper.openGame(context!!, mData!!.list[i])
        }
    }
}
