// Stand-in for youth5201314's Banner 1.4.x (com.youth.banner), which no registry here serves.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Banner pages that are ImageViews filling the page. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }
}
