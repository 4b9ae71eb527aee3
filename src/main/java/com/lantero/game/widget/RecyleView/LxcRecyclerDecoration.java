/*
 * Reserves spacing around each RecyclerView item by filling the offsets rectangle that
 * RecyclerView leaves empty around a child. Each instance is fixed at construction to one of two
 * modes. In the first, a single space value goes on the edges that an IntervalType picks. In the
 * second, four separate per-edge values go on every item. getItemOffsets checks the mode flag on
 * each call and writes only the edges that mode covers.
 */
package com.lantero.game.widget.RecyleView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线实现类
 */
public class LxcRecyclerDecoration extends RecyclerView.ItemDecoration{

    /**
     * Read only when hastype is true; set, together with space, by the two-argument constructor.
     */
    private IntervalType type;
    private int space;//分割线的偏移量
    /**
     * Per-edge offsets in pixels, read only when hastype is false.
     */
    int left,right,buttom,top;
    /**
     * Picks which constructor's fields getItemOffsets uses; each constructor sets it.
     */
    private boolean hastype = true;

    //分割线所在的方向
    public enum IntervalType{
        LEFT,RIGHT,TOP,BUTTOM,
        LEFT_RIGHT,TOP_BUTTOM,
        TOP_LEFT,TOP_RIGHT,BUTTOM_RIGHT,BUTTOM_LEFT,
        ALL,ALL_GRID,ALL_GRID_MEAN,
    }


    public LxcRecyclerDecoration(int space, IntervalType type) {
        hastype = true;
        this.space = space;
        this.type = type;
    }

    /**
     * 不限定方向,多个分割线可以同时存在
     * @param left 左边的偏移量
     * @param top 上边的偏移量
     * @param right 右边的偏移量
     * @param buttom 底部偏移量
     */
    public LxcRecyclerDecoration(int left, int top, int right, int buttom) {
        this.hastype = false;
        this.left = left;
        this.right = right;
        this.top = top;
        this.buttom = buttom;
    }

    /**
     * RecyclerView calls this for each child during layout, and the values left in outRect become
     * the gap reserved on each side of that child.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(hastype){
            switch (this.type){
                //每个item的左边有分割线
                case LEFT:
                    outRect.left = space;
                    break;
                //每个item的右边有分割线
                case RIGHT:
                    outRect.right = space;
                    break;
                //每个item的上边有分割线
                case TOP:
                    outRect.top = space;
                    break;
                case BUTTOM:
                    outRect.bottom = space;
                    break;
                //每个item的左右都有
                case LEFT_RIGHT:
                    outRect.left = outRect.right = space;
                    break;
                case TOP_BUTTOM:
                    outRect.top = outRect.bottom = space;
                    break;
                case TOP_LEFT:
                    outRect.top = outRect.left = space;
                    break;
                case TOP_RIGHT:
                    outRect.top = outRect.right = space;
                    break;
                case BUTTOM_RIGHT:
                    outRect.right = outRect.bottom = space;
                    break;
                case BUTTOM_LEFT:
                    outRect.left = outRect.bottom = space;
                    break;
                //每一个Item的左右上下都有，这样就形成了一个Grid，显示网格的效果
                case ALL_GRID:
                    outRect.left = outRect.right = outRect.bottom = outRect.top = space;
                    break;
                //这种情况为了让每个网格的间隔相等。说干脆点就是让每个网格看起来很均称。
                case ALL_GRID_MEAN:
                    // Each item gets half the space on its left and right, so two neighbours end
                    // up a full space apart. For space 20 that is 10 + 10 = 20 between columns and
                    // 10 at the outer edges. Rows are separated only by the top offset of 20,
                    // since the bottom is 0.
                    outRect.left = outRect.right =  space/2;
                    outRect.bottom =  0;
                    outRect.top =  space;
                     break;
                default:
                    // ALL has no case of its own and lands here with left, right and bottom. Only
                    // the item at adapter position 0 also gets a top offset, so the list opens
                    // with the same gap that later items get from their bottom offsets.
                    outRect.left = outRect.right = outRect.bottom = space;
                    //设置第一个item的顶部分割线，可以使recyclerview 的内容 top都能保证具有完善的间隔区域。
                    if(parent.getChildPosition(view)==0){
                        outRect.top = space;
                    }
                    break;
            }
        }else {
            // Every item gets the same four offsets, with no check of its position.
            outRect.left = left;
            outRect.right = right;
            outRect.bottom = buttom;
            outRect.top = top;
        }
    }
}
