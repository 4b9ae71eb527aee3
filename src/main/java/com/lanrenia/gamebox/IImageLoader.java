/*
 * Host-supplied hook that loads the image at url into an ImageView.
 */
package com.lanrenia.gamebox;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, ImageView imageView, String url);
}
