/*
 * Empties the internal and external cache directories but keeps the directories themselves.
 */
package com.lantero.game.util;

import android.content.Context;

import java.io.File;

/** Clears the app's cached files (internal and external cache). */
public class DataCleanUtils {

    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        // Null covers a missing external cache and plain files, whose listFiles gives null.
        // Children are removed first so each folder is empty when it is deleted.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
