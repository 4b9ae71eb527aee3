package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Screen helpers. */
public class DeviceUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int px2dip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
