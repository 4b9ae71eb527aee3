/*
 * Binds each GameBean into a row of the item_game_50 layout. The base adapter inflates that layout
 * for each row and calls convert, which loads the safe icon through GlideLoadHelper and fills in
 * the name and description texts.
 */
package com.lantero.game.modules.home;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantero.game.R;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.util.glide.GlideLoadHelper;

import java.util.List;

public class GameListAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    public GameListAdapter(@Nullable List<GameBean> data) {
        super(R.layout.item_game_50, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        GlideLoadHelper.loadImage(mContext, item.getGameSafeIcon(), (ImageView) helper.getView(R.id.iv_logo));
        // setText returns the holder, so both texts are set in one chained call.
        helper.setText(R.id.tv_desc, item.description)
                .setText(R.id.tv_name, item.name);
    }
}
