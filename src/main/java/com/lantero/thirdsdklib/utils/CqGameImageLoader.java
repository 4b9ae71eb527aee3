/*
 * Glide image loader for the lanrenia GameSdk that loads a URL into a view.
 */
package com.lantero.thirdsdklib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lanrenia.gamebox.IImageLoader;

public class CqGameImageLoader implements IImageLoader {
    @Override
    public void loadImage(Context context, ImageView imageView, String url) {
        // Unlike CmGameImageLoader, no placeholder or error image is set, so the view keeps its
        // current content on failure.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 缓存原始数据
                .into(new GlideDrawableImageViewTarget(imageView));
    }
}
