/*
 * Turns a list of home-page game beans into view items and adds them to a ViewGroup, building each
 * item off the UI thread and attaching it in small batches. setData replaces the shown rows and
 * addData appends rows. Both go through inflateItem, which builds one item per bean after a short
 * delay and then, on the UI thread, appends the items to itemList, rebinds the click listener and
 * calls inflateView. A generation counter, bumped by setData and onDestroy, makes builds for an
 * older list discard their items. dataList and itemList are read by the same index, so they have
 * to stay aligned.
 */
package com.lantero.game.modules.home

import android.view.View
import android.view.ViewGroup

import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.data.bean.HomeGameListBean.Type
import com.lantero.game.modules.home.items.EmptyHomeItem
import com.lantero.game.modules.home.items.GameAdItem
import com.lantero.game.modules.home.items.GameBaoquStyleItem
import com.lantero.game.modules.home.items.GameBigImageItem
import com.lantero.game.modules.home.items.GameChoicenessItem
import com.lantero.game.modules.home.items.GameClassifyItem
import com.lantero.game.modules.home.items.GameDownloadBannerItem
import com.lantero.game.modules.home.items.GameDownloadItem
import com.lantero.game.modules.home.items.GameHorizontalListItem
import com.lantero.game.modules.home.items.GamePlayHistoryItem
import com.lantero.game.modules.home.items.GameVerticalListItem
import com.lantero.game.modules.home.items.GameVerticalListItem.ListType
import com.lantero.game.modules.home.items.MoneyItem
import com.lantero.game.modules.home.items.RecommendBannerItem
import com.lantero.game.modules.home.items.RewardMissionItem
import com.lantero.game.util.Logger

/**
 * 名称：游戏列表管理
 */
class GameListManager(val layout: ViewGroup, val context: BaseActivity) {
    /**
     * Items read their bean from here by position, so entries follow the order of itemList.
     */
    private var dataList = arrayListOf<HomeGameListBean>()
    private var itemList = arrayListOf<BaseHomeItem>()
    private var itemClickListener: ItemClickListener? = null
    /**
     * Most items that one inflateView call attaches.
     */
    private val addItemCount = 3

    interface ItemClickListener {
        fun onItemClick(v: View, pos: Int)
    }

    fun getItemList(): ArrayList<BaseHomeItem> {
        return itemList
    }

    fun getDataList(): ArrayList<HomeGameListBean> {
        return dataList
    }

    fun setData(list: List<HomeGameListBean>) {
        // An empty list keeps the previous dataList, so the old rows are rebuilt from scratch.
        if (list.isNotEmpty()) {
            dataList.clear()

            dataList.addAll(list.filter {
                // AD entries are kept even without a list; every other entry is dropped when its
                // list is null or empty.
                it.itemType == Type.AD || it.list.isNullOrEmpty().not()
            })
        }

        if (itemList.isNotEmpty()) {
            layout.removeAllViews()
            itemList.forEach {
                it.onDestroy()
            }
            itemList.clear()
        }
        // Bumped before the new build starts, so any build still running for the old list is
        // dropped.
        generation++
        inflateItem(ArrayList(dataList)) // a copy: a later setData clears dataList while the items are built
    }

    fun addData(list: ArrayList<HomeGameListBean>) {
        if (dataList == null) {
            setData(list)
            return
        }
        // Appended items get positions that continue after the existing dataList entries.
        dataList.addAll(list)
        inflateItem(list)
    }

    /**
     * The index has to be valid in both dataList and itemList.
     */
    fun notificationAt(index: Int, data: HomeGameListBean) {
        dataList[index] = data
        itemList[index].updateData(data)
    }

    fun notificationAll() {
        // Pairs items and beans by index, so dataList must be at least as long as itemList.
        itemList.forEachIndexed { index, _ ->
            itemList[index].updateData(dataList[index])
        }
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        this.itemClickListener = listener
        itemList.forEachIndexed { index, baseHomeItem ->
            baseHomeItem.layoutView?.setOnClickListener {
                // Reports the item's index in itemList at the time of binding; a later call
                // replaces these listeners.
                itemClickListener?.onItemClick(it, index)
            }
        }
    }

    /** Counts setData and onDestroy calls: items still being built for an older list are dropped. */
    private var generation = 0

    private fun inflateItem(data_list: ArrayList<HomeGameListBean>) {
        val built = generation
        // For setData this is 0; for addData with 5 existing rows and 3 new ones, dataList is
        // already 8 long, so start is 5 and the new items get positions 5, 6 and 7.
        val start = dataList.size - data_list.size

        // Builds the items off the UI thread after a 350 ms delay, then hands the attaching to
        // inflateView. itemList is filled on the UI thread.
        Thread {
            Thread.sleep(350)
            val newItems = arrayListOf<BaseHomeItem>()
            data_list.forEachIndexed { index, data ->
                val itemView = when (data.itemType) {
                    Type.GRID_4_NORMAL -> {
                        Logger.log(ListType.NORMAL_GAME.name + "")
                        GameVerticalListItem(context, ListType.NORMAL_GAME)
                    }
                    Type.TASK -> GameVerticalListItem(context, ListType.TASK_GAME)
                    Type.REWARD -> GameVerticalListItem(context, ListType.MONEY_REWARD_GAME)
                    Type.SCROLL_BIG_IMAGE, Type.SCROLL_BIG_IMAGE2 -> GameBigImageItem(context)
                    Type.SCROLL_LIST -> GameHorizontalListItem(context)
                    Type.MONEY -> MoneyItem(context)
                    Type.GRID_3_CHOICENESS -> GameChoicenessItem(context)
                    Type.GRID_2_CLASSIFY -> GameClassifyItem(context)
                    Type.GAME_DOWNLOAD -> GameDownloadItem(context, start + index)
                    Type.GAME_DOWNLOAD_BANNER -> GameDownloadBannerItem(context, start + index)
                    Type.GRID_3_RECOMMEND -> GameBaoquStyleItem(context)
                    Type.AD -> GameAdItem(context)
                    Type.RECOMMEND_BANNER -> RecommendBannerItem(context)
                    Type.REWARD_MISSION -> RewardMissionItem(context)
                    Type.PLAY_HISTORY -> GamePlayHistoryItem(context)
                    else -> EmptyHomeItem(context)
                }.apply {
                    // inflateView uses this position to look up the item's bean in dataList.
                    position = start + index
                }
                // Stops the build without posting anything once a newer setData or onDestroy has
                // run.
                if (built != generation) return@Thread
                newItems.add(itemView)
            }
            context.runOnUiThread {
                // Checked again because the generation can change between posting and running.
                if (built != generation) return@runOnUiThread
                itemList.addAll(newItems)
                // Runs after the new items are added, so listeners are bound to them as well.
                itemClickListener?.let { setItemClickListener(it) }
                inflateView()
            }
        }.start()
    }

    fun inflateView() {

        // Also returns when itemList is empty.
        if (itemList.all { it.isInflate }) return

        var count = 0

        context.runOnUiThread {

            itemList.filter { it.isInflate.not() }.forEach {

                // The item gets its data before its view is added to the layout.
                it.setData(dataList[it.position])
                layout.addView(it.layoutView)
                it.isInflate = true
                count++

                if (count == addItemCount){
                    // Ends this batch; with 8 new items, three calls attach 3, 3 and 2.
                    return@runOnUiThread
                }
            }
        }
    }

    fun onDestroy() {
        // Drops any build still running, then destroys the items and clears both lists.
        generation++
        itemList.forEach {
            it.onDestroy()
        }
        itemList.clear()
        dataList.clear()
    }
}
