/*
 * Shows a home section as an image banner instead of a list and ignores updateData. The banner
 * view is looked up inside runOnUiThread, so setData works only after that lookup has run; an
 * empty or null list hides the banner.
 */
package com.lantero.game.modules.home.items

import android.view.View

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.modules.home.BaseHomeItem
import com.lantero.game.modules.recommend.RecommendBannerLoader
import com.youth.banner.Banner

class RecommendBannerItem(val mContext: BaseActivity?) : BaseHomeItem(mContext) {
    lateinit var banner: Banner

    init {
        onCreateView()
    }

    override fun onCreateView() {
        // With a null mContext the block never runs, banner stays uninitialized, and a later
        // setData throws.
        mContext?.runOnUiThread {
            banner = layoutView?.findViewById<Banner>(R.id.banner_recommend_game)!!
            //设置Banner加载器
            banner.setImageLoader(RecommendBannerLoader())
        }
    }

    override fun setData(data: HomeGameListBean?) {
        // isNullOrEmpty covers both a null data and a null or empty list.
        if (data?.list.isNullOrEmpty()) {
            banner.visibility = View.GONE
        } else {
            //设置图片集合
            banner.setImages(data?.list).start()
        }

    }

    override fun bindLayout(): Int {
        return R.layout.item_home_game_recommend_banner
    }

    override fun updateData(data: HomeGameListBean?) {

    }
}
