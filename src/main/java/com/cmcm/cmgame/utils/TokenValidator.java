package com.cmcm.cmgame.utils;

import android.text.TextUtils;

/** Whether a game token can be used. */
public class TokenValidator {

    public static boolean isValid(String token) {
        return !TextUtils.isEmpty(token) && !"null".equals(token);
    }
}
