package com.cmcm.cmgame.gamedata.bean;

/** A game's extras: its id on the game server, its menu, its orientation and its own ad slots. */
public class H5Extend {
    private int gameIdServer;
    private String menuStyle;
    private boolean landscapeGame;
    private String rewardVideoID;
    private String fullVideoID;
    private String expressInteractionID;

    public int getGameIdServer() {
        return gameIdServer;
    }

    public String getMenuStyle() {
        return menuStyle;
    }

    public boolean isLandscapeGame() {
        return landscapeGame;
    }

    public String getRewardVideoID() {
        return rewardVideoID;
    }

    public String getFullVideoID() {
        return fullVideoID;
    }

    public String getExpressInteractionID() {
        return expressInteractionID;
    }
}
