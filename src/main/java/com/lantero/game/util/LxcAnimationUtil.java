/*
 * Holds one view and animates its background between two ARGB colours over a duration in
 * milliseconds, blending each channel with ArgbEvaluator.
 */
package com.lantero.game.util;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animates a view's background from one colour to another.
 */
public class LxcAnimationUtil {

    private final View view;

    public LxcAnimationUtil(View view) {
        this.view = view;
    }

    public void startGradientColors(int duration, int fromColor, int toColor) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(duration);
        // Each frame sets the blended colour. No reference to the animator is kept, so it can't be
        // cancelled from here.
        animator.addUpdateListener(animation -> view.setBackgroundColor((Integer) animation.getAnimatedValue()));
        animator.start();
    }
}
