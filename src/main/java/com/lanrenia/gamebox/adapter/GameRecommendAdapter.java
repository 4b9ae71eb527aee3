/*
 * Displays a list of GameInfo entries as clickable tiles with a name and a square icon, fetching
 * the icon through the image loader held by the GameSdk singleton. A caller reacts to taps by
 * registering an OnBtnClickListener, which receives this adapter, the tapped view and the row's
 * current position. setGameList swaps the data and rebinds every row.
 */
package com.lanrenia.gamebox.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.gamebox.GameSdk;
import com.lanrenia.gamebox.R;
import com.lanrenia.gamebox.data.bean.GameInfo;

import java.util.List;

public class GameRecommendAdapter extends RecyclerView.Adapter<GameRecommendAdapter.CloseGameViewHolder> {

    private Context             context;
    private List<GameInfo>      gameList;
    /**
     * Null until setOnBtnClickListener is called, and read when a tap happens, so a listener set
     * after binding still applies to rows already on screen.
     */
    private OnBtnClickListener  listener = null;


    public GameRecommendAdapter(Context context, List<GameInfo> gameList) {
        this.context = context;
        this.gameList = gameList;
    }


    @Override
    public int getItemCount() {
        return gameList == null ? 0 : gameList.size();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public void setGameList(List<GameInfo> gameList) {
        this.gameList = gameList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CloseGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sdk11558_item_rv_close_game, null);
        return new CloseGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CloseGameViewHolder holder, int position) {
        GameInfo info = gameList.get(position);
        // A null entry leaves the row cleared, with no text, icon or click handler set for it.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getGameName())) {
                holder.nameView.setText(info.getGameName());
            } else {
                holder.nameView.setText(null);
            }
            if (!TextUtils.isEmpty(info.getGameSquareIcon())) {
                // Loading is skipped when the icon URL is null or empty, and the view's image is
                // cleared instead.
                GameSdk.getInstance().getImageLoader().loadImage(context, holder.iconView, info.getGameSquareIcon());
            } else {
                holder.iconView.setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // it follows later moves. It can be RecyclerView.NO_POSITION while the row
                        // is being removed.
                        listener.onBtnClick(GameRecommendAdapter.this, view, holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.nameView.setText(null);
            holder.iconView.setImageDrawable(null);
            holder.itemView.setOnClickListener(null);
        }

    }

    static class CloseGameViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        public CloseGameViewHolder(@NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_game_name);
            iconView = view.findViewById(R.id.iv_game_icon);
        }
    }

    /**
     * Callback for row taps, where the position indexes the list most recently given to the
     * adapter.
     */
    public interface OnBtnClickListener {
        void onBtnClick(RecyclerView.Adapter adapter, View view, int position);
    }

}
