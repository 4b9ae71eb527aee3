/*
 * Static helpers that the rest of the app calls for device and UI chores: checking connectivity,
 * fixing screen orientation, showing or hiding the soft keyboard, styled Snackbars, building
 * user-agent strings, debouncing clicks, reading a device identifier, installing a downloaded APK
 * and checking or launching other installed packages. The only mutable state is the shared
 * timestamp read and written by onClickSynchronized. hasDownLoadedGameFile and getGameFilePath
 * build the same APK path under the FileDownloader save root, and installApk takes such a file to
 * hand it to the system installer.
 */
package com.lantero.game.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import com.lantero.game.AppApplication;
import com.lantero.game.R;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * App相关操作封装工具类
 */

public class AppUtil {
    /**
     * Debounce window in milliseconds; a click whose gap from the last accepted click is 800 ms or
     * less is rejected.
     */
    private final static long MIN_DELAY_TIME = 800;
    /**
     * Time of the last accepted click in epoch milliseconds. It starts at 0, so the first call is
     * always accepted, and it is shared by every caller, so one accepted click blocks clicks
     * anywhere for the window.
     */
    private static long temp = 0;

    /**
     * 检查本地网络状态情况
     */
    public static boolean isNetworkAvailable(Context context) {
        // Any exception thrown during the lookup is printed, and the method then falls through to
        // false.
        try {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                // 获取NetworkInfo对象
                NetworkInfo networkInfo = connectivityManager
                        .getActiveNetworkInfo();

                // True only when there is an active network, it reports connected, and its state
                // is CONNECTED; with no active network it returns false.
                if (networkInfo != null && networkInfo.isConnected()) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置旋转屏幕
     */
    public static void setLandscape(WeakReference<Activity> activityWeakReference, boolean isLandscape, boolean unSpecified) {
        // Only a null reference is checked here. unSpecified takes precedence over isLandscape, so
        // (isLandscape=true, unSpecified=true) gives SCREEN_ORIENTATION_FULL_USER.
        if (activityWeakReference != null) {
            if (unSpecified) {
                // 不固定方向时，屏幕根据传感器显示横竖屏
                activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            } else if (isLandscape) {
                activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 显示键盘
     */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the focused view of an Activity; without such a view it falls
        // back to toggling the keyboard.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        // showSoftInput returns false when the request is not accepted, and that case also falls
        // back to the toggle.
        if (focus == null || !imm.showSoftInput(focus, 0)) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 关闭键盘
     */
    public static void closeSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Precondition: context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) context;
            // Without a focused view there is no window token to pass, so nothing is hidden.
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 显示指定背景色和文字颜色的Snackbar
     */
    public static void showSnackbarToast(View view, @NonNull String text, int backgroundcolor, int textcolor) {
        // The colors are ARGB color ints passed straight to setBackgroundColor and setTextColor,
        // not resource IDs.
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackView.setBackgroundColor(backgroundcolor);
        // Finds the message TextView by the design library's snackbar_text id so its color can be
        // set.
        TextView mainTextView = (TextView) (snackView.findViewById(R.id.snackbar_text));
        mainTextView.setTextColor(textcolor);
        snackbar.show();
    }

    /**
     * 带按钮显示
     */
    public static void showSnackbarToastBtn(View view, String text, String btnText, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackView.setBackgroundColor(Color.BLACK);
        TextView mainTextView = (TextView) (snackView.findViewById(R.id.snackbar_text));
        mainTextView.setTextColor(Color.WHITE);
        // The listener runs when the action text is tapped.
        snackbar.setAction(btnText, listener);
        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();
    }


    /**
     * 获取UA
     */
    public static String getUserAgent() {
        // Uses the application singleton, so callers need no Context.
        Context context = AppApplication.getInstance().getApplicationContext();
        String userAgent = "";
        // WebSettings.getDefaultUserAgent exists from API 17. Below that, or if it throws, the
        // http.agent system property is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }


        // Appends " Android/<package>/1.0.5/201221" to the escaped agent, e.g. "Mozilla/5.0 (...)
        // Android/com.example.app/1.0.5/201221".
        return sb.append(" ")
                .append("Android").append("/")
                .append(AppApplication.getInstance().getPackageName()).append("/")
                .append("1.0.5").append("/")
                .append(201221).toString();
    }

    /**
     * 获取自定义UA
     */
    public static String getUserAgentByCustom() {
        // Builds "Android/<model>/<brand>/<sdk>/<package>/1.0.5/201221", e.g.
        // "Android/<model>/<brand>/28/com.example.app/1.0.5/201221" on API 28. Model and brand are
        // not escaped the way getUserAgent escapes its text.
        return new StringBuffer().append("Android").append("/")
                .append(Build.MODEL).append("/")
                .append(Build.BRAND).append("/")
                .append(Build.VERSION.SDK_INT).append("/")
                .append(AppApplication.getInstance().getPackageName()).append("/")
                .append("1.0.5").append("/")
                .append(201221).toString();
    }

    /**
     * 防止快速点击事件
     */
    public static boolean onClickSynchronized() {
        // Example: temp=10000, a call at 10500 gives 500 ≤ 800, so it returns false and temp is
        // unchanged. A call at 10801 returns true and sets temp to 10801. Rejected calls do not
        // extend the window.
        if (System.currentTimeMillis() - temp <= MIN_DELAY_TIME) {
            return false;
        } else {
            temp = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * 获取手机IMEI
     *
     * @param context 应用程序中的Context
     * @return 手机IMEI
     */
    public static String getImeiNumber(Context context) {
        // Tries the default telephony service, then the "phone1" service, then "phone2". Any
        // exception, such as a null service or missing permission, yields "0". If the "phone2"
        // lookup returns null, that null is returned.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imeiNumber = telephonyManager.getDeviceId();
            if (imeiNumber != null) {
                return imeiNumber;
            }
            if (getDeviceId1(context) != null) {
                return getDeviceId1(context);
            } else {
                imeiNumber = getDeviceId2(context);
                return imeiNumber;
            }
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * Casts whatever getSystemService returns for "phone1". A null result throws
     * NullPointerException, which getImeiNumber catches.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId1(Context ctx) {
        TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService("phone1");
        return mTelephonyManager.getDeviceId();
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId2(Context ctx) {
        // Same lookup as getDeviceId1, using the service name "phone2".
        TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService("phone2");
        return mTelephonyManager.getDeviceId();
    }

    /**
     * 安装游戏包
     *
     * @param file apk文件
     */
    public static void installApk(Context ctx, File file) {
        // Any failure while building the URI or starting the installer shows an "install error"
        // toast instead of propagating.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(ctx, "com.lantero.smgame.provider", file);
                // setFlags replaces all flags, so this branch carries only the read grant that
                // lets the installer open the content URI, with no FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK lets the installer start from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(ctx, "安装出错", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 检查apk是否在手机存在
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // 获取手机内已经安装的app的packageInfo集合
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int x = 0; x < packageInfos.size(); x++) {
                String pn = packageInfos.get(x).packageName;
                if (packageName.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动三方app
     */
    public static boolean startThirdApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case nothing is started and the method returns false.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        } else {
            context.startActivity(intent);
            return true;
        }
    }

    /**
     * 是否有缓存的文件
     */
    public static boolean hasDownLoadedGameFile(String filename) {
        // A null or empty name returns false before any path is built.
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        // Same path as getGameFilePath: "abc" maps to <save root>/gameApk/abc.apk.
        String filePath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "gameApk" + File.separator + filename + ".apk";
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * No empty check here; through string concatenation a null name gives ".../gameApk/null.apk".
     */
    public static String getGameFilePath(String filename) {
        String filePath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "gameApk" + File.separator + filename + ".apk";
        return filePath;
    }
}
