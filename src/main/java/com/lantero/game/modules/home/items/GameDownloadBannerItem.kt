/*
 * Shows a bean's list as an image banner whose loader is built with the item's position.
 * onCreateView posts the banner lookup to the UI thread, and setData either hides the banner when
 * the list is null or empty or hands it the list and starts it.
 */
package com.lantero.game.modules.home.items

import android.view.View

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.modules.home.BaseHomeItem
import com.lantero.game.modules.recommend.DownloadBannerLoader
import com.youth.banner.Banner

class GameDownloadBannerItem(val mContext: BaseActivity?, private val itemPosition: Int) :
    BaseHomeItem(mContext) {
    lateinit var banner: Banner

    init {
        onCreateView()
    }


    override fun setData(data: HomeGameListBean?) {

        // Once hidden, the banner is never made visible here again, even if a later setData brings
        // items.
        if (data?.list.isNullOrEmpty()) {
            banner.visibility = View.GONE
        } else {
            banner.setImages(data?.list)
                .start()
        }
    }


    override fun updateData(data: HomeGameListBean?) {}

    override fun bindLayout(): Int {
        return R.layout.item_home_game_recommend_banner
    }

    override fun onCreateView() {
        // banner is lateinit and only assigned inside this Runnable, so setData before it runs
        // throws; if mContext is null it never runs.
        val runOnUiThread = Runnable {
            banner = layoutView?.findViewById(R.id.banner_recommend_game) ?: throw NullPointerException()
            banner.setImageLoader(DownloadBannerLoader(itemPosition))

        }
        mContext?.runOnUiThread(runOnUiThread)
    }


}
