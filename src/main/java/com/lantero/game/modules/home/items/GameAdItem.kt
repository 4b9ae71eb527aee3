/*
 * Hosts a feed ad inside the home list. At construction, onCreateView finds ad_layout, gives it
 * 7dp start and 16dp end margins and adds a placeholder view. setData then asks AdHelper to load
 * the ad named by the bean's code, sized to the width left by those margins. When rendering
 * succeeds, the rendered view replaces whatever ad_layout holds. updateData does nothing, so
 * changed data after the first setData loads no new ad.
 */
package com.lantero.game.modules.home.items

import android.view.View
import android.widget.FrameLayout

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.ExpressFeedAdListener
import com.lantero.game.modules.home.BaseHomeItem
import com.lantero.game.util.Density
import com.lantero.game.util.ViewUtils
import com.uniplay.adsdk.utils.ScreenUtil

class GameAdItem(val mContext: BaseActivity) : BaseHomeItem(mContext) {

    lateinit var adLayout: FrameLayout

    init {
        onCreateView()
    }

    override fun onCreateView() {
        // Throws if layoutView is null, so the base layout must already exist when init runs.
        adLayout = layoutView?.findViewById(R.id.ad_layout) ?: throw NullPointerException()
        val layoutParams = adLayout.layoutParams as FrameLayout.LayoutParams
        // dip2px returns a float; toInt truncates, so a fractional pixel count is rounded down.
        val marginL = ViewUtils.dip2px(context, 7f).toInt()
        val marginR = ViewUtils.dip2px(context, 16f).toInt()
        layoutParams.marginStart = marginL
        layoutParams.marginEnd = marginR
        adLayout.layoutParams = layoutParams
        val hindView = View.inflate(context, R.layout.layout_home_ad_hindview, null)
        adLayout.addView(hindView)
    }

    override fun setData(data: HomeGameListBean?) {

        // A null bean loads nothing and leaves the placeholder showing.
        if (data != null) {
            AdHelper.loadAd(
                data.code,
                AdOptions.Builder().run {
                    setContext(mContext)
                    setViewGroup(adLayout)
                    // Ad width in dp is the screen width minus the 7dp + 16dp side
                    // margins; keep them in step if the margins change.
                    var density =
                        Density.px2dipApp(ScreenUtil.getScreenWidth(mContext) - ViewUtils.dip2px(mContext, 7f + 16f))
                    setWidth(density)
                    setExpressFeedAdListener(object : ExpressFeedAdListener {
                        override fun onAdClicked(view: View?, type: Int) {
                        }

                        override fun onAdShow(view: View?, type: Int) {
                        }

                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            // Clearing first drops the placeholder, or an earlier ad, so ad_layout
                            // holds only the new view.
                            adLayout.removeAllViews()
                            adLayout.addView(view)
                        }

                        // On failure nothing is removed, so the placeholder stays visible.
                        override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        }

                    })
                    build()
                })
        }
    }


    override fun updateData(data: HomeGameListBean?) {
    }


    override fun bindLayout(): Int {
        return R.layout.item_home_game_list_ad
    }
}
