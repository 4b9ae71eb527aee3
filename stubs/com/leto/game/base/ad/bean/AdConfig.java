// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.leto.game.base.ad.bean;

/** Where an ad comes from: its platform, such as "yike", "hongyiapi" or "adview". */
public class AdConfig {
    private final String platform;

    public AdConfig(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
