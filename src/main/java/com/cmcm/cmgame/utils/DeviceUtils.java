/*
 * Screen helpers that read the context's configuration and display metrics, plus status bar
 * styling for an activity.
 */
package com.cmcm.cmgame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/** Screen helpers. */
public class DeviceUtils {

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, undefined included, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int px2dip(Context context, int px) {
        // Adding 0.5 before the cast rounds to the nearest value: 5 px at density 2 is 2.5, which
        // becomes 3.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dip2px(Context context, float dip) {
        // Not rounded, unlike px2dip.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /** The system's navigation bar height, 0 where it has none. */
    public static int getNavigationBarHeight(Context context) {
        // Looks the dimension up by name in the platform's resources; an id of 0 means it isn't
        // defined.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Colours the status bar; darkText for a light colour. */
    public static void setStatusBar(Activity activity, int color, boolean darkText) {
        activity.getWindow().setStatusBarColor(color);
        if (darkText) {
            // With darkText false the flags are left as they are; otherwise this replaces all of
            // the decor view's visibility flags.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
