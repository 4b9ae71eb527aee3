/*
 * Listener for a reward video's load, show, exposure, click, completion and close, and for its
 * errors.
 */
package com.lanrenia.toutiaoadlibrary.callback;

public interface GDTRewardVideoCallback {
    void onAdLoad();

    void onAdShow();

    void onADExpose();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(int code, String message);
}
