/*
 * Keeps the app's small persistent values, such as flags, times, ids and search data, in one
 * private SharedPreferences file that every method opens through the AppApplication instance, so
 * that instance must exist before any call. Writers open an editor, put one or more values and
 * apply them in the background. Readers return the caller's default when a key is absent. Key
 * holds the shared key names, and obj2str and str2obj turn objects into JSON strings with Gson so
 * they can be saved as strings and read back.
 */
package com.lantero.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lantero.game.AppApplication;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

public class SPUtils {
    /**
     * Callers use these constants so that reads and writes of a value use the same key string.
     */
    public interface Key {
        String USER_INFO = "userInfo";
        String RED_PACKET_LOGIN_DIALOG_SHOW_TIME = "red_packet_login_dialog_show_time"; //红包登录弹窗显示时间
        String ACTIVITY_DIALOG_SHOW_TIME = "activity_dialog_show_time"; //活动弹窗显示时间
        String IS_SHOW_PROTOCOL_DIALOG = "is_show_protocol_dialog";
        String TOKEN = "token";
        String UDID = "udid";
        String IS_FIRST_START = "is_first_start";
        String IS_FIRST_SHOW_GUIDE = "is_first_show_guide";
        String IS_SUPPORT_OAID = "is_support_oaid";
        String OAID = "oaid";
        String SEARCH = "search";
        String BAOQU_GAME_TOKEN = "baoqu_game_token";
    }

    /**
     * All data lives under this single file name, so changing it leaves values saved earlier out
     * of reach.
     */
    private static String PREFSNAME = "com.lantero.smgame";

    /**
     * Every given key is removed through one editor, so the removals are applied together in one
     * edit.
     */
    public static void remove(String... params) {
        SharedPreferences.Editor editor = createSP().edit();
        for (String param : params) {
            editor.remove(param);
        }
        editor.apply();
    }

    /**
     * 保存bundle数据
     */
    public static void save(Bundle bundle) {
        // Each entry is read with getString, so a non-String value in the bundle comes back as
        // null and is written that way.
        SharedPreferences.Editor editor = createSP().edit();
        for (String key : bundle.keySet()) {
            editor.putString(key, bundle.getString(key));
        }
        editor.apply();
    }

    public static void save(String key, String value) {
        SharedPreferences.Editor editor = createSP().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The overload is picked by the value's static type. A key saved as a long must be read with
     * the long getter, or SharedPreferences throws ClassCastException.
     */
    public static void save(String key, long value) {
        SharedPreferences.Editor editor = createSP().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void save(String key, float value) {
        SharedPreferences.Editor editor = createSP().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void save(String key, boolean value) {
        SharedPreferences.Editor editor = createSP().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void save(String key, int value) {
        SharedPreferences.Editor editor = createSP().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void saveArray(String key, Set<String> value) {
        SharedPreferences.Editor editor = createSP().edit();
        editor.putStringSet(key, value);
        editor.apply();
        editor.commit();
    }

    public static int get(String key, int defVal) {
        SharedPreferences sp = createSP();
        if (sp == null)
            return defVal;
        return sp.getInt(key, defVal);
    }

    public static float get(String key, float defVal) {
        SharedPreferences sp = createSP();
        if (sp == null)
            return defVal;
        return sp.getFloat(key, defVal);
    }

    public static long get(String key, long defVal) {
        SharedPreferences sp = createSP();
        if (sp == null)
            return defVal;
        return sp.getLong(key, defVal);
    }

    public static String get(String key, String defVal) {
        SharedPreferences sp = createSP();
        if (sp == null)
            return defVal;
        return sp.getString(key, defVal);
    }

    public static boolean get(String key, boolean defVal) {
        SharedPreferences sp = createSP();
        if (sp == null)
            return defVal;
        return sp.getBoolean(key, defVal);
    }

    /**
     * Unlike the overload that takes a default, a missing key here yields "" rather than null.
     */
    public static String get(String key) {
        SharedPreferences sp = createSP();
        if (sp == null)
            return null;
        return sp.getString(key, "");
    }

    /**
     * A missing key returns a new empty set, so callers can iterate the result without a null
     * check.
     */
    public static Set<String> getArray(String key) {
        Set<String> defaultSet = new HashSet<>();
        SharedPreferences sp = createSP();
        if (sp == null)
            return null;
        return sp.getStringSet(key, defaultSet);
    }

    static SharedPreferences createSP() {
        // A fresh handle is fetched on every call from the application context, and MODE_PRIVATE
        // limits the file to this app.
        return AppApplication.getInstance().getApplicationContext().getSharedPreferences(PREFSNAME, Context.MODE_PRIVATE);
    }

    /**
     * 清除所有的数据
     */
    public static void clear() {
        SharedPreferences sp = createSP();
        if (sp == null) {
            return;
        }
        // The whole preference file is wiped, including the token and udid values, not just a
        // single key.
        sp.edit().clear().apply();
    }

    public static String obj2str(Object object) {
        try {
            // A serialization failure is printed and turned into "" instead of being thrown.
            return new Gson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static <T> T str2obj(String str, Class<T> classOfT) {
        try {
            // A parse failure or a type mismatch is printed and yields null, so callers must check
            // the result for null.
            return new Gson().fromJson(str, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
