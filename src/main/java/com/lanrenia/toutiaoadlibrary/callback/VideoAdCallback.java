package com.lanrenia.toutiaoadlibrary.callback;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/** A full-screen video's events, and its load error. */
public interface VideoAdCallback extends TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    void onError(int code, String message);
}
