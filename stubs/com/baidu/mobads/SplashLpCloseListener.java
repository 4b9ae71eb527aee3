// Stand-in for the Baidu Mobads SDK 5.x (com.baidu.mobads), an ad service that is not served here: nothing goes to a network.
package com.baidu.mobads;

/** A splash listener that is also told when the landing page closes. */
public interface SplashLpCloseListener extends SplashAdListener {
    void onLpClosed();
}
