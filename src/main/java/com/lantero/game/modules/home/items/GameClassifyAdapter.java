/*
 * Binds GameBean items as classify tiles. convert sets the name, loads the item's icon field
 * directly as a small image, and gives the row one of five background drawables. The drawable is
 * chosen by layout position modulo 5, so backgrounds repeat every five rows.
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

public class GameClassifyAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    public GameClassifyAdapter(@Nullable List<GameBean> data) {
        super(R.layout.item_home_game_child_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        helper.setText(R.id.tv_game_classify_name, item.name);
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.SMAIL_IMAGE, mContext, item.icon, (ImageView) helper.getView(R.id.tv_game_classify_logo));

        // For example, position 7 gives 7 % 5 = 2 and img_home_classify_bg_3, while position 10
        // gives 0 and bg_1. A negative position matches no case, so the recycled view keeps
        // whatever background it had before.
        switch (helper.getLayoutPosition() % 5) {
            case 0: {
                helper.itemView.setBackgroundResource(R.drawable.img_home_classify_bg_1);
                break;
            }
            case 1: {
                helper.itemView.setBackgroundResource(R.drawable.img_home_classify_bg_2);
                break;
            }
            case 2: {
                helper.itemView.setBackgroundResource(R.drawable.img_home_classify_bg_3);
                break;
            }
            case 3: {
                helper.itemView.setBackgroundResource(R.drawable.img_home_classify_bg_4);
                break;
            }
            case 4: {
                helper.itemView.setBackgroundResource(R.drawable.img_home_classify_bg_5);
                break;
            }

        }

    }
}
