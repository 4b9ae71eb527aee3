/*
 * Broadcast receiver that, on each connectivity change, looks up the active network and calls its
 * listener with that network's type, or calls netUnAvailable.
 */
package com.lantero.game.component.networkmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION: tells its listener whether a network is there, and which
 * type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE...).
 */
public class InternetReceiver extends BroadcastReceiver {

    private InternetStatusListener listener;

    /**
     * Returns the receiver itself, so it can be set up and registered in one expression.
     */
    public InternetReceiver setNetStatusListener(InternetStatusListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener, or for any other action, the broadcast is ignored.
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        if (info != null && info.isConnected()) {
            listener.netAvailable(info.getType());
        } else {
            listener.netUnAvailable();
        }
    }

    public interface InternetStatusListener {
        void netAvailable(int networkType);

        void netUnAvailable();
    }
}
