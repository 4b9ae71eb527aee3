/*
 * Reads and writes the component's own private preferences file, opened on each call through the
 * application that AccountHelper holds, so AccountHelper.init must run first. Writes use apply, so
 * they reach disk in the background while later reads already see them.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The component's preferences. */
public class PreferencesUtils {

    private static SharedPreferences prefs() {
        // Before AccountHelper.init the context is null, and this call throws.
        return AccountHelper.getContext().getSharedPreferences("cmgame_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Whether the debug screen turned on writing the log. */
    public static boolean isWriteLogOpen() {
        // Unset keys read as false, so each debug switch starts off.
        return prefs().getBoolean("key_write_log", false);
    }

    /** Whether the debug screen turned on the games' vConsole. */
    public static boolean isVconsoleOpen() {
        return prefs().getBoolean("key_vconsole", false);
    }

    public static void switchVconsole() {
        // Reads and then writes in two steps; each call flips the stored value, so two calls
        // restore it.
        putBoolean("key_vconsole", !isVconsoleOpen());
    }

    /** Whether the debug screen turned on the games' first package. */
    public static boolean isFirstPackageOpen() {
        return prefs().getBoolean("key_first_package", false);
    }

    public static void switchFirstPackage() {
        putBoolean("key_first_package", !isFirstPackageOpen());
    }

    public static void switchWriteLog() {
        putBoolean("key_write_log", !isWriteLogOpen());
    }
}
