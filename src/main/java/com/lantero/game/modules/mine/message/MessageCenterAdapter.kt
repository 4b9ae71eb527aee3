/*
 * Binds MessageBean items to rows: an avatar or default icon, a title, a time and a collapsible
 * ExpandTextView body. It also feeds pages into the list and updates the load-more state. Items
 * where isH5() is true get link-style tips and have the expand switcher turned off. The body is
 * registered as a child click target, so MessageCenterFragment decides what a tap does.
 */
package com.lantero.game.modules.mine.message

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.data.bean.MessageBean
import com.lantero.game.util.glide.GlideLoadHelper
import com.lantero.game.widget.ExpandTextView

class MessageCenterAdapter(val context: Context) :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message_center, null) {

    /**
     * A null or empty page ends load-more. Otherwise the page is appended when rows already exist,
     * or replaces the list when it is empty, as it is after onRefresh clears it.
     */
    fun setData(list: List<MessageBean>?) {
        if (list.isNullOrEmpty()) {
            loadMoreEnd()
        } else {
            if (data.size > 0) addData(list) else setNewData(list)
            loadMoreComplete()
        }
    }

    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        setValue(helper, item)
    }

    private fun setValue(helper: BaseViewHolder, item: MessageBean) {
        if (item.avatar.isNullOrEmpty()) {
            helper.setImageResource(R.id.riv_image, R.drawable.ic_mine_message_center_message)
        } else GlideLoadHelper.loadImage(mContext, item.avatar, helper.getView<ImageView>(R.id.riv_image))
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, item.time)
        val etvContent = helper.getView<ExpandTextView>(R.id.etv_content)
        etvContent.maxLines = 3
        if (item.isH5()) {
            etvContent.expandTip = "立即前往"
            etvContent.shrinkTip = "立即前往"
        } else {
            etvContent.expandTip = "查看全文"
            etvContent.shrinkTip = "收起全文"
        }
        // Expand state is stored on the item and written back by the listener, so a recycled row
        // shows the state the user left it in.
        etvContent.isExpand = item.isExpand
        etvContent.setExpandSwitcher(!item.isH5())
        etvContent.setOnExpandStatusListener { isExpand -> item.isExpand = isExpand }

        etvContent.setContent(item.content)
        helper.addOnClickListener(R.id.etv_content)
    }
}
