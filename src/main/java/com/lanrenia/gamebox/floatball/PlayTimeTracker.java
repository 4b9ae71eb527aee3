/*
 * Counts the one-second ticks of a thirty-second CountDownTimer. restartTimer starts a fresh run
 * only when UiHelper.checkClickInterval allows it, and getCount exposes the running total.
 */
package com.lanrenia.gamebox.floatball;

import android.os.CountDownTimer;

import com.lanrenia.gamebox.util.Logger2;
import com.lanrenia.gamebox.util.UiHelper;

public class PlayTimeTracker {
    private CountDownTimer timer;
    private long durationMillis = 30 * 1000;
    private int intervalMillis = 1 * 1000;
    /**
     * Never reset. It carries over between runs, rising by one per tick and falling by 30 at each
     * finish.
     */
    private int count = 0;

    public void startTimer() {
        timer = new CountDownTimer(durationMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                count += 1;
            }

            @Override
            public void onFinish() {
                Logger2.logDebug("TimerCountDownHelper onFinish");
                count -= 30;
            }
        };
        timer.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void restartTimer() {
        if (UiHelper.checkClickInterval()) {
            // Cancelling first stops the old timer, so two timers never add to count at the same
            // time.
            cancelTimer();
            startTimer();
        }
    }

    public int getCount() {
        return count;
    }


}
