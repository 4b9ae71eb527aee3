// Stand-in for the uniplay ad SDK's ScreenUtil (com.uniplay.adsdk.utils), a vendor package that is not served here.
package com.uniplay.adsdk.utils;

import android.content.Context;

public class ScreenUtil {
    /** The screen's width in pixels. */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
