/*
 * Loads an image URL into an ImageView through Glide, with shape and size chosen by a LoadType.
 * Each public overload turns the type into three flags (circle, small, round) and fills in 5 when
 * no overTime is given. It then calls one private loader that builds and starts the request. The
 * cached and no-cache families differ only in the final useCache argument. cleanCache wipes
 * Glide's disk cache on a new thread.
 */
package com.lantero.game.util.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideLoadHelper {

    /**
     * The switches in both public loaders decode each value. SMAIL means a 350×350 size override,
     * CIRCLE a circle transform and ROUND a rounded transform, while BIG_IMAGE sets no flag and
     * loads the image unchanged.
     */
    public enum LoadType {
        BIG_IMAGE,
        SMAIL_IMAGE,
        BIG_CIRCLE_IMAGE,
        SMAIL_CIRCLE_IMAGE,
        BIG_ROUND_IMAGE,
        SMAIL_ROUND_IMAGE;
    }

    public static final void loadImage(LoadType type, Context context, String imgurl, ImageView imageView, int overTime) {
        boolean isCircle = false;
        boolean isSmail = false;
        boolean isRound = false;
        switch (type) {
            case SMAIL_IMAGE:
                isSmail = true;
                break;
            case BIG_CIRCLE_IMAGE:
                isCircle = true;
                break;
            case SMAIL_CIRCLE_IMAGE:
                isCircle = isSmail = true;
                break;
            case BIG_ROUND_IMAGE:
                isRound = true;
                break;
            case SMAIL_ROUND_IMAGE:
                isSmail = true;
                isRound = true;
        }
        loadImage(context, imgurl, imageView, isCircle, isSmail, isRound, overTime, true);
    }

    public static final void loadImage(Context context, String imgurl, ImageView imageView) {
        // The shortest form defaults to a small image with no shape and overTime 5.
        loadImage(LoadType.SMAIL_IMAGE, context, imgurl, imageView, 5);
    }

    public static final void loadImage(LoadType type, Context context, String imgurl, ImageView imageView) {
        loadImage(type, context, imgurl, imageView, 5);
    }

    public static final void loadImageNoCache(LoadType type, Context context, String imgurl, ImageView imageView) {
        loadImageNoCache(type, context, imgurl, imageView, 5);
    }

    public static final void loadImageNoCache(LoadType type, Context context, String imgurl, ImageView imageView, int overTime) {
        boolean isCircle = false;
        boolean isSmail = false;
        boolean isRound = false;
        switch (type) {
            case SMAIL_IMAGE:
                isSmail = true;
                break;
            case BIG_CIRCLE_IMAGE:
                isCircle = true;
                break;
            case SMAIL_CIRCLE_IMAGE:
                isCircle = isSmail = true;
                break;
            case BIG_ROUND_IMAGE:
                isRound = true;
                break;
            case SMAIL_ROUND_IMAGE:
                isSmail = true;
                isRound = true;
        }
        loadImage(context, imgurl, imageView, isCircle, isSmail, isRound, overTime, false);
    }


    private static final void loadImage(Context context, String imgurl, ImageView imageView, boolean isCircle, boolean isSmail, boolean isRound, int overTime, boolean useCache) {
        // A blank URL, a null context or a null view makes the call do nothing, with no error and
        // no placeholder.
        if (!TextUtils.isEmpty(imgurl) && context != null && imageView != null) {
            DrawableTypeRequest<String> drawable = null;
            drawable = Glide.with(context).load(imgurl);
            if (isCircle) {
                drawable.transform(new GlideCircleTransform(context));
            }
            if (isSmail) {
                // A small image is decoded at 350×350 pixels instead of at the view's own size.
                drawable.override(350, 350);
            }
            if (isRound) {
                // overTime reaches only GlideRoundTransform; the circle and small paths ignore it.
                drawable.transform(new GlideRoundTransform(context, overTime));
            }
            // Memory and disk caching are both turned off so the image is fetched again and never
            // stored. These options must be set before into(), which starts the request.
            if (!useCache) drawable.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            drawable.into(imageView);
        }
    }

    public static final void cleanCache(final Context context) {
        // Glide's disk cache clear does file I/O and must not run on the main thread, hence the
        // new thread. The method returns before clearing has finished.
        Thread thread = new Thread(() -> {
            // 需要在子线程中处理的逻辑
            Glide.get(context).clearDiskCache();
        });
        thread.start();
    }
}
