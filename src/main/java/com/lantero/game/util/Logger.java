package com.lantero.game.util;

import com.lanrenia.gamebox.util.Logger2;

/**
 * The app's debug log, written through the game box's Logger2.
 */
public class Logger {

    public static void log(String msg) {
        Logger2.logDebug(msg);
    }

    public static void log(String tag, String msg) {
        Logger2.logDebugWithTag(tag, msg);
    }

    public static void e(String msg) {
        Logger2.logError(msg);
    }
}
