// Stand-in for the Baidu Mobads SDK 5.x (com.baidu.mobads), an ad service that is not served here: nothing goes to a network.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}
