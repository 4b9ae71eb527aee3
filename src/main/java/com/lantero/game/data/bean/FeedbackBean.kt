/*
 * Makes each feedback entry an expandable list item whose child entries are Son values.
 */
package com.lantero.game.data.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class FeedbackBean(
    val id: Int,
    val name: String,
    val parent_id:Int,
    var children: MutableList<Son>?
) : AbstractExpandableItem<Son>(), MultiItemEntity {

    /**
     * Returns zero for both type and level, so every entry is a top-level item.
     */
    override fun getItemType(): Int = 0

    override fun getLevel(): Int = 0


}
