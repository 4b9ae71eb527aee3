/*
 * Shows a two-level expandable list in which each FeedbackBean row is a header that expands or
 * collapses the Son rows beneath it. Each item's type picks one of the layouts registered in init,
 * and convert binds the row according to helper.itemViewType. Expanding and collapsing are done by
 * the base adapter, which changes the rows held in data.
 */
package com.lantero.game.adapter

import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lantero.game.R
import com.lantero.game.data.bean.FeedbackBean
import com.lantero.game.data.bean.Son

class FeedbackAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    companion object {
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1
    }

    init {
        addItemType(TYPE_LEVEL_0, R.layout.layout_feedback_0)
        addItemType(TYPE_LEVEL_1, R.layout.layout_feedback_1)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_LEVEL_0 -> {
                val feedbackBean: FeedbackBean = item as FeedbackBean
                helper.setText(R.id.tv_title, feedbackBean.name)
                // Hides the divider under the last row of data. Expanded children are in data too,
                // so a header counts as last only when nothing follows it.
                if (helper.adapterPosition == data.size - 1) {
                    helper.getView<View>(R.id.v_divider).visibility = View.INVISIBLE
                } else {
                    helper.getView<View>(R.id.v_divider).visibility = View.VISIBLE
                }

                helper.itemView.setOnClickListener {
                    // The position is read at click time, not at bind time, because expanding or
                    // collapsing rows above this one shifts its position.
                    val position: Int = helper.adapterPosition
                    Log.d("FeedbackAdapter", "itemView click:" + (item).isExpanded)
                    if (item.isExpanded) {
                        collapse(position)
                    } else {
                        expand(position)
                    }

                }
            }

            TYPE_LEVEL_1 -> {
                val son = item as Son
                helper.setText(R.id.tv_desc, son.name)
            }
        }
    }
}
