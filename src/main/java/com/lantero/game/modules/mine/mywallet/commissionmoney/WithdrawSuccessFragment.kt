/*
 * Shows the confirmation screen after a withdrawal: it styles the amount passed in the host
 * activity's intent, wires a dismiss button and a red-pack banner, and loads a feed ad into a
 * container. onCreate runs initView before loadExpressFeedAd because initView sets adWidth, the
 * screen width in dp that the ad options read. Clicking the banner looks up an ad bean and opens
 * WebFragment with that bean's title and link.
 */
package com.lantero.game.modules.mine.mywallet.commissionmoney

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lantero.game.R
import com.lantero.game.base.BaseFragment
import com.lantero.game.base.WebFragment
import com.lantero.game.data.bean.AdBean
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.LxcScripView
import com.uniplay.adsdk.utils.ScreenUtil

class WithdrawSuccessFragment : BaseFragment(), View.OnClickListener {

    override fun bindLayout(): Int = R.layout.fragment_withdraw_success

    /**
     * Ad width in dp. It stays 0 until initView sets it from the screen width.
     */
    private var adWidth = 0f

    override fun onCreate() {
        initView()
        loadExpressFeedAd()
    }

    private fun loadExpressFeedAd() {
        AdHelper.loadAd("wdqb_txcg_tcxf", AdOptions.Builder().apply {
            context = mountActivity
            // The ad is placed inside fl_ad_container, so the layout must contain that
            // FrameLayout.
            viewGroup = requireView().findViewById<FrameLayout>(R.id.fl_ad_container)
            width = adWidth
        }.build())
    }

    private fun initView() {
        setActivityAppBar(R.string.mine_withdraw_success)

        setActivityBgColorRes(R.color.color_white_max)
        // The amount is read from the hosting activity's intent, not from fragment arguments.
        val price = "¥" + activity?.intent?.getStringExtra("price")
        // 格式化金额，前面的¥符号变小
        val spannableString = SpannableString(price)
        val smallSize = AbsoluteSizeSpan(ViewUtils.sp2px(context, 22f).toInt())
        val biggerSize = AbsoluteSizeSpan(ViewUtils.sp2px(context, 36f).toInt())
        val bold = StyleSpan(Typeface.BOLD)
        // Index 0 is always the "¥" prefix. For "¥10.50", "¥" is drawn at 22sp and "10.50" at 36sp
        // bold.
        spannableString.setSpan(smallSize, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(biggerSize, 1, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(bold, 1, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_withdraw_price).text = spannableString
        requireView().findViewById<TextView>(R.id.tv_known).setOnClickListener(this)
        requireView().findViewById<LxcScripView>(R.id.lsv_red_pack).setOnClickListener(this)

        // Converts the pixel screen width to dp. It runs before loadExpressFeedAd reads adWidth.
        adWidth = ViewUtils.px2dip(context, ScreenUtil.getScreenWidth(context).toFloat())
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by reference against views looked up again on each click.
        if (v == requireView().findViewById<TextView>(R.id.tv_known)) {
            finish()
        } else if (v == requireView().findViewById<LxcScripView>(R.id.lsv_red_pack)) {
            val bean: AdBean? = AdHelper.getSingleAdBean("txcg_lqhbjl")
            bean?.let {
                val intent = Intent()
                intent.putExtra("title", it.title)
                // Only the first config entry's URL is used as the page link.
                intent.putExtra("link", it.config[0].url)
                startFragment(intent, WebFragment::class.java)
            }
        }
    }
}
