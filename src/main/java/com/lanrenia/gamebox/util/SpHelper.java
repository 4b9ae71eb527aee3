/*
 * Reads and writes string and int values in one private SharedPreferences file named by SP_NAME.
 */
package com.lanrenia.gamebox.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {

    /**
     * Public and not final: changing it makes later calls use a different file, while values
     * written earlier stay in the old one.
     */
    public static String SP_NAME = "11558小游戏";
    /**
     * 存储string
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        editor.apply();
    }

    /**
     * 存储int
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defValue;
        }
        // Returns defValue when the key is absent; a key stored by putInt makes this call throw
        // ClassCastException.
        return sharedPreferences.getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defValue;
        }
        return sharedPreferences.getInt(key, defValue);

    }
}
