package com.cmcm.cmgame.gamedata.bean;

/** One game of the component's game list. */
public class GameInfo {
    private String gameId;
    private int playNumbers;

    public String getGameId() {
        return gameId;
    }

    public int getPlayNumbers() {
        return playNumbers;
    }
}
