/*
 * Reads the screen width from the display metrics, in pixels or in dp.
 */
package com.lanrenia.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil2 {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, 1080 pixels at density 3 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }
}
