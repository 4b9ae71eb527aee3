/*
 * Fills each banner page with a game's banner_cover image and gives the page a click action that
 * depends on the game's state on the device. An installed game is launched, a downloaded package
 * is installed, and anything else starts a download. itemPosition is fixed at construction and is
 * written into the bean only when a launch succeeds.
 */
package com.lantero.game.modules.recommend

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.lantero.game.R
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.GameBean
import com.lantero.game.helper.EventBusHelper
import com.lantero.game.helper.GameDownloadHelper
import com.lantero.game.util.AppUtil
import com.lantero.game.util.glide.GlideLoadHelper
import com.youth.banner.loader.ImageLoaderInterface

import java.io.File

/**
 *    desc: 下载游戏横幅
 */
class DownloadBannerLoader(private val itemPosition: Int) : ImageLoaderInterface<View> {

    override fun displayImage(context: Context, path: Any, imageView: View) {
        // The banner must be fed GameBean items, since any other type throws ClassCastException
        // here.
        val bean = path as GameBean
        // The checks run in order: installed first, then a downloaded file, then a new download. A
        // game that is both installed and downloaded is therefore opened, not reinstalled.
        imageView.setOnClickListener {
            // 判断游戏是否已安装
            if (AppUtil.isApplicationAvilible(context, bean.package_name)) {
                // 游戏已安装
                // 打开游戏
                val openSuccess = AppUtil.startThirdApp(context, bean.package_name)
                // A failed launch does nothing. Only a successful launch stamps the position and
                // posts OPEN_APK_GAME with the bean.
                if (openSuccess) {
                    bean.download_data_position = itemPosition
                    EventBusHelper.sendEvent(EventBusMsg.CODE.OPEN_APK_GAME, bean)
                }
            } else if (AppUtil.hasDownLoadedGameFile(bean.name)) {
                // 游戏未安装但是已下载，安装
                AppUtil.installApk(context, File(AppUtil.getGameFilePath(bean.name)))
            } else {
                // 游戏未安装，未下载
                GameDownloadHelper.start(bean)
            }
        }
        // The image goes into the iv_banner child, so the view passed in must be one built by
        // createImageView.
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE, context, bean.banner_cover, imageView.findViewById<ImageView>(R.id.iv_banner), 10)
    }

    /**
     * Each page inflates its own item_recommend_banner layout without a parent.
     */
    override fun createImageView(context: Context): View {
        return View.inflate(context, R.layout.item_recommend_banner, null)
    }
}
