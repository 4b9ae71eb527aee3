package com.lantero.game.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Colour helpers for the title bars.
 */
public class ColorUtils {

    /** Whether two colours are close enough to pass for each other (each channel within 16). */
    public static boolean isColorSimilar(int first, int second) {
        return Math.abs(Color.red(first) - Color.red(second)) <= 16
                && Math.abs(Color.green(first) - Color.green(second)) <= 16
                && Math.abs(Color.blue(first) - Color.blue(second)) <= 16;
    }

    /** The colour with the given alpha (0 to 1) as #AARRGGBB. */
    public static String getColorHexa(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return String.format("#%02X%06X", a, color & 0xFFFFFF);
    }

    public static void setImageColor(ImageView imageView, int color) {
        if (imageView != null) {
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
