/*
 * Glide image loader for CmGameSdk that shows the given resource while loading and on failure.
 */
package com.lantero.thirdsdklib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cmcm.cmgame.IImageLoader;

public class CmGameImageLoader implements IImageLoader {

    @Override
    public void loadImage(Context context, String s, ImageView imageView, int i) {

        // Resource id i is used for both the placeholder and the error image; SOURCE caches the
        // downloaded original data on disk.
        Glide.with(context).load(s).placeholder(i).error(i)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 缓存原始数据
                .into(new GlideDrawableImageViewTarget(imageView));
    }
}
