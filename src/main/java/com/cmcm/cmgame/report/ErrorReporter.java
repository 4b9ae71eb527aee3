package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.GameLog;

/** An ad or request error. The vendor's report server can't be had: the report goes to the log. */
public class ErrorReporter {

    public static void report(String where, int code, String msg) {
        GameLog.w("gamesdk_error", where + " " + code + " " + msg);
    }
}
