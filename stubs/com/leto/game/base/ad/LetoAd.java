// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.leto.game.base.ad;

public class LetoAd {
    /** Landing pages are shown. */
    public static boolean isDisableLandingPage() {
        return false;
    }
}
