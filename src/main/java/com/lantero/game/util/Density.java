package com.lantero.game.util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: every activity gets a density that makes the screen as wide as the design
 * (designWidth design pixels at 2x, so 750 is 375dp), and conversions in that density.
 */
public class Density {

    private static float appDensity;
    private static float appScaledDensity;
    private static float targetDensity;

    public static void setDensity(Application application, float designWidth) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        appDensity = metrics.density;
        appScaledDensity = metrics.scaledDensity;
        targetDensity = metrics.widthPixels / (designWidth / 2);
    }

    public static void setActivityDisplayMetrics(Activity activity) {
        if (activity == null || targetDensity == 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = targetDensity;
        metrics.scaledDensity = targetDensity * (appScaledDensity / appDensity);
        metrics.densityDpi = (int) (160 * targetDensity);
    }

    /** dp in the adapted density to pixels. */
    public static float toAppDp(float dp) {
        return dp * density();
    }

    /** pixels to dp in the adapted density. */
    public static float px2dipApp(float px) {
        return px / density();
    }

    private static float density() {
        return targetDensity == 0 ? 1 : targetDensity;
    }
}
