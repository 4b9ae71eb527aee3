// Stand-in for youth5201314's Banner 1.4.x (com.youth.banner), which no registry here serves.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Makes a banner page's view and shows an image in it. */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
