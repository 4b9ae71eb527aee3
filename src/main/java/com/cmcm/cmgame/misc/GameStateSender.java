/*
 * Reports game events through HttpUtils.report under one tag, using a single shared instance.
 * reportTouch sends only on ACTION_DOWN, so one gesture yields at most one touch report rather
 * than one per move or up event.
 */
package com.cmcm.cmgame.misc;

import android.view.MotionEvent;

import com.cmcm.cmgame.utils.HttpUtils;

/** The game's state (started, paused, touched), reported to the component's report server. */
public class GameStateSender {

    private static final GameStateSender INSTANCE = new GameStateSender();

    public static GameStateSender getInstance() {
        return INSTANCE;
    }

    public void onGameStart(String gameId) {
        HttpUtils.report("gamesdk_state", "start " + gameId);
    }

    public void onActivityPause() {
        HttpUtils.report("gamesdk_state", "pause");
    }

    public void reportTouch(MotionEvent event, String gameId) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HttpUtils.report("gamesdk_state", "touch " + gameId);
        }
    }
}
