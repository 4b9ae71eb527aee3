// Stand-in for the Baidu Mobads SDK 5.x (com.baidu.mobads), an ad service that is not served here: nothing goes to a network.
// The splash is a plain box showing the word AD in the container, dismissed after three seconds.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private static final long SHOW_MILLIS = 3000;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String placeId, boolean canClick) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (TextUtils.isEmpty(placeId)) {
                listener.onAdFailed("no place id");
                return;
            }
            TextView view = new TextView(context);
            view.setText("AD");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            if (canClick) {
                view.setOnClickListener(v -> listener.onAdClick());
            }
            container.addView(view);
            listener.onAdPresent();
            main.postDelayed(listener::onAdDismissed, SHOW_MILLIS);
        });
    }

    public static void setBitmapDisplayMode(int mode) {
    }
}
