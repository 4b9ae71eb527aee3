/*
 * Binds GameBean items into the item_home_game_child_baoqu layout. Each row loads the rectangular
 * safe icon as a big image, then sets the game name and a play count text that the bean formats
 * using the context.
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

public class GameBaoquStyleAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    public GameBaoquStyleAdapter(@Nullable List<GameBean> data) {
        super(R.layout.item_home_game_child_baoqu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE, mContext, item.getGameSafeIconRect(), (ImageView) helper.getView(R.id.iv_home_game_baoqu));
        // Both texts are set in one chained call, because setText returns the holder.
        helper.setText(R.id.tv_game_name, item.name)
                .setText(R.id.tv_game_play_num, item.getPlayNumUnit(mContext));
    }
}
