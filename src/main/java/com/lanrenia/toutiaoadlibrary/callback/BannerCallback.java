/*
 * Listener for a banner's load, show and click events, and for its errors.
 */
package com.lanrenia.toutiaoadlibrary.callback;

import android.view.View;

public interface BannerCallback {
    void onError(int code, String message);

    void onBannerAdLoad();

    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);
}
