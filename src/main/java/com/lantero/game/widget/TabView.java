/*
 * Draws evenly spaced titles and a strip, either a line or a dot, that slides between them. index
 * sets the title colours. stripPosition, a fractional tab count, drives the strip, and setTabIndex
 * animates it towards index. A tap, a direct call or a page selection on the bound ViewPager all
 * go through setTabIndex, which also turns the pager when needed. The pager's callbacks are passed
 * on to an optional listener.
 */
package com.lantero.game.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of tab titles with a strip under (or over) the active one, bound to a ViewPager: a tap on
 * a title turns the pager, and turning the pager moves the strip.
 */
public class TabView extends View {

    public enum StripType { LINE, POINT }

    public enum StripGravity { BOTTOM, TOP }

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF strip = new RectF();
    private String[] titles = new String[0];
    private float titleSize = 40;
    private int stripColor = 0xFF000000;
    private float stripWeight = 8;
    private float stripFactor = 2;
    private StripType stripType = StripType.LINE;
    private StripGravity stripGravity = StripGravity.BOTTOM;
    private float cornersRadius;
    private int animationDuration = 200;
    private int inactiveColor = 0xFF888888;
    private int activeColor = 0xFF000000;
    private int index;
    /** Where the strip stands, in tabs (0.5 is between the first and second). */
    private float stripPosition;
    private ValueAnimator animator;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public String[] getTitles() {
        return titles;
    }

    /**
     * The array is held as given and index is left as it was, so if index falls past the new
     * titles, no title is coloured active.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        invalidate();
    }

    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        invalidate();
    }

    public int getStripColor() {
        return stripColor;
    }

    public void setStripColor(int stripColor) {
        this.stripColor = stripColor;
        invalidate();
    }

    public float getStripWeight() {
        return stripWeight;
    }

    public void setStripWeight(float stripWeight) {
        this.stripWeight = stripWeight;
        invalidate();
    }

    /** The strip is the tab's width divided by this. */
    public float getStripFactor() {
        return stripFactor;
    }

    public void setStripFactor(float stripFactor) {
        this.stripFactor = stripFactor;
        invalidate();
    }

    public StripType getStripType() {
        return stripType;
    }

    public void setStripType(StripType stripType) {
        this.stripType = stripType;
        invalidate();
    }

    public StripGravity getStripGravity() {
        return stripGravity;
    }

    public void setStripGravity(StripGravity stripGravity) {
        this.stripGravity = stripGravity;
        invalidate();
    }

    public int getActiveColor() {
        return activeColor;
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
        invalidate();
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        invalidate();
    }

    public void setCornersRadius(float cornersRadius) {
        this.cornersRadius = cornersRadius;
        invalidate();
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /** Makes index the active tab; force moves the strip at once instead of animating. */
    public void setTabIndex(int index, boolean force) {
        this.index = index;
        // Cancelling first stops a running slide from overwriting stripPosition after the new
        // target is set.
        if (animator != null) {
            animator.cancel();
        }
        if (force) {
            stripPosition = index;
            invalidate();
        } else {
            // The animation starts from wherever the strip stands, so a tap mid-slide carries on
            // smoothly, for example from 0.4 to 2 over animationDuration ms.
            animator = ValueAnimator.ofFloat(stripPosition, index).setDuration(animationDuration);
            animator.addUpdateListener(a -> {
                stripPosition = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
        // The currentItem check ends the round trip through onPageSelected, which calls
        // setTabIndex again with the same index.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Each call adds another listener rather than replacing one. The pager's current page isn't
     * read here, so the strip stays put until a page is selected or setTabIndex is called.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // For a swipe, the pager is already on position, so the check in setTabIndex skips
                // setCurrentItem.
                setTabIndex(position, false);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && titles.length > 0) {
            // The tab comes from the touch x: on a 600px view with 3 titles, each tab is 200px, so
            // x 450 gives tab 2. Clamping covers touches that end outside the view.
            int tab = (int) (event.getX() / (getWidth() / (float) titles.length));
            setTabIndex(Math.max(0, Math.min(titles.length - 1, tab)), false);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.length;
        titlePaint.setTextSize(titleSize);
        // This centres the text vertically. Ascent is negative, so subtracting half of descent
        // plus ascent moves the baseline down from the middle by half the glyph box.
        float baseline = getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            // Only an exact match with index takes activeColor, so the title switches at once
            // while the strip is still sliding.
            titlePaint.setColor(i == index ? activeColor : inactiveColor);
            canvas.drawText(titles[i], tabWidth * i + tabWidth / 2, baseline, titlePaint);
        }
        stripPaint.setColor(stripColor);
        // The centre comes from the fractional position: with 200px tabs, stripPosition 1.5 gives
        // 400, the border between the second and third tabs.
        float center = tabWidth * stripPosition + tabWidth / 2;
        // BOTTOM puts the strip's top stripWeight above the bottom edge, while TOP starts it at 0.
        float top = stripGravity == StripGravity.BOTTOM ? getHeight() - stripWeight : 0;
        if (stripType == StripType.POINT) {
            // A POINT is a dot of diameter stripWeight, centred in the strip's band; stripFactor
            // and cornersRadius don't apply to it.
            canvas.drawCircle(center, top + stripWeight / 2, stripWeight / 2, stripPaint);
        } else {
            // This is half the LINE width: 200px tabs with factor 2 give 50, so the strip spans
            // 100px around the centre.
            float half = tabWidth / stripFactor / 2;
            strip.set(center - half, top, center + half, top + stripWeight);
            canvas.drawRoundRect(strip, cornersRadius, cornersRadius, stripPaint);
        }
    }
}
