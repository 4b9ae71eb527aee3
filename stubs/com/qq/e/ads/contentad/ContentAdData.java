// Stand-in for the GDT ad SDK 4.1x (com.qq.e), an ad service that is not served here: nothing goes to a network.
package com.qq.e.ads.contentad;

/** One item of a content feed. */
public class ContentAdData {
    private final String title;

    ContentAdData(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ContentAdData{" + title + "}";
    }
}
