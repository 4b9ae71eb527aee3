/*
 * Keeps, in one shared instance, the game last opened with its address and open time, plus the
 * time of the last touch. Each recordGameOpen overwrites the previous game's values.
 */
package com.cmcm.cmgame;

import android.view.MotionEvent;

/** The game now played: which, opened when, and when last touched. */
public class GameSessionTracker {

    private static final GameSessionTracker INSTANCE = new GameSessionTracker();
    private String gameId;
    private String gameUrl;
    private long openedAt;
    private long lastTouchAt;

    public static GameSessionTracker getInstance() {
        return INSTANCE;
    }

    public void recordGameOpen(String url, String gameId) {
        this.gameUrl = url;
        this.gameId = gameId;
        this.openedAt = System.currentTimeMillis();
    }

    public void recordTouch(MotionEvent event) {
        lastTouchAt = System.currentTimeMillis();
    }
}
