package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Screen helpers. */
public class DeviceUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
