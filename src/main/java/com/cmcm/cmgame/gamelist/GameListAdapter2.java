package com.cmcm.cmgame.gamelist;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of games: a game (show type 0) is a row with its name, a tap starts it and tells the
 * listener; a header (show type 100) is a title.
 */
public class GameListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SHOW_TYPE_HEADER = 100;
    private final List<GameInfo> games = new ArrayList<>();
    private final OnGameClickListener listener;

    /** showAd: whether feed ads go between the games; the lists here pass false. */
    public GameListAdapter2(boolean showAd, OnGameClickListener listener) {
        this.listener = listener;
    }

    public interface OnGameClickListener {
        void onGameClick(GameInfo gameInfo);
    }

    /** tabId: the tab the list belongs to, "" for none. */
    public void setData(List<GameInfo> data, String tabId) {
        games.clear();
        games.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public int getItemViewType(int position) {
        return games.get(position).getShowType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(24, 24, 24, 24);
        view.setGravity(viewType == SHOW_TYPE_HEADER ? Gravity.START : Gravity.CENTER_VERTICAL);
        if (viewType == SHOW_TYPE_HEADER) {
            view.setTextSize(16);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GameInfo game = games.get(position);
        ((TextView) holder.itemView).setText(game.getName());
        if (game.getShowType() == SHOW_TYPE_HEADER) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ClickUtils.startGame(game, null);
                if (listener != null) {
                    listener.onGameClick(game);
                }
            }
        });
    }
}
