/*
 * Checks that text is non-empty and all digits.
 */
package com.cmcm.cmgame.utils;

import android.text.TextUtils;

/** Text helpers. */
public class StringUtils2 {

    public static boolean isDigitsOnly(String text) {
        // TextUtils.isDigitsOnly alone returns true for empty text.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }
}
