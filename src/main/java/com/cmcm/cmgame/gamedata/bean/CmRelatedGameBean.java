package com.cmcm.cmgame.gamedata.bean;

/** A game recommended beside another. */
public class CmRelatedGameBean {
    private String gameId;

    public String getGameId() {
        return gameId;
    }
}
