/*
 * Shows a leaderboard in a RecyclerView, one row per RankBean.ListBean, with the bean's id as the
 * name, its score, and its place. The list is held by reference and read by getItemCount and
 * onBindViewHolder, so setRankList is the way to swap it, because it also triggers a full rebind.
 * Places one to three get a drawable badge, and every later place gets a numeric label instead.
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

import com.lanrenia.gamebox.R;
import com.lanrenia.gamebox.data.bean.RankBean;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount reports zero and onBindViewHolder is never called.
     */
    private List<RankBean.ListBean> rankList;


    public RankAdapter(Context context, List<RankBean.ListBean> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        RankBean.ListBean bean = rankList.get(position);
        // Null or empty id and score values clear the text view, so a recycled row shows nothing
        // from its previous entry.
        if (!TextUtils.isEmpty(bean.getId())) {
            holder.nameView.setText(bean.getId());
        } else {
            holder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(bean.getScore())) {
            holder.scoreView.setText(bean.getScore());
        } else {
            holder.scoreView.setText("");
        }
        // The place comes from the adapter position, not from the bean, so the list must already
        // be in rank order. Positions 0, 1 and 2 hide the number and show the matching badge, and
        // every later position does the reverse.
        switch (position){
            case 0:
                holder.rankView.setVisibility(View.INVISIBLE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(R.drawable.sdk11558_ic_no_1);
                break;
            case 1:
                holder.rankView.setVisibility(View.INVISIBLE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(R.drawable.sdk11558_ic_no_2);
                break;
            case 2:
                holder.rankView.setVisibility(View.INVISIBLE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(R.drawable.sdk11558_ic_no_3);
                break;
            default:
                // Place is the position plus one, so position 3 shows "4". The icon is hidden but
                // still reset to the first badge.
                holder.rankView.setVisibility(View.VISIBLE);
                holder.rankIcon.setVisibility(View.INVISIBLE);
                holder.rankIcon.setImageResource(R.drawable.sdk11558_ic_no_1);
                holder.rankView.setText(String.valueOf(position+1));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a null list is never indexed.
        return rankList == null ? 0 : rankList.size();
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sdk11558_item_rv_rank, null);
        return new RankViewHolder(view);
    }

    /**
     * Holds the four row views, found once when the holder is created, so each bind only sets
     * values.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView scoreView;
        private TextView rankView;
        private ImageView rankIcon;

        public RankViewHolder(@NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            scoreView = view.findViewById(R.id.tv_score);
            rankView = view.findViewById(R.id.tv_rank);
            rankIcon = view.findViewById(R.id.iv_rank);
        }
    }

    /**
     * Replaces the list reference and redraws every row, and passing null empties the list.
     */
    public void setRankList(List<RankBean.ListBean> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }
}
