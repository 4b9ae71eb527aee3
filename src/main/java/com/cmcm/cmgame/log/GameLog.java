/*
 * Wraps android.util.Log in static methods. The d, i, w, e and v levels are each reached through
 * several aliases; for example, debug, log and logDebug all end in Log.d. Every call logs, since
 * nothing here checks DebugConfig or any other switch.
 */
package com.cmcm.cmgame.log;

import android.util.Log;

/**
 * The mini-game component's one log, under every name its files call it by.
 */
public class GameLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Both Throwable overloads end here, so the stack trace is passed on to Log.e.
     */
    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        w(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Routes through error so that both Throwable forms share one path.
     */
    public static void logError(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }
}
