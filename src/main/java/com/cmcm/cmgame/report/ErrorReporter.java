package com.cmcm.cmgame.report;

import com.cmcm.cmgame.utils.HttpUtils;

/** An ad or request error, reported to the component's report server. */
public class ErrorReporter {

    public static void report(String where, int code, String msg) {
        HttpUtils.report("gamesdk_error", where + " " + code + " " + msg);
    }
}
