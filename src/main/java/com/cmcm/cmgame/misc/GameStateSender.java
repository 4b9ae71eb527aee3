package com.cmcm.cmgame.misc;

import android.view.MotionEvent;

import com.cmcm.cmgame.log.GameLog;

/** The game's state (started, paused, touched). The vendor's state server can't be had: it goes to the log. */
public class GameStateSender {

    private static final GameStateSender INSTANCE = new GameStateSender();

    public static GameStateSender getInstance() {
        return INSTANCE;
    }

    public void onGameStart(String gameId) {
        GameLog.d("gamesdk_state", "start " + gameId);
    }

    public void onActivityPause() {
        GameLog.d("gamesdk_state", "pause");
    }

    public void reportTouch(MotionEvent event, String gameId) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GameLog.d("gamesdk_state", "touch " + gameId);
        }
    }
}
