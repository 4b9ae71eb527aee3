package com.cmcm.cmgame.utils;

/** Whether permissions are still to be asked for. */
public class PermissionUtils {

    public static boolean checkPermissions() {
        return !GameSwitchUtils.isPermissionGranted();
    }
}
