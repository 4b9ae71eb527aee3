// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.leto.game.base.listener;

import android.graphics.drawable.Drawable;

public interface IGlideLoadListener {
    void onResourceReady(Drawable drawable);
}
