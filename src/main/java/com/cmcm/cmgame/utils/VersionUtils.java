/*
 * Reads the host app's own versionCode from the package manager, and falls back to 0 when the
 * package lookup fails.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The host app's version. */
public class VersionUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
