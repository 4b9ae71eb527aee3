package com.cmcm.cmgame;

/** A recommended game was tapped. */
public interface GameStartListener {
    void onGameStart(String gameId);
}
