// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.leto.game.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.leto.game.base.listener.IGlideLoadListener;

/** Images through Glide 3. */
public class GlideUtil {
    public static void load(Context context, String url, ImageView view) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(view);
        }
    }

    /** Fetches the image into the cache, for later. */
    public static void load(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).preload();
        }
    }

    public static void loadImageResource(Context context, String url, IGlideLoadListener listener) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                    listener.onResourceReady(drawable);
                }
            });
        }
    }
}
