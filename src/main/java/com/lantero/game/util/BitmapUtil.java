/*
 * Decodes a drawable resource into a Bitmap; BitmapFactory returns null when the resource cannot
 * be decoded.
 */
package com.lantero.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    public static Bitmap getBitmapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
