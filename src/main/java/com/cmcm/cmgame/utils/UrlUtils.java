package com.cmcm.cmgame.utils;

/** Address helpers. */
public class UrlUtils {

    /** The address with the query parameters added to any it has. */
    public static String appendParams(String url, String params) {
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}
