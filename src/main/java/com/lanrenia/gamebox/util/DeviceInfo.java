/*
 * Collects hardware and system identifiers and derives a device ID from them. getDeviceId prefers
 * the IMEI and otherwise falls back to getDeviceMd5. That method hashes the IMEI, a Build-based
 * string, the Android ID, the Wi-Fi MAC and the Bluetooth address into 32 uppercase hex
 * characters. Most getters catch their own failures and return an empty string instead.
 */
package com.lanrenia.gamebox.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {

    /**
     * 获取设备的蓝牙地址，出现空指针时返回空字符串
     */
    @SuppressLint("HardwareIds")
    public static String getBluetoothAddress() {
        String blueTooth = "";
        // getDefaultAdapter returns null on devices without Bluetooth; the resulting
        // NullPointerException is caught and the empty string is kept.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            blueTooth = bluetoothAdapter.getAddress();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return blueTooth;
    }

    /**
     * android设备的信息
     */
    public static String getBuildInfo() {
        // Always 15 digits: "35" followed by the last digit of the length of each of 13 Build
        // fields, e.g. a BRAND of "google" (6 characters) adds the digit 6.
        String m_szDevIDShort = "35"
                + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        return m_szDevIDShort;
    }

    public static String getImei(Context context) {

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String devIdShort = "";
        try {

            // Any exception here, such as a SecurityException when the phone-state permission is
            // missing, leaves the empty string; spaces are stripped from the result.
            devIdShort = tm.getDeviceId() == null ? "" : tm.getDeviceId();
            devIdShort = devIdShort.replace(" ", "");


        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return devIdShort;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            deviceId = getImei(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty IMEI switches to the hash, so the ID's format depends on the device: either the
        // raw IMEI or 32 hex characters.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceMd5(context);
        }
        return deviceId;
    }

    /**
     * "android.permission.ACCESS_WIFI_STATE"
     * 获取本机的WifiMac地址
     */
    @SuppressLint("HardwareIds")
    public static String getWifiMac(Context context) {
        String wifiMac = "";
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // A null WifiManager or connection info also lands in the catch and leaves the empty
            // string.
            wifiMac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiMac;

    }

    /**
     * 获取androidID，获取不到则返回imei
     */
    public static String getAndroidId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back from Android ID to IMEI to getBuildInfo; the last is never empty, so this
        // method never returns an empty ID.
        if (TextUtils.isEmpty(id)) {
            id = getImei(ctx);
        }
        if (TextUtils.isEmpty(id)) {
            id = getBuildInfo();
        }
        return id;
    }

    @SuppressLint("DefaultLocale")
    public static String getDeviceMd5(Context context) {
        String uuid;
        StringBuffer sb = new StringBuffer();
        sb.append(getImei(context));
        sb.append(getBuildInfo());
        sb.append(getAndroidId(context));
        sb.append(getWifiMac(context));
        sb.append(getBluetoothAddress());
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The hash input is the parts concatenated in the order above, so changing the order or
        // any part changes the ID; getAndroidId may itself return the IMEI, which then appears
        // twice.
        mDigest.update(sb.toString().getBytes(), 0, sb.length());
        byte[] md5Bytes = mDigest.digest();
        StringBuilder hexStringBuilder = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            int number = (255 & md5Byte);
            // Values 0 to 15 get a leading zero so every byte yields two hex digits, e.g. 0x0A
            // becomes "0a", then "0A" after uppercasing.
            if (number <= 15) {
                hexStringBuilder.append("0");
            }
            hexStringBuilder.append(Integer.toHexString(number));
        }
        uuid = hexStringBuilder.toString();
        return uuid.toUpperCase();
    }

}
