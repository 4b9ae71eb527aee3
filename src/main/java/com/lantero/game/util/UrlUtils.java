package com.lantero.game.util;

import android.net.Uri;

/** URL encoding, and the user's token added to the web pages that the app opens. */
public class UrlUtils {

    public static String encode(String text) {
        return text == null ? "" : Uri.encode(text);
    }

    public static String decode(String text) {
        return text == null ? "" : Uri.decode(text);
    }

    /** Adds token=<the user's token> to the query of url. */
    public static String appendToken(String url) {
        return url + (url.contains("?") ? "&" : "?") + "token=" + encode(SPUtils.get("token"));
    }
}
