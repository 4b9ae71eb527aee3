/*
 * SwipeRefreshLayout with primary and gray indicator colours. It stops intercepting a gesture when
 * the horizontal travel outweighs the downward travel, so sideways swipes reach the child instead
 * of starting a refresh.
 */
package com.lantero.game.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lantero.game.R;

public class PullToRefreshLayout extends SwipeRefreshLayout {

    /**
     * Raw screen coordinates of the last down event, reset to 0 on up.
     */
    float Y = 0.0f;
    float X = 0.0f;

    public PullToRefreshLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public PullToRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeResources(R.color.colorPrimary, R.color.color_gray_99);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                Y = ev.getRawY();
                X = ev.getRawX();
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                //防止横向移动得时候但是出现刷新视图的现象
                if (ev.getRawX() - X > 0) {
                    // Vertical travel here is signed, so an upward move makes it negative and any
                    // sideways movement wins: a down at (100,200) then a move to (160,220) gives
                    // 60 > 20 and is not intercepted, and neither is a move to (101,150).
                    if ((ev.getRawX() - X) > (ev.getRawY() - Y)) {
                        //横向右滑移动
                        return false;
                    }
                } else {
                    if ((X - ev.getRawX()) > ev.getRawY() - Y) {
                        //横向左滑移动
                        return false;
                    }
                }
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                Y = 0;
                X = 0;
                return super.onInterceptTouchEvent(ev);
            // Other actions, such as cancel or a second pointer, are never intercepted and skip
            // the parent's handling.
            default:
                return false;
        }


    }
}
