/*
 * Row entity for a multi-type list adapter, carrying an id, name, parent id and untyped children.
 */
package com.lantero.game.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Son(
    val id: Int,
    val name: String,
    val parent_id: Int,
    val son: List<Any>
) : MultiItemEntity {

    /**
     * Fixed at 1, so every Son takes the same adapter item type.
     */
    override fun getItemType(): Int {
        return 1
    }
}
