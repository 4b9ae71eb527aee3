/*
 * Binds a game row with its name, icon, optional tag chips and a download button. The button's
 * label and state come from install status and download progress. convert chooses the button state
 * first by whether the package is installed, then by download_progress, and writes the chosen
 * state back into the GameBean. getTagAdapter builds the chips for TagFlowLayout, colouring each
 * tag's text and a faint background from its bg_color. Clicks on the button are forwarded to the
 * adapter's child-click listener.
 */
package com.lantero.game.adapter

import android.graphics.Color
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.GameTagBean
import com.lantero.game.util.AppUtil
import com.lantero.game.util.glide.GlideLoadHelper
import com.lantero.game.widget.DownloadProgressButtonBar
import com.lantero.game.widget.tag.TagAdapter
import com.lantero.game.widget.tag.TagFlowLayout
import com.zhy.view.flowlayout.FlowLayout

class GameDownloadAdapter : BaseQuickAdapter<GameBean, BaseViewHolder>(R.layout.item_recommond_game) {
    override fun convert(helper: BaseViewHolder, item: GameBean) {
        helper.setText(R.id.tv_name, item.name)
                .addOnClickListener(R.id.pb)
        GlideLoadHelper.loadImage(mContext, item.icon, helper.getView<ImageView>(R.id.iv_logo))
        val flowLayout: TagFlowLayout = helper.getView(R.id.flow_layout)
        if (!item.tag.isNullOrEmpty()) {
            flowLayout.adapter = getTagAdapter(item.tag)
        } else {
            flowLayout.removeAllViews()
        }
        val downloadProgressBar = helper.getView<DownloadProgressButtonBar>(R.id.pb)
        // An installed package always shows the open label, whatever download_progress holds; the
        // progress branches below run only when it is not installed.
        if (AppUtil.isApplicationAvilible(mContext, item.package_name)) {
            downloadProgressBar.setState(0)
            downloadProgressBar.setCurrentText("打开")
        } else {
            // A value of 0 means not started and 100 means done, and both leave the idle state 0.
            // Any other value, for example 45, sets state 1, fills the bar to 45 and shows 加载中45%.
            when (item.download_progress) {
                0 -> {
                    item.download_state = 0
                    downloadProgressBar.setState(0)
                    downloadProgressBar.setCurrentText("立即玩")
                }
                100 -> {
                    item.download_state = 0
                    downloadProgressBar.setState(0)
                    downloadProgressBar.setCurrentText("打开")
                }
                //进度条改变
                else -> {
                    item.download_state = 1
                    downloadProgressBar.setState(1)
                    downloadProgressBar.setProgress(item.download_progress)
                    downloadProgressBar.setCurrentText("加载中${item.download_progress}%")
                }
            }
        }
    }

    private fun getTagAdapter(tags: List<GameTagBean>): TagAdapter<GameTagBean> {
        val adapter = object : TagAdapter<GameTagBean>(tags) {
            override fun getView(parent: FlowLayout?, position: Int, text: GameTagBean?): View {
                val view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_game_flow_tag, null)
                val textView: TextView = view.findViewById(R.id.tv_tag)
                textView.text = text?.tag_text
                // A bg_color that already starts with # is parsed as it is; otherwise # is
                // prepended, so 43A657 is parsed as #43A657. A missing one keeps the text colour.
                if (text != null && text.bg_color?.startsWith("#") == true) {
                    textView.setTextColor(Color.parseColor(text.bg_color))
                } else if (!text?.bg_color.isNullOrBlank()) {
                    textView.setTextColor(Color.parseColor("#${text?.bg_color}"))
                }
                text?.bg_color.run {
                    if (!isNullOrBlank()) {
                        //添加有点透明度的背景颜色  比如：背景色：#43A657  然后添加透明度值为1a 则添加灰色背景色为1a43A657
                        val bgColors: CardView = view.findViewById(R.id.cv)
                        // Puts the alpha 1a after the #, so #43A657 (or 43A657) becomes
                        // #1a43A657: the same colour at low opacity for the card behind the text.
                        bgColors.setCardBackgroundColor(Color.parseColor(
                                "#1a" + this?.removePrefix("#")))
                    }
                }

                return view
            }
        }
        return adapter
    }
}
