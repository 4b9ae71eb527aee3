/*
 * Shows the ad SDK's dislike reasons as a list inside a dialog and passes the tapped reason to a
 * registered listener. The constructor flattens nested reasons into leaf entries. onCreate binds
 * them through the inner adapter to the list view from the custom layout.
 */
package com.cmcm.cmgame.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    /**
     * Holds leaf reasons only, in their original order. It is never null, because
     * flattenFilterWords always returns a new list.
     */
    final List<FilterWord> filterWords;

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenFilterWords(filterWords);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view id is the same one returned by getTTDislikeListViewIds.
        TTDislikeListView listView = findViewById(R.id.cmgame_sdk_lv_dislike_custom);
        listView.setAdapter(new DislikeAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener check, so every tap closes it even
                // when no listener is set.
                DislikeDialog.this.dismiss();
                if (listener != null) {
                    FilterWord word = null;
                    // A failed lookup or cast leaves word null, and the listener is still called
                    // with null.
                    try {
                        word = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable e) {
                    }
                    listener.onSelected(word);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_dialog_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.cmgame_sdk_lv_dislike_custom};
    }

    class DislikeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call and convertView is not reused. Each row is
            // black, centered text with 40 px padding on all sides.
            TextView dislikeTv = new TextView(getContext());
            dislikeTv.setPadding(40, 40, 40, 40);
            dislikeTv.setTextColor(Color.BLACK);
            dislikeTv.setGravity(Gravity.CENTER);
            FilterWord filterWord = (FilterWord) getItem(position);
            // A null item shows the fixed fallback label instead of a reason name.
            dislikeTv.setText(filterWord != null ? filterWord.getName() : "不喜欢");
            return dislikeTv;
        }
    }

    /**
     * Set through setDislikeListener. While it is null, taps only dismiss the dialog.
     */
    private DislikeListener listener;

    public void setDislikeListener(DislikeListener listener) {
        this.listener = listener;
    }

    public interface DislikeListener {
        void onSelected(FilterWord word);
    }

    /**
     * 拉平广告过滤词的子数据项
     *
     * @param filterWordList 广告过滤词数据项
     * @return 获取数据项中的子数据项
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWordList) {
        // Recurses into each item that has second-level options and keeps only items without them,
        // so [A, B{B1, B2}, C] becomes [A, B1, B2, C]. A null input yields an empty list, and a
        // null element would throw.
        List<FilterWord> resultFilterWordList = new ArrayList<>();
        if (filterWordList != null) {
            for (FilterWord word : filterWordList) {
                if (word.hasSecondOptions()) {
                    resultFilterWordList.addAll(flattenFilterWords(word.getOptions()));
                } else {
                    resultFilterWordList.add(word);
                }
            }
        }

        return resultFilterWordList;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
}
