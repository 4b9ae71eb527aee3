// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
// The SDK's own ad events go to the log; nothing is sent.
package com.leto.game.base.ad;

import android.content.Context;
import android.util.Log;

public class AdManager {
    private static final String TAG = "LetoAdManager";
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void sendExposeEvent(Context context) {
        Log.i(TAG, "expose");
    }

    public void sendShowEvent(Context context) {
        Log.i(TAG, "show");
    }

    public void onDownloadStart(Context context) {
        Log.i(TAG, "download start");
    }

    public void onDownloadComplete(Context context, String path) {
        Log.i(TAG, "download complete " + path);
    }

    public void onAppOpened(Context context) {
        Log.i(TAG, "app opened");
    }

    public void onInstallComplete(Context context) {
        Log.i(TAG, "install complete");
    }
}
