/*
 * Adds up the bytes under the internal and external cache directories recursively and formats the
 * total for display, with one decimal in KB or MB.
 */
package com.lantero.game.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The size of the files that clearing the cache removes. */
public class FileSizeUtil {

    public static String getCleanFilesSize(Context context) {
        long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Units step at 1024: 1536 bytes gives "1.5KB" and 3,145,728 gives "3.0MB". Locale.US
        // keeps a dot as the decimal separator.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }

    static long size(File file) {
        // Null covers a device with no external cache, which then adds zero.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long sum = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                sum += size(child);
            }
        }
        return sum;
    }
}
