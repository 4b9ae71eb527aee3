// Stand-in for hongyang's FlowLayout 1.0.x (com.zhy.view.flowlayout), which no registry here serves.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes the view of each tag. */
public abstract class TagAdapter<T> {
    private final List<T> tags;

    public TagAdapter(List<T> tags) {
        this.tags = tags;
    }

    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    public T getItem(int position) {
        return tags.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
