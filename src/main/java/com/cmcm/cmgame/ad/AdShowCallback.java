package com.cmcm.cmgame.ad;

/**
 * Told when an interstitial ad has been shown.
 */
public interface AdShowCallback {
    void onAdShow();
}
