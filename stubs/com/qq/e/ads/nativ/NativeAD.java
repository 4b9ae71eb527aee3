// Stand-in for the GDT ad SDK 4.1x (com.qq.e), an ad service that is not served here: nothing goes to a network.
// Native ads: a request gets no ad, since the stand-in has no native creatives.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeAD {
    private final NativeAdListener listener;

    public NativeAD(Activity activity, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(501, "no native ad")));
    }

    public interface NativeAdListener {
        void onNoAD(AdError error);
    }
}
