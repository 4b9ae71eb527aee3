// Stand-in for the GDT ad SDK 4.1x (com.qq.e), an ad service that is not served here: nothing goes to a network.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
