// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.leto.game.base.ad.util;

import java.util.Comparator;

public class DoubleComparator implements Comparator<Double> {
    @Override
    public int compare(Double a, Double b) {
        return Double.compare(a, b);
    }
}
