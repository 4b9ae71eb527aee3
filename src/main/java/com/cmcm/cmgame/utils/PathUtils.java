/*
 * Adds the platform separator to a path that lacks it: /cache becomes /cache/.
 */
package com.cmcm.cmgame.utils;

import java.io.File;

/** Path helpers. */
public class PathUtils {

    public static String withTrailingSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
