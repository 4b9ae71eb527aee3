package com.cmcm.cmgame.report;

import com.cmcm.cmgame.utils.HttpUtils;

/** A game's launch or click, reported to the component's report server. */
public class GameReporter {

    public void reportLaunch(String gameName, String categoryType, int from, short position, short tab, int extra) {
        HttpUtils.report("gamesdk_game", "launch " + gameName + " " + categoryType + " from " + from);
    }

    public void reportGameClick(String gameName, String from) {
        HttpUtils.report("gamesdk_game", "click " + gameName + " from " + from);
    }
}
