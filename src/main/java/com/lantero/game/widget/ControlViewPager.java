/*
 * A ViewPager whose swiping can be switched off and which reports drag direction to an optional
 * listener. Direction is detected while intercepting touches, before the scroll check, so the
 * listener still hears moves while paging is disabled. Disabling makes both touch methods return
 * false, which leaves touches to child views.
 */
package com.lantero.game.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控制是否能滑动的viewpager
 */
public class ControlViewPager extends ViewPager {

    /**
     * The distance in pixels a finger must travel from its down point before a direction is
     * reported.
     */
    float trigger = 15;
    PortaitSlideListener lis;
    float y;
    float x;

    private boolean isScrollable = true;

    public ControlViewPager(Context context) {
        super(context);
    }

    public ControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollable) return false;

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lis != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    y = ev.getY();
                    x = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are compared with the down point, not the previous move, so every
                    // later move past 15 px fires again, and vertical directions win over
                    // horizontal ones. For example, down at y=100 then a move to y=120 gives 115 <
                    // 120, so onDown fires.
                    if (y + trigger < ev.getY()) {
                        lis.onDown();
                    } else if (y > ev.getY() + trigger) {
                        lis.onUp();
                    } else if (x > ev.getX() + trigger) {
                        lis.onLeft();
                    } else if (x + trigger < ev.getX()) {
                        lis.onRight();
                    }
                    break;
            }
        }
        if (!isScrollable) return false;

        return super.onInterceptTouchEvent(ev);
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }


    public interface PortaitSlideListener {
        void onUp();

        void onDown();

        void onLeft();

        void onRight();
    }

    public void setOnPortaitSlideListener(PortaitSlideListener lis) {
        this.lis = lis;
    }

}
