/*
 * Binds GameBean items as cards whose tint cycles through three colors by position. convert loads
 * the small icon and picks a color from the layout position modulo 3. It applies that color as a
 * filter on the background image and as the play button's text color, then fills in the name and
 * play count.
 */
package com.lantero.game.modules.home.items;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantero.game.R;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.util.glide.GlideLoadHelper;

import java.util.List;

public class GameChoicenessAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    public GameChoicenessAdapter(@Nullable List<GameBean> data) {
        super(R.layout.item_home_game_child_choiceness, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.SMAIL_IMAGE, mContext, item.getGameSafeIcon(), (ImageView) helper.getView(R.id.iv_game_logo));
        ImageView rectImage = helper.getView(R.id.iv_list_bg);
        // GRAY is kept only when the remainder matches no case, which happens for a negative
        // position because Java's % keeps the sign.
        int colorValue = Color.GRAY;
        // For example, position 4 gives 4 % 3 = 1 and the yellow color, while position 6 gives 0
        // and the 0FCEAE blue.
        switch (helper.getLayoutPosition() % 3) {
            case 0: {
                colorValue = mContext.getResources().getColor(R.color.color_blue_0FCEAE);

            }
            break;
            case 1: {
                colorValue = mContext.getResources().getColor(R.color.color_yellow_FA983D);
            }
            break;
            case 2: {
                colorValue = mContext.getResources().getColor(R.color.color_blue_3FA0F9);
            }
            break;
        }
        rectImage.setColorFilter(colorValue);

        helper.setText(R.id.tv_game_name, item.name);
        helper.setText(R.id.tv_game_play_num, item.getPlayNumUnit(mContext));
        helper.setTextColor(R.id.btn_game_play_btn, colorValue);
    }
}
