// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.vallavan.lib.leto.api.ad;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Calls an ad's report url in the background; the answer is not read. */
public class AdReporter {
    public void track(String url, BaseAdView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                Log.d("AdReporter", url + " " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException | IllegalArgumentException e) {
                Log.d("AdReporter", url + " " + e);
            }
        }).start();
    }
}
