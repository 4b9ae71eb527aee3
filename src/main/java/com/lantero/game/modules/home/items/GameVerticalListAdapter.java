/*
 * Binds GameBean items into a vertical list whose row content depends on a ListType set after
 * construction. setGameType stores the type and rebinds all rows, and convert then branches on it.
 * Normal games show name, icon and play count; task games read their name and icon from the nested
 * detail data; money reward games show name, icon and the reward view. With no type set, rows only
 * hide both optional views.
 */
package com.lantero.game.modules.home.items;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantero.game.R;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.util.glide.GlideLoadHelper;

import java.util.List;

public class GameVerticalListAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    /**
     * Null until setGameType is called, because the constructor leaves it unset.
     */
    private GameVerticalListItem.ListType gameType;

    public GameVerticalListAdapter(@Nullable List<GameBean> data) {
        super(R.layout.item_home_game_child_vertical, data);
    }

    public GameVerticalListItem.ListType getGameType() {
        return gameType;
    }

    /**
     * Returns this so the call can be chained onto the constructor, and the rebind makes rows
     * already on screen switch to the new type.
     */
    public GameVerticalListAdapter setGameType(GameVerticalListItem.ListType gameType) {
        this.gameType = gameType;
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        if (gameType != null) {
            switch (gameType) {
                case NORMAL_GAME: {
                    helper.setText(R.id.tv_game_name, item.name);
                    helper.setGone(R.id.tv_money_reward, false);
                    helper.setGone(R.id.tv_play_num_tip, true);
                    helper.setTextColor(R.id.tv_play_num_tip, mContext.getResources().getColor(R.color.base_subtitle_text_color));
                    helper.setText(R.id.tv_play_num_tip, item.getPlayNumUnit(mContext));
                    GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.SMAIL_IMAGE, mContext, item.getGameSafeIcon(), (ImageView) helper.getView(R.id.iv_game_logo));
                    break;
                }
                case TASK_GAME: {
                    // Task entries take their name from item.detail.game_data instead of
                    // item.name, and their icon from getTaskGameIcon.
                    helper.setText(R.id.tv_game_name, item.detail.game_data.name);
                    helper.setGone(R.id.tv_money_reward, true);
                    helper.setGone(R.id.tv_play_num_tip, false);
                    GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.SMAIL_IMAGE, mContext, item.getTaskGameIcon(), (ImageView) helper.getView(R.id.iv_game_logo));
                    break;
                }
                case MONEY_REWARD_GAME: {
                    helper.setText(R.id.tv_game_name, item.name);
                    helper.setGone(R.id.tv_money_reward, true);
                    helper.setGone(R.id.tv_play_num_tip, false);
                    GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.SMAIL_IMAGE, mContext, item.getGameSafeIcon(), (ImageView) helper.getView(R.id.iv_game_logo));
                    break;
                }
            }
        } else {

            // Without a type, name and icon are not set here, so a recycled row keeps whatever
            // name and icon it last showed.
            helper.setGone(R.id.tv_money_reward, false);
            helper.setGone(R.id.tv_play_num_tip, false);

        }
    }
}
