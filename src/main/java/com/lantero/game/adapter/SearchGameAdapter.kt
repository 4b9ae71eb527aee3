/*
 * Binds one search result row by filling in the game's name and description text and loading its
 * icon with GlideLoadHelper into the logo view; it keeps no state and sets no click handling.
 */
package com.lantero.game.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.base.BaseAdapter
import com.lantero.game.data.bean.GameBean
import com.lantero.game.util.glide.GlideLoadHelper

class SearchGameAdapter : BaseAdapter<GameBean, BaseViewHolder>(R.layout.item_game_50) {

    override fun convert(helper: BaseViewHolder, item: GameBean) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_desc, item.description)
        GlideLoadHelper.loadImage(mContext, item.icon, helper.getView<ImageView>(R.id.iv_logo))

    }
}
