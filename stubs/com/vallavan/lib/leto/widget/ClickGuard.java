// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.vallavan.lib.leto.widget;

import android.os.SystemClock;
import android.view.View;

public class ClickGuard {
    /** A click listener that lets one click through in each half second. */
    public abstract static class GuardedOnClickListener implements View.OnClickListener {
        private static final long GUARD_MILLIS = 500;
        private long lastClick = -GUARD_MILLIS;

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClick >= GUARD_MILLIS) {
                lastClick = now;
                onClicked();
            }
        }

        public abstract boolean onClicked();
    }
}
