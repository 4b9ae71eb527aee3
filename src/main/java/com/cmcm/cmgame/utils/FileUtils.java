/*
 * Gives the app's cache directory and writes text files in UTF-8.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/** The component's cache files. */
public class FileUtils {

    public static File getCacheDir(Context context) {
        // A null context gives null, so callers must check before building paths.
        return context == null ? null : context.getCacheDir();
    }

    public static void writeText(String path, String text) throws IOException {
        // Creates or overwrites the file; the writer is closed even when writing fails, and the
        // IOException reaches the caller.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }
}
