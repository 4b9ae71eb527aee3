/*
 * Shows a bean's games as a one-row horizontal list of big images that snaps a page at a time,
 * with a 5f gap on left and right, and opens the tapped game. After setData or updateData the
 * adapter's hasGameBottomBar flag is set from the bean's item type and the whole list is redrawn.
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

/**
 * 游戏大图列表 首页
 */
class GameBigImageItem(context: BaseActivity) : BaseGameListItem(context) {

    init {
        onCreateView()
    }

    override fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder> {
        return GameBigImageAdapter(mData?.list, false)
    }

    override fun onCreateView() {
        super.onCreateView()
        // RevyCleview 滑动
        recyclerView.setLayoutType(LxcRecyclerView.LayoutType.HORIZONTAL, 1)
        recyclerView.setDivider(5.0f, LxcRecyclerDecoration.IntervalType.LEFT_RIGHT)
        // Zero padding on every side, unlike the grid items that pad their edges.
        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.openPagerSnap()
        mAdapter?.setOnItemClickListener { _, _, position ->
            GameHelper.openGame(
                context ?: throw NullPointerException(),
                mData?.list?.get(position) ?: throw NullPointerException()
            )
        }
    }


    override fun setData(data: HomeGameListBean?) {
        super.setData(data)
        (mAdapter as GameBigImageAdapter).hasGameBottomBar = data?.itemType != HomeGameListBean.Type.SCROLL_BIG_IMAGE
        mAdapter?.notifyDataSetChanged()
    }


    /**
     * Here the flag is set before super.updateData runs, whereas setData sets it after
     * super.setData.
     */
    override fun updateData(data: HomeGameListBean?) {
        (mAdapter as GameBigImageAdapter).hasGameBottomBar = data?.itemType != HomeGameListBean.Type.SCROLL_BIG_IMAGE
        mAdapter?.notifyDataSetChanged()
        super.updateData(data)
    }

}
