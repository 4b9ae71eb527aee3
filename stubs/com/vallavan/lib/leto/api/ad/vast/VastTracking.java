// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.vallavan.lib.leto.api.ad.vast;

/** A url to call when the video reaches an event (start, midpoint, complete...). */
public class VastTracking {
    private final String event;
    public String url;

    VastTracking(String event, String url) {
        this.event = event;
        this.url = url;
    }

    public String getEvent() {
        return event;
    }
}
