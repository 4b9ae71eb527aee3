/*
 * Shows a bean's recommended games as a three-column vertical grid that leaves scrolling to its
 * parent, with a 10f gap below each cell, and opens the tapped game. The adapter wraps
 * mData?.list, and onCreateView, run from init after the base setup, applies layout, spacing,
 * padding and the click listener.
 */
package com.lantero.game.modules.home.items

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.GameBean
import com.lantero.game.helper.GameHelper
import com.lantero.game.modules.home.BaseGameListItem
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.RecyleView.LxcRecyclerDecoration
import com.lantero.game.widget.RecyleView.LxcRecyclerView

/**
 * 首页：精品推荐
 */
class GameChoicenessItem(context: BaseActivity) : BaseGameListItem(context) {
    init {
        onCreateView()
    }

    override fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder> {
        return GameChoicenessAdapter(mData?.list)
    }


    override fun onCreateView() {
        super.onCreateView()
        // Padding is 19dp left and 6dp right, converted to px and truncated by toInt, with none
        // top or bottom.
        var padding = ViewUtils.dip2px(context, 19f)
        var paddingRight = ViewUtils.dip2px(context, 6f)
        recyclerView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 3)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setDivider(10.0f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        recyclerView.setPadding(padding.toInt(), 0, paddingRight.toInt(), 0)
        // The position indexes mData's list; a null context or list throws NullPointerException,
        // and a position past the end throws from get.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            GameHelper.openGame(
                context ?: throw NullPointerException(),
                mData?.list?.get(position) ?: throw NullPointerException()
            )
        }
    }

}
