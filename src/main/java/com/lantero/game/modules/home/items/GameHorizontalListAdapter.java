/*
 * Binds GameBean items as icon tiles treated as groups of rowNumbs, showing a left spacer on the
 * first group and a right spacer on the last group. The grouping is only arithmetic on layout
 * position and data size, so changing rowNumbs changes which items get the spacers.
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

public class GameHorizontalListAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {
    int rowNumbs;

    public GameHorizontalListAdapter(@Nullable List<GameBean> data, int rowNumbs) {
        super(R.layout.item_home_game_child_horizonta, data);
        this.rowNumbs = rowNumbs;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_ROUND_IMAGE, mContext, item.getGameSafeIcon(), (ImageView) helper.getView(R.id.iv_home_game_icon), 10);
        helper.setText(R.id.tv_game_item_horizontal_title, item.name);
        helper.setText(R.id.tv_game_item_horizontal_subtitle, item.description);

        // The first group is positions 0 to rowNumbs - 1.
        if (helper.getLayoutPosition() < rowNumbs) {
            helper.setGone(R.id.item_margin_left_view, true);
        } else {
            helper.setGone(R.id.item_margin_left_view, false);
        }
        int totalSize=getData().size();
        // Size of the last, possibly partial group; a rowNumbs of 0 makes this modulo throw. For
        // example, 7 items with rowNumbs 3 give 1, so only position 6 gets the right spacer. With
        // 6 items the result is 0, which is replaced by 3, so positions 3 to 5 get it.
        int lastRowNumbs=totalSize%rowNumbs;
        if(lastRowNumbs==0){lastRowNumbs=rowNumbs;}
        if (helper.getLayoutPosition() >= (totalSize - lastRowNumbs) ) {
            helper.setGone(R.id.item_margin_right_view, true);
        } else {
            helper.setGone(R.id.item_margin_right_view, false);
        }
    }

    public int getRowNumbs() {
        return rowNumbs;
    }

    public void setRowNumbs(int rowNumbs) {
        this.rowNumbs = rowNumbs;
    }
}
