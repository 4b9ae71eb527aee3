/*
 * Base for home-page sections that show a title bar above a list of games. onCreateView finds both
 * views in the inflated layout, wires the title bar's "more" click and installs the adapter that a
 * subclass returns from bindAdapter. setData and updateData then push a HomeGameListBean into the
 * adapter and the title bar. The "more" click picks a destination screen from the bean's itemType,
 * passes the name, type or id as intent extras, and then reports a page view with the bean's code.
 */
package com.lantero.game.modules.home

import android.content.Intent
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.data.bean.HomeGameListBean.Type
import com.lantero.game.modules.home.classify.GameClassifyFragment
import com.lantero.game.modules.home.playhistory.PlayHistoryFragment
import com.lantero.game.net.HttpControl
import com.lantero.game.widget.HomeGameTitleView
import com.lantero.game.widget.RecyleView.LxcRecyclerView
import java.io.Serializable

abstract class BaseGameListItem(context : BaseActivity?) : BaseHomeItem(context) {

    /**
     * Stays null until onCreateView assigns it, and calling setData or updateData before
     * onCreateView fails on the lateinit titleBar anyway.
     */
    var mAdapter : BaseQuickAdapter<GameBean, BaseViewHolder>?=null

    protected lateinit var recyclerView : LxcRecyclerView

    protected lateinit var titleBar : HomeGameTitleView

    /**
     * Holds the last bean given to setData or updateData; the click handler reads it at click
     * time, so it always acts on the latest data.
     */
    protected var mData : HomeGameListBean? = null

    override fun bindLayout(): Int {
        return R.layout.item_home_game_list
    }

    override fun onCreateView() {

        // The layoutView getter inflates on demand, so it is non-null here and both lookups search
        // the same view.
        recyclerView = layoutView!!.findViewById(R.id.rv_home_game_list)
        titleBar = layoutView!!.findViewById(R.id.hgv_home_game_titlebar)

        titleBar.setOnViewClickListener(object : HomeGameTitleView.ClickListener{
            override fun onTitleViewClick() {

            }

            override fun onTitleImageClick() {


            }

            override fun onTitleMoreClick() {
                val intent = Intent()

                if(mData != null){
                    Log.d("BaseGameListItem",mData?.toString())

                    // A null itemType falls to else and opens MoreGameListFragment; REWARD and
                    // GAME_DOWNLOAD open nothing but still reach the page-view report below.
                    when(mData?.itemType){
                        Type.REWARD -> {
                        }

                        Type.PLAY_HISTORY -> {
                            context?.startFragment(intent,PlayHistoryFragment::class.java)
                        }

                        Type.GRID_2_CLASSIFY->{
                            context?.startFragment(intent,GameClassifyFragment::class.java)
                        }

                        Type.TASK,Type.MONEY ->{
                            // TASK and MONEY share TaskGamesFragment, told apart by the bean's
                            // type sent under "flag".
                            intent.putExtra("flag",mData?.type)
                            intent.putExtra("title",mData?.name)
                            context?.startFragment(intent,TaskGamesFragment::class.java)
                        }

                        Type.GAME_DOWNLOAD ->{
                        }

                        else -> {
                            intent.putExtra("title",mData?.name)
                            // The cast selects the Serializable overload of putExtra; a null id is
                            // stored as a null extra.
                            intent.putExtra("_id",mData?.id as Serializable?)

                            context?.startFragment(intent,MoreGameListFragment::class.java)
                        }
                    }

                    // Classify pages are not counted as page views
                    val data = mData
                    // mData is a mutable property, so it is read into a local val that Kotlin can
                    // smart-cast before code is passed on.
                    if(data != null && data.itemType != Type.GRID_2_CLASSIFY){
                        toStatistics(data.code)
                    }
                }
            }
        })

        mAdapter = bindAdapter()
        recyclerView.adapter = mAdapter
    }

    abstract fun bindAdapter(): BaseQuickAdapter<GameBean, BaseViewHolder>


    override fun setData(data: HomeGameListBean?) {
        mData = data
        mAdapter?.setNewData(mData?.list)
        titleBar.setTitleText(mData?.name)
        titleBar.setTitleImage(mData?.icon)
    }

    /**
     * Same as setData: it replaces the adapter's list, title text and title image all at once.
     */
    override fun updateData(data: HomeGameListBean?) {
        mData = data
        mAdapter?.setNewData(mData?.list)
        titleBar.setTitleText(mData?.name)
        titleBar.setTitleImage(mData?.icon)
    }

    private fun toStatistics(code : String){
        HttpControl.getInstance().pageView(code)
    }
}
