/*
 * Thin wrappers that hand the Context to DeviceInfo and return what it gives for the Wi-Fi MAC,
 * the IMEI and the Android id. Nothing is cached or null-checked here.
 */
package com.lantero.game.util;

import android.content.Context;

import com.lanrenia.gamebox.util.DeviceInfo;

/**
 * Device ids, read through the game box's DeviceInfo.
 */
public class DeviceUtil {

    public static String getMacAddress(Context context) {
        return DeviceInfo.getWifiMac(context);
    }

    public static String getMachineImei(Context context) {
        return DeviceInfo.getImei(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    /**
     * The unique id is whatever DeviceInfo.getDeviceMd5 returns.
     */
    public static String getAndroidUniqueID(Context context) {
        return DeviceInfo.getDeviceMd5(context);
    }
}
