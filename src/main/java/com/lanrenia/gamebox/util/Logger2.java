/*
 * Writes Android log messages under one shared tag, each gated by one on/off flag.
 */
package com.lanrenia.gamebox.util;

import android.util.Log;

public class Logger2 {

  private volatile static Logger2 instance = null;
  private static boolean enable = true;
  private static String TAG = "11558SDK";

  /**
   * Only the first call sets the flag and tag, and later init calls are ignored. Until the first
   * call, logging is on with the default tag.
   */
  private static Logger2 createInstance(boolean enable, String tag) {
    if (instance == null) {
      synchronized (Logger2.class) {
        if (instance == null) {
          instance = new Logger2();
          Logger2.enable = enable;
          Logger2.TAG = tag;
        }
      }
    }

    return instance;
  }

  public static void init(boolean enable, String tag) {
    Logger2.createInstance(enable, tag);
  }

  public static void logInfo(String msg) {
    if (enable)
      Log.i(TAG, msg);
  }

  public static void logError(String msg) {
    if (enable)
      Log.e(TAG, msg);
  }

  public static void logDebug(String msg) {
    if (enable)
      Log.d(TAG, msg);
  }

  public static void logDebugWithTag(String tag, String msg) {
    if (enable)
      Log.d(tag, msg);
  }

}
