/*
 * Shows a menu of PublicBean names with one entry highlighted. selectIndex holds the highlighted
 * position, and setSelectIndex stores a new value and rebinds every row. convert compares each
 * row's layout position with selectIndex to decide whether the selection tip shows and which text
 * color is used.
 */
package com.lantero.game.modules.home.classify;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantero.game.R;
import com.lantero.game.data.bean.PublicBean;

import java.util.List;

public class GameClassifyMenuAdapter extends BaseQuickAdapter<PublicBean, BaseViewHolder> {

    /**
     * Starts at -1, which is below any list index, so no entry is highlighted until setSelectIndex
     * is called.
     */
    private int selectIndex = -1;

    public GameClassifyMenuAdapter(@Nullable List<PublicBean> data) {
        super(R.layout.item_game_classify_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicBean item) {
        helper.setText(R.id.item_text, item.name);

        if (selectIndex == helper.getLayoutPosition()) {
            helper.setGone(R.id.item_select_tip, true);
            helper.setTextColor(R.id.item_text, mContext.getResources().getColor(R.color.base_title_text_color));
        } else {
            helper.setGone(R.id.item_select_tip, false);
            helper.setTextColor(R.id.item_text, mContext.getResources().getColor(R.color.color_gray_99));
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Rebinding every row is what clears the tip on the previously selected entry as well as
        // drawing it on the new one.
        notifyDataSetChanged();
    }
}
