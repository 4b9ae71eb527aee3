// Stand-in for the GDT ad SDK 4.1x (com.qq.e), an ad service that is not served here: nothing goes to a network.
// A page of the content feed is one item per request, titled with its page and channel.
package com.qq.e.ads.contentad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class ContentAD {
    /** The code of "no content" for a position without an id. */
    private static final int NO_CONTENT = 501;
    private final String posId;
    private final ContentADListener listener;

    public ContentAD(Activity activity, String appId, String posId, ContentADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int page, int channel, boolean manual) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoContentAD(NO_CONTENT);
            } else {
                listener.onContentADLoaded(Collections.singletonList(new ContentAdData("page " + page + " channel " + channel)));
            }
        });
    }

    public interface ContentADListener {
        void onContentADLoaded(List<ContentAdData> ads);

        void onNoContentAD(int code);

        void onContentADError(ContentAdData ad, int code);

        void onADVideoLoaded(ContentAdData ad);

        void onContentADStatusChanged(ContentAdData ad);
    }
}
