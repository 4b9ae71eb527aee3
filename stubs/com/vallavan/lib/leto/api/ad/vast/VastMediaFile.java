// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.vallavan.lib.leto.api.ad.vast;

/** A video file of a Linear creative. */
public class VastMediaFile {
    public String url;
}
