/*
 * Shows a bean's categories as a two-column grid with a 5f gap around every cell and 14dp padding
 * on both sides. Tapping one asks the activity to start GameClassifyFragment with an Intent
 * carrying that entry's code under the "code" extra.
 */
package com.lantero.game.modules.home.items

import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.GameBean
import com.lantero.game.modules.home.BaseGameListItem
import com.lantero.game.modules.home.classify.GameClassifyFragment
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.RecyleView.LxcRecyclerDecoration
import com.lantero.game.widget.RecyleView.LxcRecyclerView

class GameClassifyItem(context: BaseActivity?) : BaseGameListItem(context) {
    override fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder> =
        GameClassifyAdapter(mData?.list)

    init {
        onCreateView()
    }

    override fun onCreateView() {
        super.onCreateView()
        var padding = ViewUtils.dip2px(context, 14f)
        recyclerView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 2)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setDivider(5f, LxcRecyclerDecoration.IntervalType.ALL_GRID)
        recyclerView.setPadding(padding.toInt(), 0, padding.toInt(), 0)
        // Unlike the other grids, a null context skips the tap silently, and a null list or entry
        // puts a null code in the Intent instead of throwing; a position past the end still
        // throws.
        mAdapter?.setOnItemClickListener { _, _, position ->
            context?.startFragment(
                Intent().apply {
                    putExtra("code", mData?.list?.get(position)?.code )
                }, GameClassifyFragment::class.java
            )
        }
    }
}
