/*
 * Listener for a reward video's show, click, close and completion, and for its errors.
 */
package com.lanrenia.toutiaoadlibrary.callback;

public interface BaiDuRewardVideoCallback {
    void onAdShow();

    void onADClick();

    void onADClose();

    void onVideoComplete();

    void onError(int code, String message);
}
