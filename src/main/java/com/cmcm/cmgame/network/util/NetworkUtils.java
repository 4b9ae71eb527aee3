/*
 * Holds process-wide static state for the SDK and answers network questions through
 * ConnectivityManager. The state is a fallback id, a cached id, the application Context and the
 * debug switch in DebugConfig. The fallback id and the Context are write-once, so later calls are
 * ignored while a value is set, whereas the cached id is overwritten on every call. Both network
 * checks never throw: a null Context or any exception yields false.
 */
package com.cmcm.cmgame.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cmcm.cmgame.device.info.DebugConfig;

public class NetworkUtils {
    /** 缓存的备选id  */
    private static String fallbackId = "";
    /** 缓存的 id  */
    private static String cachedId;
    private static Context appContext;

    /**
     * 初始化 id
     * @param fallback 备用 id
     * @param c 缓存的 id
     */
    public static void init(String fallback, String c) {
        // The fallback is taken only if none is stored yet, so calling init twice keeps the first
        // non-empty fallback but the second cached id.
        setFallbackIdIfEmpty(fallback);
        setCachedId(c);
    }
    /**
     * 设置缓存id
     * @param c id数据
     */
    public static void setCachedId(String c) {
        cachedId = c;
    }

    /**
     * 获取当前缓存id
     * @return 缓存的 id
     */
    public static String getCachedId() {
        return cachedId;
    }
    /** 设置调试模式  */
    public static void setEnabled(boolean isEnabled) {
        // Writes a static flag in DebugConfig that other code reads; no state in this class
        // changes.
        DebugConfig.debugEnabled = isEnabled;
    }

    /**
     * 设置上下文 context，仅在尚未设置时生效
     * @param c context
     */
    public static void setAppContext(Context c) {
        // The first non-null Context wins and cannot be replaced later, while passing null leaves
        // the field unset so a later call can still fill it.
        if (appContext == null) {
            appContext = c;
        }
    }

    /**
     * 获取上下文 context
     * @return context
     */
    public static Context getAppContext() {
        return appContext;
    }
    /**
     * 设置备用 id，仅在尚未设置时生效
     */
    public static void setFallbackIdIfEmpty(String fallback) {
        // A null or empty value leaves the slot open, so a later call with a non-empty fallback
        // still takes effect.
        if (TextUtils.isEmpty(fallbackId)) {
            fallbackId = fallback;
        }
    }

    /**
     * 获取备用 id
     */
    public static String getFallbackId() {
        return fallbackId;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            if (context != null) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Returns true only when there is an active network and it reports isAvailable;
                // having no active network gives false.
                if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断是否连接 wifi
     */
    public static boolean isWifiConnected(Context paramContext) {
        boolean result = false;
        try {
            if (paramContext == null) {
                return false;
            }
            ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (localConnectivityManager != null) {
                NetworkInfo localNetworkInfo = localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only the wifi network in state CONNECTED counts, so a wifi network that is still
                // CONNECTING, or a connected mobile network, returns false.
                if (localNetworkInfo != null && localNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    result = true ;
                }
            }
        } catch (Exception localException) {
        }
        return result;
    }
}
