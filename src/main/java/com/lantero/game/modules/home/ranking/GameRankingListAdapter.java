/*
 * Binds ranked games into rows that show a rank number, name, description and icon, with the rank
 * taken from the row's adapter position.
 */
package com.lantero.game.modules.home.ranking;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantero.game.R;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.util.glide.GlideLoadHelper;

import java.util.List;

public class GameRankingListAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    public GameRankingListAdapter(@Nullable List<GameBean> data) {
        super(R.layout.item_game_50, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        helper.setGone(R.id.tv_game_list_number, true);
        // Header rows are subtracted so the count starts at the first game. With no header, the
        // game at layout position 0 shows 4 and the next one shows 5.
        helper.setText(R.id.tv_game_list_number, String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 4));
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_desc, item.description);
        GlideLoadHelper.loadImage(mContext, item.icon, (ImageView) helper.getView(R.id.iv_logo));

    }
}
