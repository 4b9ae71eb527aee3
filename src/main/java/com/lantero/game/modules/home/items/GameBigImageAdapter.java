/*
 * Binds GameBean items as large rounded cover cards with a slogan, optionally adding a bottom bar
 * with icon, name and play count. The hasGameBottomBar flag is read on each bind to decide whether
 * that bar is shown and filled. The row's layout position decides whether the left and right
 * spacer views appear, so only the two ends of the list get outer margins.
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

public class GameBigImageAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    boolean hasGameBottomBar = false;

    public GameBigImageAdapter(@Nullable List<GameBean> data, boolean hasGameBottomBar) {
        super(R.layout.item_home_game_child_big_image, data);
        this.hasGameBottomBar = hasGameBottomBar;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {

        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_ROUND_IMAGE, mContext, item.banner_cover, (ImageView) helper.getView(R.id.iv_home_game_cover), 10);
        helper.setText(R.id.tv_home_game_subtitle, item.slogan);

        // With setGone, true makes the view visible and false removes it from the layout, so the
        // bar's icon and texts are set only when the bar is shown.
        if (hasGameBottomBar) {
            helper.setGone(R.id.ll_list_item_layout, true);
            GlideLoadHelper.loadImage(mContext, item.getGameSafeIcon(), (ImageView) helper.getView(R.id.iv_home_game_icon));
            helper.setText(R.id.tv_game_item_horizontal_title, item.name)
                    .setText(R.id.tv_game_item_horizontal_subtitle, item.getPlayNumUnit(mContext));
        } else {
            helper.setGone(R.id.ll_list_item_layout, false);
        }

        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.home_margin_left_view, true);
        } else {
            helper.setGone(R.id.home_margin_left_view, false);
        }
        // Compares position + 1 with the data size. With 4 items only position 3 shows the right
        // spacer; with a single item, position 0 shows both spacers.
        if (helper.getLayoutPosition() + 1 == getData().size()) {
            helper.setGone(R.id.home_margin_right_view, true);
        } else {
            helper.setGone(R.id.home_margin_right_view, false);
        }

    }

    public boolean isHasGameBottomBar() {
        return hasGameBottomBar;
    }

    public void setHasGameBottomBar(boolean hasGameBottomBar) {
        // Only stores the flag, so rows already on screen keep their bar state until they are
        // bound again.
        this.hasGameBottomBar = hasGameBottomBar;
    }
}
