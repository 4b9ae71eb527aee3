package com.cmcm.cmgame;

/** Told the restore payload of the component's game account whenever a new account is made. */
public interface IGameAccountCallback {
    void onGameAccount(String restorePayload);
}
