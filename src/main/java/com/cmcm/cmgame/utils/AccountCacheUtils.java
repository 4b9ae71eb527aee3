package com.cmcm.cmgame.utils;

/** The caches that belong to one account: its game token. */
public class AccountCacheUtils {

    public static void clear() {
        PreferencesUtils.putString("cmcp", "");
        PreferencesUtils.putLong("cmcp-expire-time", -1);
    }
}
