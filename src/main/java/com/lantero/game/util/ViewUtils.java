/*
 * Converts between dp, sp and pixels with the density read from the context's current display
 * metrics.
 */
package com.lantero.game.util;

import android.content.Context;

/**
 * Unit conversions in the display's current density.
 */
public class ViewUtils {

    public static float dip2px(Context context, float dp) {
        // The added 0.5 rounds to nearest once a caller truncates to int: 10dp at density 2.75
        // gives 28.0.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }
}
