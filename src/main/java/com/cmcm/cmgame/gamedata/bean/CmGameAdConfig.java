package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.JsonObject;

/** The cloud's ad settings: switches and values by key, and per game the keys it sets otherwise. */
public class CmGameAdConfig {
    private JsonObject config;
    private JsonObject games;
    private transient boolean fromRemote;

    public JsonObject getConfig() {
        return config;
    }

    public JsonObject getGames() {
        return games;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }
}
