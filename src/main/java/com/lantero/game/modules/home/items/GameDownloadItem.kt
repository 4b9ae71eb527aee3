/*
 * Puts a one-column list of downloadable games on the home page and turns a tap on a row's child
 * view into an action that depends on the game's state. An installed game is launched, and a
 * successful launch posts OPEN_APK_GAME with the section and row positions stamped onto the bean.
 * For a game that isn't installed, progress 0 starts a download and 100 installs the downloaded
 * APK. The init block runs onCreateView, which wires this class as the adapter's child-click
 * listener.
 */
package com.lantero.game.modules.home.items

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.adapter.GameDownloadAdapter
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.GameBean
import com.lantero.game.helper.EventBusHelper
import com.lantero.game.helper.GameDownloadHelper
import com.lantero.game.modules.home.BaseGameListItem
import com.lantero.game.util.AppUtil
import com.lantero.game.util.Logger
import com.lantero.game.widget.RecyleView.LxcRecyclerView

import java.io.File

/**
 * itemPosition is copied into each bean's download_data_position, and the clicked row index goes
 * into download_game_position, before the bean is handed on.
 */
class GameDownloadItem(val mContext: BaseActivity, private val itemPosition: Int) : BaseGameListItem(mContext), BaseQuickAdapter.OnItemChildClickListener {
    init {
        onCreateView()
    }

    override fun onCreateView() {
        super.onCreateView()
        recyclerView.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 1)
        recyclerView.setNestedScrollingEnabled(false)
        mAdapter?.setOnItemChildClickListener(this)
        // INVISIBLE rather than GONE hides the "more" link but keeps its space in the title bar.
        titleBar.findViewById<TextView>(R.id.tv_home_item_more).visibility = View.INVISIBLE
    }

    override fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder> {
        return GameDownloadAdapter()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The bean comes from the adapter by position, so a position with no item gives null and
        // the tap is ignored.
        val data = mAdapter?.getItem(position)
        if (data != null) {
            Logger.log("state=" + data.download_state)
            Logger.log("download_progress=" + data.download_progress)

            //判断是否已经安装
            val isInstall = AppUtil.isApplicationAvilible(mContext, data.package_name)
            if (isInstall) {
                // startThirdApp's result decides the branch: true posts the open event, and false
                // only shows a toast.
                if (AppUtil.startThirdApp(mContext, data.package_name)) {
                    //打开
                    data.download_data_position = itemPosition
                    data.download_game_position = position
                    EventBusHelper.sendEvent(EventBusMsg.CODE.OPEN_APK_GAME, data)
                } else {
                    mContext.showToast("打开失败，请允许打开该应用")
                }
            } else {
                // Only the exact values 0 and 100 act, so a tap during a download (for example at
                // progress 40) does nothing.
                when (data.download_progress) {
                    0 -> {
                        data.download_data_position = itemPosition
                        data.download_game_position = position
                        // The positions are stamped before the download starts so that
                        // GameDownloadHelper receives a bean that already carries them.
                        GameDownloadHelper.start(data)
                    }
                    100 -> {
                        AppUtil.installApk(mContext, File(data.download_path))
                    }
                }
            }
        }

    }
}
