/*
 * Offsets each cell of a grid so that every gap between columns adds up to horizontalSpacing and
 * the outer edges get none.
 */
package com.cmcm.cmgame.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even gaps between a grid's items: horizontal between columns, vertical below rows. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int spanCount;

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing, int spanCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        outRect.left = column * horizontalSpacing / spanCount;
        // With spacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0, so each gap is 20+10 or 10+20.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // Every row, the last included, gets the bottom gap.
        outRect.bottom = verticalSpacing;
    }
}
