package com.lantero.game.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text that counts a number up (or down) from one value to another.
 */
public class RunNumTextView extends AppCompatTextView {

    private static final long DEFAULT_MILLIS = 1000;
    private ValueAnimator animator;

    public RunNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Counts from to to, showing the bare number. */
    public void start(int from, int to) {
        start(from, to, DEFAULT_MILLIS);
    }

    /** Counts from to to in durationMillis, showing the bare number. */
    public void start(int from, int to, long durationMillis) {
        run("%s", ValueAnimator.ofInt(from, to).setDuration(durationMillis));
    }

    /** Counts an amount of money from to to, with two decimals. */
    public void start(float from, float to) {
        run("%.2f", ValueAnimator.ofFloat(from, to).setDuration(DEFAULT_MILLIS));
    }

    /** Counts from to to, showing each number through format (one %s). */
    public void start(String format, int from, int to) {
        run(format, ValueAnimator.ofInt(from, to).setDuration(DEFAULT_MILLIS));
    }

    private void run(String format, ValueAnimator counter) {
        if (animator != null) {
            animator.cancel();
        }
        animator = counter;
        animator.addUpdateListener(a -> setText(String.format(format, a.getAnimatedValue())));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.end();
        }
    }
}
