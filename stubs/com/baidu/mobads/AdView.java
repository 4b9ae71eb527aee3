// Stand-in for the Baidu Mobads SDK 5.x (com.baidu.mobads), an ad service that is not served here: nothing goes to a network.
// A banner is a plain box showing the word AD: ready once it has a listener, shown when it appears.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {
    private final String placeId;
    private AdViewListener listener;

    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(new JSONObject());
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placeId)) {
                listener.onAdFailed("no place id");
                return;
            }
            listener.onAdReady(this);
            if (isAttachedToWindow()) {
                listener.onAdShow(new JSONObject());
            }
        });
    }
}
