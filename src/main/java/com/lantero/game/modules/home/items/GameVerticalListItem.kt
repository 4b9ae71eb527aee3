/*
 * Shows games in a four-column vertical grid and lets the ListType passed to the constructor
 * choose both the adapter's style and what a tap does. NORMAL_GAME and MONEY_REWARD_GAME open the
 * game, while TASK_GAME opens the task detail screen by the bean's id. mType is assigned in init
 * before onCreateView runs, so the tap listener sees the passed type.
 */
package com.lantero.game.modules.home.items

import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.GameBean
import com.lantero.game.helper.GameHelper
import com.lantero.game.modules.home.BaseGameListItem
import com.lantero.game.modules.home.TaskGameDetailFragment
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.RecyleView.LxcRecyclerDecoration
import com.lantero.game.widget.RecyleView.LxcRecyclerView

class GameVerticalListItem(context: BaseActivity?, type: ListType) : BaseGameListItem(context) {
    /**
     * The NORMAL_GAME default is replaced by the constructor argument in init.
     */
    private var mType: ListType = ListType.NORMAL_GAME

    init {
        mType = type
        Log.d("GameVerticalListItem","type=$mType")
        onCreateView()
    }

    override fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder> {
        Log.d("GameVerticalListItem","type=$mType")
        val adapter = GameVerticalListAdapter(mData?.list).setGameType(mType)
        return adapter
    }

    override fun onCreateView() {
        Log.d("GameVerticalListItem 1","type=$mType")
        super.onCreateView()
        Log.d("GameVerticalListItem 2","type=$mType")
        val padding: Float = ViewUtils.dip2px(context, 19F)
        val paddingEnd: Float = ViewUtils.dip2px(context, 8.5F)
        // The padding is zeroed, then replaced below with 19dp start and 8.5dp end once the layout
        // type is set.
        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setPadding(padding.toInt(), 0, paddingEnd.toInt(), 0)
        recyclerView.setDivider(16f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        mAdapter?.setOnItemClickListener { _, _, i ->
            if (mType == ListType.NORMAL_GAME || mType == ListType.MONEY_REWARD_GAME) {
                GameHelper.openGame(context!!, mData!!.list[i])
            } else if (mType == ListType.TASK_GAME) {
                // Unlike the other branch, a null mData, list or bean here skips the tap instead
                // of throwing.
                mData?.let {
                    it.list?.let {
                        val bean = it[i]
                        bean?.let {
                            TaskGameDetailFragment.start(context, it.id)
                        }
                    }
                }
            }
        }
    }

    enum class ListType {
        NORMAL_GAME, MONEY_REWARD_GAME, TASK_GAME;
    }

}
