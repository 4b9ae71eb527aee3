// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.leto.game.base.ad.bean.mgc;

import java.util.List;

/** Trackers called when a video has played the checkpoint's share (0 to 1). */
public class PlayPercentage {
    public double checkpoint;
    public List<String> trackers;
}
