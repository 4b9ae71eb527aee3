/*
 * Collects device and locale facts for the SDK: language and country, SIM operator codes, screen
 * size and density, total memory, brand and the Android id, plus an MD5 hex helper. Most methods
 * read a system service or Resources on every call and keep no state. Only the Android id is
 * cached, in a static field guarded by a lock, so concurrent first calls do not all query
 * Settings. Failures usually turn into a placeholder such as "Unknown", 0 or null instead of
 * throwing.
 */
package com.cmcm.cmgame.device.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.Locale;

public class DeviceInfo {
    /**
     * 以下为关于手机的信息的方法
     */
    private static String androidIdCache = "";
    private static Object androidIdLock = new Object();

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters; a null input throws inside the try and yields null.
     */
    public static String md5(String paramString)
    {
        MessageDigest localMessageDigest;
        try
        {
            localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(paramString.getBytes());
        }
        catch (Exception localException) {
            return null;
        }
        return toHex(localMessageDigest.digest());
    }

    private static String toHex(byte[] paramArrayOfByte)
    {
        if (paramArrayOfByte == null) {
            return null;
        }
        // Each byte becomes exactly two characters, so the builder is sized to length*2 up front.
        StringBuilder localStringBuilder = new StringBuilder(paramArrayOfByte.length * 2);
        int i = paramArrayOfByte.length;
        int j = 0;
        for (;;)
        {
            if (j >= i)
            {
                String str = localStringBuilder.toString();
                return str;
            }
            // k is the byte sign-extended to int, and the masks keep only its low 8 bits. For
            // example, byte 0xAB (-85) gives (k & 0xF0)>>>4 = 10, which is 'a', and k & 0xF = 11,
            // which is 'b', producing "ab".
            int k = paramArrayOfByte[j];
            localStringBuilder.append("0123456789abcdef".charAt((k & 0xF0) >>> 4));
            localStringBuilder.append("0123456789abcdef".charAt(k & 0xF));
            j += 1;
        }
    }

    /** 获取手机设置 \ 语言 */
    public static String getLanguage(Context context) {
        // Falls back to Locale.getDefault when Resources, its Configuration or its locale is
        // missing; the context itself must not be null.
        Resources res = context.getResources();
        Locale local;
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config != null) {
                local = config.locale;
            } else {
                local = null;
            }
            if (local == null) {
                local = Locale.getDefault();
            }
        } else {
            local = Locale.getDefault();
        }
        return local.getLanguage();
    }

    /** 获取本地国家/地区代码    */
    public static String getCountry(Context context) {
        // Uses the same fallback chain as getLanguage; the result can be empty when the chosen
        // locale carries no country.
        Resources res = context.getResources();
        Locale locale;
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config != null) {
                locale = config.locale;
            } else {
                locale = null;
            }
            if (locale == null) {
                locale = Locale.getDefault();
            }
        } else {
            locale = Locale.getDefault();
        }
        return locale.getCountry();
    }

    /**
     * 获取 SIM 运营商的移动国家代码（MCC），即运营商代码的前3位
     */
    public static String getMcc(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is the MCC followed by the MNC, so "46001" gives "460"; anything
        // shorter than 3 characters gives "".
        String simOperator = tm.getSimOperator();
        if (simOperator != null && simOperator.length() >= 3) {
            String mcc = simOperator.substring(0, 3);
            return mcc;
        } else {
            return "";
        }
    }

    /**
     * 获取 SIM 运营商的移动网络码（MNC），即运营商代码的第4、5位
     */
    public static String getMnc(Context context) {
        if (context == null) {
            // Unlike getMcc, a null Context returns null here, while a short operator string
            // returns "".
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        // Takes the two characters at index 3 and 4, so "46001" gives "01"; a string shorter than
        // 5 characters gives "".
        if (simOperator != null && simOperator.length() >= 5) {
            String mnc = simOperator.substring(3, 5);
            return mnc;
        } else {
            return "";
        }
    }

    /**
     * 获取屏幕分辨率 - 高 * 宽格式
     */
    public static String getScreenResolution(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // Height comes first, so a 1080x1920 portrait screen yields "1920*1080"; any failure,
            // including a null context, yields "Unknown".
            return dm.heightPixels + "*" + dm.widthPixels;
        } catch (Exception e) {
        }
        return "Unknown";
    }

    /**
     * 获取手机总内存
     */
    @SuppressLint("NewApi")
    public static long getTotalMemory(final Context context) {
        long memorySize = 0;
        // From API 16 the total RAM comes from ActivityManager.MemoryInfo.totalMem, in bytes;
        // older releases parse /proc/meminfo instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager localActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            localActivityManager.getMemoryInfo(info);
            memorySize = info.totalMem;
        } else {
            memorySize = getTotalMemoryFromProc();
        }
        return memorySize;
    }
    /**
     * 获取手机总内存，单位为字节
     */
    public static long getTotalMemoryFromProc() {
        String path = "/proc/meminfo";
        long totalMemory = 0;
        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr, 8192);
            // Only the first line is read and split on whitespace, expecting three tokens such as
            // "MemTotal:  2048000 kB", which gives 2048000 * 1024 = 2097152000 bytes. Any other
            // shape, or a read failure, leaves 0.
            String[] valueStrs = br.readLine().split("\\s+");
            if (valueStrs.length == 3) {
                // 获取/proc/meminfo中总内存，单位是kB
                totalMemory = Integer.valueOf(valueStrs[1]) * 1024L;
            }
            br.close();
        } catch (Exception e) {
        }
        return totalMemory;
    }
    /**
     * 将字节转换为兆，并四舍五入
     * @param bytes 字节数
     * @return 兆
     */
    public static int bytesToMb(long bytes) {
        // Divides as float, then rounds: 1572864 bytes is 1.5 MB and rounds to 2, while 524287
        // bytes is just under 0.5 MB and rounds to 0.
        return Math.round((float) bytes / 1048576);
    }

    /** 获取 android 设备ID */
    public static String getAndroidId(Context context) {
        // Double-checked read: the unlocked check skips the lock once a value is cached. The
        // second check inside the lock stops a waiting thread from querying again after another
        // thread has filled the cache.
        String id = androidIdCache;
        if (TextUtils.isEmpty(id)) {
            synchronized (androidIdLock) {
                id = androidIdCache;
                if (TextUtils.isEmpty(id)) {
                    String varId = null;
                    try {
                        varId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // Only a non-empty result is cached, so an empty lookup or an exception
                        // returns the still-empty cached value and the next call tries again.
                        if (!TextUtils.isEmpty(varId)) {
                            androidIdCache = varId;
                            id = varId;
                            return id;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return id;
    }

    /**
     * 获取设备品牌，取不到时使用机型
     */
    public static String getDeviceBrand() {
        // Reads the system property directly; if it is empty, Build.MODEL is used, and if that is
        // empty too the literal "unknow" is returned.
        String dn = SystemProperties.get("ro.product.brand");
        if (TextUtils.isEmpty(dn)) {
            dn = android.os.Build.MODEL;
        }
        return TextUtils.isEmpty(dn) ? "unknow" : dn;
    }

    /**
     * 获取手机屏幕密度
     */
    public static String getScreenDensity(Context context){
        try {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null) {
                // Returns the density scale factor as text, for example "3.0" on a 480 dpi screen;
                // a failure such as a null context gives "".
                return String.valueOf(metrics.density);
            }
        }catch (Exception e){}
        return "";
    }
}
