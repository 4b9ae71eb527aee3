package com.cmcm.cmgame.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Whether the permission the in-game ads need (the phone state) is granted. */
public class GameSwitchUtils {

    public static boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(AccountHelper.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
