/*
 * Collects device, network and app identity values for request parameters. Most values come from
 * system services, Build, SPUtils or DeviceUtil, and each of these reads goes through the
 * application context from AppApplication, so no caller passes a Context. combineParams gathers
 * every getter into one map. Token and oaid can be null when nothing is stored. Network state and
 * operator fall back to placeholder labels when the system reports nothing usable.
 */
package com.lantero.game.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.lantero.game.AppApplication

object PhoneInfoUtil {
    fun getOperatorName(): String {
        val tm = AppApplication.getInstance().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var carrier: String? = tm.simOperatorName
        // TextUtils.isEmpty is true for both null and "", so after this check carrier is non-null
        // and the !! below cannot throw.
        if (TextUtils.isEmpty(carrier)) {
            carrier = "未知"
        }
        return carrier!!
    }

    fun getNetworkState(): String {
        val connManager = AppApplication.getInstance().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connManager.activeNetworkInfo
        // Having no active network, or one not available, returns "UNKNOWN" before the Wi-Fi and
        // cellular checks.
        if (activeNetInfo == null || !activeNetInfo.isAvailable) {
            return "UNKNOWN"
        }
        //判断是不是连接的是不是wifi
        val wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state

        // Wi-Fi wins even while still CONNECTING. If the device has no Wi-Fi NetworkInfo the state
        // is null, neither comparison matches, and the cellular type decides.
        if (NetworkInfo.State.CONNECTED == wifiInfo || NetworkInfo.State.CONNECTING == wifiInfo) {
            return "WIFI"
        }

        //如果不是wifi,则判断当前连接的是运营商的哪种网络2g、3g、4g等
        val networkType = (AppApplication.getInstance().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType

        // This maps the telephony type to a generation label: NETWORK_TYPE_HSPA gives "3G",
        // NETWORK_TYPE_LTE gives "4G", and any type not listed gives "UNKNOWN".
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN //api<8 : replace by 11
            -> "2G"

            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B //api<9 : replace by 14
            , TelephonyManager.NETWORK_TYPE_EHRPD //api<11 : replace by 12
            , TelephonyManager.NETWORK_TYPE_HSPAP //api<13 : replace by 15
            -> "3G"

            TelephonyManager.NETWORK_TYPE_LTE    //api<11 : replace by 13
            -> "4G"

            20    // TelephonyManager.NETWORK_TYPE_NR
            -> "5G"

            else -> "UNKNOWN"
        }
    }

    /**
     * 获取时间戳
     */
    fun getTs(): String {
        // Whole seconds since the epoch, truncated: 12345678 ms becomes "12345".
        return (System.currentTimeMillis() / 1000).toString()
    }

    /**
     * 获取token
     */
    fun getToken(): String? {
        return SPUtils.get("token")
    }

    /**
     * 获取Mac地址
     */
    fun getMacAddress(): String {
        return DeviceUtil.getMacAddress(AppApplication.getInstance().applicationContext)
    }

    /**
     * 获取IMEI
     */
    fun getImei(): String {
        return DeviceUtil.getMachineImei(AppApplication.getInstance().applicationContext)
    }

    /**
     * 操作系统版本号
     */
    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 操作系统
     */
    fun getOs(): String {
        return "android"
    }

    /**
     * OAID
     */
    fun getOaid(): String? {
        return SPUtils.get("oaid")
    }

    /**
     * 手机品牌
     */
    fun getBrand(): String {
        return Build.BRAND
    }

    /**
     * 手机型号
     */
    fun getModel(): String {
        return Build.MODEL
    }

    /**
     * 手机分辨率
     */
    fun getResolution(): String {
        val dm = AppApplication.getInstance().applicationContext.resources.displayMetrics
        // Pixel width and height joined by "*", so 1080 and 2340 give "1080*2340".
        return "${dm.widthPixels}*${dm.heightPixels}"
    }

    /**
     * App版本名称
     */
    fun getVersionName(): String {
        // The version name and code are fixed literals, not read from the installed package, so a
        // release with a new version number does not change what is reported here.
        return "1.0.5"
    }

    /**
     * App版本号
     */
    fun getVersionCode(): String {
        return "201221"
    }

    /**
     * Android ID
     */
    fun getAndroidId(): String {
        return DeviceUtil.getAndroidId(AppApplication.getInstance().applicationContext)
    }

    /**
     * 设备ID（UUID）
     */
    fun getAndroidUniqueID(): String {
        return DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext)
    }

    /**
     * 获取渠道名
     */
    fun getChannel(): String {
        return ChannelUtil.getChannel()
    }

    /**
     * 所有参数
     */
    fun combineParams(): HashMap<String, String?> {
        // The String? value type allows the null token and oaid, and the key names are what
        // request consumers must match. Each call re-reads every source, so ts and network reflect
        // the moment of the call.
        val hashMap: HashMap<String, String?> = HashMap()
        hashMap["token"] = getToken()
        hashMap["ts"] = getTs()
        hashMap["mac"] = getMacAddress()
        hashMap["imei"] = getImei()
        hashMap["os"] = getOs()
        hashMap["os_version"] = getOsVersion()
        hashMap["oaid"] = getOaid()
        hashMap["brand"] = getBrand()
        hashMap["model"] = getModel()
        hashMap["resolution"] = getResolution()
        hashMap["version"] = getVersionName()
        hashMap["version_code"] = getVersionCode()
        hashMap["device_id_uuid"] = getAndroidUniqueID()
        hashMap["android_id"] = getAndroidId()
        hashMap["network"] = getNetworkState()
        hashMap["operator"] = getOperatorName()
        hashMap["channel"] = getChannel()
        // withdraw is a constant literal, the only value here not produced by a getter.
        hashMap["withdraw"] = "0.3"
        return hashMap
    }
}
