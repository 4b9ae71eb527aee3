package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

/** The host's image loader, handed in with initCmGameSdk. */
public interface IImageLoader {
    void loadImage(Context context, String url, ImageView imageView, int placeholderRes);
}
