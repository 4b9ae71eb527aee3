/*
 * Passes image loads to the loader CmGameSdk holds; when none is set the call does nothing, and
 * the short form passes placeholder 0.
 */
package com.cmcm.cmgame.image;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.CmGameSdk;

/** Loads images through the host's loader, handed in with initCmGameSdk. */
public class ImageLoader2 {

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, 0);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        if (CmGameSdk.getImageLoader() != null) {
            CmGameSdk.getImageLoader().loadImage(context, url, imageView, placeholderRes);
        }
    }
}
