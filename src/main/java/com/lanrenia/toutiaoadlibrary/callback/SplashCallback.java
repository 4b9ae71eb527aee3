/*
 * Listener for a splash ad's load, show, click, skip, countdown end and timeout, and for its
 * errors.
 */
package com.lanrenia.toutiaoadlibrary.callback;

import android.view.View;

public interface SplashCallback {
    void onError(int code, String message);

    void onTimeout();

    void onSplashAdLoad();

    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onAdSkip();

    void onAdTimeOver();
}
