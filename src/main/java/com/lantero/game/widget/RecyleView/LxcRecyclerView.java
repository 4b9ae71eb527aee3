package com.lantero.game.widget.RecyleView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView set up by layout type (list or grid, either direction) and by dividers in dp.
 */
public class LxcRecyclerView extends RecyclerView {

    public enum LayoutType {
        VERTICAL, HORIZONTAL, GRID_VERTICAL, GRID_HORIZONTAL
    }

    public LxcRecyclerView(Context context) {
        this(context, null);
    }

    public LxcRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context)); // a vertical list until setLayoutType
    }

    /** spanCount is the number of columns (or rows) of a grid; lists ignore it. */
    public void setLayoutType(LayoutType type, int spanCount) {
        switch (type) {
            case HORIZONTAL:
                setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                break;
            case GRID_VERTICAL:
                setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, spanCount), GridLayoutManager.VERTICAL, false));
                break;
            case GRID_HORIZONTAL:
                setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, spanCount), GridLayoutManager.HORIZONTAL, false));
                break;
            default:
                setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    /** Adds a divider of dp on the given sides of each item. */
    public void setDivider(float dp, LxcRecyclerDecoration.IntervalType type) {
        addItemDecoration(new LxcRecyclerDecoration((int) (dp * getResources().getDisplayMetrics().density + 0.5f), type));
    }

    /** Flings stop with an item at the centre, one page at a time. */
    public void openPagerSnap() {
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** Flings slide freely and settle with the nearest item at the centre. */
    public void openSlideSnap() {
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
