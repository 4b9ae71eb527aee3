/*
 * Binds play-history games into rows that have a batch-delete mode. When batch mode is on, each
 * row swaps its start button for a checkbox, and the checkbox image shows whether the game id is
 * in selectList. setItemChecked and setBatchDelete change that state and then redraw every row, so
 * convert always reads the current mode and selection.
 */
package com.lantero.game.modules.home.playhistory;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantero.game.R;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.util.glide.GlideLoadHelper;

import java.util.List;
import java.util.TreeSet;

public class PlayHistoryAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {

    private boolean isBatchDelete = false;
    /**
     * Holds the game ids chosen for deletion. Because it is a set, checking the same id twice
     * keeps one entry. Switching batch mode off does not clear it.
     */
    private TreeSet<Integer> selectList = new TreeSet<>();
    public PlayHistoryAdapter(@Nullable List<GameBean> data) {
        super(R.layout.item_game_50, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        GlideLoadHelper.loadImage(mContext, item.getGameSafeIcon(), (ImageView) helper.getView(R.id.iv_logo));
        helper
                .setText(R.id.tv_desc, item.description)
                .setText(R.id.tv_name, item.name);

        if (isBatchDelete) {
            // setGone with true makes a view visible and with false makes it gone, so in batch
            // mode the checkbox shows and the start button hides.
            helper.setGone(R.id.cb_item, true)
                    .setGone(R.id.btn_start_play, false);
            if (selectList.contains(item.id)) {
                helper.setBackgroundRes(R.id.cb_item, R.drawable.ic_checkbox_true);
            } else {
                helper.setBackgroundRes(R.id.cb_item, R.drawable.ic_checkbox_false);
            }
        } else {
            helper.setGone(R.id.cb_item, false)
                    .setGone(R.id.btn_start_play, true);
        }
    }

    /**
     * Returns the live set, so a caller that changes it must also refresh the list for the rows to
     * match.
     */
    public TreeSet<Integer> getSelectList() {
        return selectList;
    }

    public void setItemChecked(boolean isChecked, int gameId) {
        if (isChecked) {
            selectList.add(gameId);
        } else {
            selectList.remove(gameId);
        }
        this.notifyDataSetChanged();
    }

    public boolean isBatchDelete() {
        return isBatchDelete;
    }

    public void setBatchDelete(boolean batchDelete) {
        isBatchDelete = batchDelete;
        this.notifyDataSetChanged();
    }
}
