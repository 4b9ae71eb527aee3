/*
 * Reads values from the current theme by resolving an attribute into a TypedValue and then loading
 * the resource its resourceId points to, as a color, drawable or string. Each step catches and
 * prints its own exception, so a failed lookup returns 0, null or "" instead of throwing.
 */
package com.lantero.game.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;

public class CustomResourceUtil {
    /**
     * 获取颜色主题值
     */
    public static int getColor(Context context, @AttrRes int attrid) {
        TypedValue typedValue = new TypedValue(); // 用于存储属性值
        try {
            // If the theme lacks the attribute, or it holds a literal color rather than a
            // reference, resourceId stays 0. The lookup below then throws
            // Resources.NotFoundException, which is caught, and 0 is returned.
            context.getTheme().resolveAttribute(attrid, typedValue, true);
        } catch (Exception e) {
            e.printStackTrace();

        }
        Resources resources = context.getResources();
        int color = 0;
        try {
            color = ResourcesCompat.getColor(resources, typedValue.resourceId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    /**
     * 获取图片资源
     */
    public static Drawable getDrawable(Context context, int index) {
        TypedValue typedValue = new TypedValue(); // 用于存储属性值
        try {
            context.getTheme().resolveAttribute(index, typedValue, true);
        } catch (Exception e) {
            e.printStackTrace();

        }
        Resources resources = context.getResources();
        Drawable drawable = null;
        try {
            drawable = ResourcesCompat.getDrawable(resources, typedValue.resourceId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * 获取文字主题
     */
    public static String getString(Context context, int index) {
        // Same two-step resolve as getColor. A missing attribute or non-string resource leaves the
        // result as "".
        TypedValue typedValue = new TypedValue(); // 用于存储属性值
        try {
            context.getTheme().resolveAttribute(index, typedValue, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources resources = context.getResources();
        String value = "";
        try {
            value = resources.getString(typedValue.resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
