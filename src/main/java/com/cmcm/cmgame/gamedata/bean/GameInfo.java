package com.cmcm.cmgame.gamedata.bean;

/** One game of the component's game list. */
public class GameInfo {
    private String gameId;
    private String name;
    private int playNumbers;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public int getPlayNumbers() {
        return playNumbers;
    }
}
