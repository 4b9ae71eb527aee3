/*
 * Base list adapter on BaseQuickAdapter that puts one entry point, updateData, in front of both
 * paging and full-refresh loading. It then shows an empty view whenever the list ends up empty.
 * The empty view is either a View supplied at construction or a layout inflated with the adapter's
 * context, or with the top activity when no context is attached yet.
 */
package com.lantero.game.base

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.helper.ActivityStackManager

abstract class BaseAdapter<T, K : BaseViewHolder> : BaseQuickAdapter<T, K> {

    /**
     * Layout inflated for the empty state when no explicit empty View was given.
     */
    private var emptyViewLayoutId = R.layout.item_list_emptyimage_view
    private var emptyViewLayout: View? = null

    @JvmOverloads
    constructor(layoutResId: Int, data: List<T>? = null) : super(layoutResId, data)

    constructor(layoutResId: Int, data: List<T>?, emptyViewLayoutId: Int) : super(layoutResId, data) {
        this.emptyViewLayoutId = emptyViewLayoutId
    }

    constructor(layoutResId: Int, data: List<T>?, emptyView: View?) : super(layoutResId, data) {
        emptyViewLayout = emptyView
    }

    /**
     * These shortcut constructors pass 0 as the item layout id.
     */
    constructor(data: List<T>?) : this(0, data)

    constructor(emptyView: View?) : this(0, null) {
        emptyViewLayout = emptyView
    }

    fun updateData(newData: Collection<T>?) {

        if (newData != null) {
            // With load-more on, a non-empty batch is appended as the next page and an empty batch
            // ends paging. With it off, the batch replaces all data. A null batch ends paging in
            // every case.
            if (isLoadMoreEnable) {
                if (newData.isNotEmpty()) {
                    super.addData(newData)
                    loadMoreComplete()
                } else {
                    loadMoreEnd()
                }
            } else {
                super.setNewData(newData.toMutableList())
                loadMoreEnd()
            }
        } else {
            loadMoreEnd()
        }

        // Runs after every update, so appending an empty page to an existing non-empty list does
        // not show the empty view.
        if (data == null || data.isEmpty()) {
            setEmptyView()
        }
    }

    private fun setEmptyView() {
        if (emptyViewLayout != null) {
            // A supplied empty View is used as given, and the method returns before
            // notifyDataSetChanged.
            setEmptyView(emptyViewLayout!!)
            return
        } else {
            // Before the adapter is attached, mContext may be null, so the top activity is used to
            // inflate. If neither exists, no empty view is set.
            val context: Context? =
                if (mContext == null) ActivityStackManager.getTopActivity() else mContext
            if (context != null)
                setEmptyView(View.inflate(context, emptyViewLayoutId, null))
        }
        notifyDataSetChanged()

    }


    fun clear() {
        // Empties the list in place, then goes through updateData with an empty batch. That ends
        // paging, or replaces the data when load-more is off, and then shows the empty view.
        data.clear()
        updateData(mutableListOf())
    }

}
