/*
 * Fills a scrolling ViewFlipper on the home screen with one row per entry of a HomeGameListBean,
 * and opens a task game detail screen when a row's play button is tapped. setData builds each row
 * from its own layout, binds the icon, title, reward text and button label, and stores the entry
 * as the button's tag. onClick later reads that tag back to get the game id, so the two methods
 * share data only through view tags.
 */
package com.lantero.game.modules.home.items

import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.HomeGameListBean
import com.lantero.game.modules.home.BaseHomeItem
import com.lantero.game.modules.home.TaskGameDetailFragment
import com.lantero.game.util.glide.GlideLoadHelper

class RewardMissionItem(val mContext: BaseActivity) :BaseHomeItem(mContext),View.OnClickListener {
    override fun bindLayout(): Int {
        return R.layout.item_home_game_reward_mission
    }

    override fun onCreateView() {

    }

    override fun updateData(data: HomeGameListBean?) {

    }

    override fun setData(data: HomeGameListBean?) {
        data?.let {
            for (bean in it.list) {
                // Rows are only built once layoutView exists; if it is null every entry is skipped
                // and the flipper gets no rows.
                layoutView?.let { view ->
                    val inflate = View.inflate(mContext, R.layout.item_home_game_scroll_reward_mission, null)
                    GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE,mContext,bean.taskGameIcon,inflate.findViewById(R.id.iv_game_icon))
                    inflate.findViewById<TextView>(R.id.tv_game_name).text = bean.title
                    inflate.findViewById<TextView>(R.id.tv_game_profit).text = bean.rewardNumStr
                    inflate.findViewById<TextView>(R.id.tv_game_play).text = bean.btn_text
                    // The entry is kept on the button so onClick can recover it later without
                    // tracking row positions.
                    inflate.findViewById<TextView>(R.id.tv_game_play).tag = bean
                    inflate.findViewById<TextView>(R.id.tv_game_play).setOnClickListener(this)
                    view.findViewById<ViewFlipper>(R.id.vf_game).addView(inflate)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_game_play -> {
                // A button with no tag does nothing; otherwise the tag is cast to GameBean, so
                // entries must be of that type for the id lookup to succeed.
                val tag = v.tag
                tag?.let {
                    TaskGameDetailFragment.start(context,(it as GameBean).id)
                }

            }

        }
    }

}
