/*
 * Receives the loaded ContentAdData feed ads, or an error code and message.
 */
package com.lanrenia.toutiaoadlibrary.callback;

import com.qq.e.ads.contentad.ContentAdData;

import java.util.List;

public interface GDTFeedAdCallback {
    void onGDTFeedAdLoad(List<ContentAdData> ads);

    void onError(int code, String message);
}
