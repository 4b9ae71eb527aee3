package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.GameLog;

/** A game's launch or click. The vendor's report server can't be had: the report goes to the log. */
public class GameReporter {

    public void reportLaunch(String gameName, String categoryType, int from, short position, short tab, int extra) {
        GameLog.d("gamesdk_game", "launch " + gameName + " " + categoryType + " from " + from);
    }

    public void reportGameClick(String gameName, String from) {
        GameLog.d("gamesdk_game", "click " + gameName + " from " + from);
    }
}
