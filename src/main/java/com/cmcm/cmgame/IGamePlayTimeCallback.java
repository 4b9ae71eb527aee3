package com.cmcm.cmgame;

/** Told how many seconds a game was played when its screen closes. */
public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
