/*
 * A home-list item whose layout is item_empty; it holds no state and ignores every bean, so
 * setData, updateData and onCreateView all do nothing.
 */
package com.lantero.game.modules.home.items

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.modules.home.BaseHomeItem

class EmptyHomeItem(val mContext: BaseActivity) : BaseHomeItem(mContext) {


    override fun setData(homeData: HomeGameListBean?) {

    }


    override fun updateData(data: HomeGameListBean?) {
    }

    override fun onCreateView() {
    }

    override fun bindLayout(): Int = R.layout.item_empty
}
