/*
 * Loads a URL as a Bitmap and, once it arrives, shows it at full screen width with the height
 * scaled to keep the bitmap's aspect ratio.
 */
package com.lantero.game.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lantero.game.util.StatusbarUtils;

public class ImageUtils {


    public static final void loadImage(Context context, String url, ImageView view, final ViewGroup.LayoutParams layoutParams) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                view.setImageBitmap(bitmap);
                int width = StatusbarUtils.getScreenWidth(context);
                // Multiplying before dividing keeps integer precision. For example, a 1080 px
                // screen and a 500×250 bitmap give 1080*250/500 = 540.
                int height = StatusbarUtils.getScreenWidth(context) * bitmap.getHeight() / bitmap.getWidth();
                // The caller's layoutParams object is changed in place and then applied to the
                // view.
                layoutParams.height = height;
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            }
        });
    }
}
