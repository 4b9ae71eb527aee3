// Stand-in for the GDT ad SDK 4.1x (com.qq.e), an ad service that is not served here: nothing goes to a network.
package com.qq.e.ads.banner;

public class ADSize {
    public static final ADSize BANNER = new ADSize();
}
