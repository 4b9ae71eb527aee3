/*
 * Binds GameBean items as play history entries from the item_home_game_child_history layout.
 * convert only loads the game's safe icon as a small image and sets no texts.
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

public class GamePlayHistoryAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    public GamePlayHistoryAdapter(@Nullable List<GameBean> data) {
        super(R.layout.item_home_game_child_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.SMAIL_IMAGE, mContext, item.getGameSafeIcon(), (ImageView) helper.getView(R.id.iv_game_logo));
    }
}
