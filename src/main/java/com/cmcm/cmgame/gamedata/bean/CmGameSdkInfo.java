package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

/** The cloud's game list. */
public class CmGameSdkInfo {
    private List<GameInfo> gameList;
    /** Not part of the data: whether it came from the cloud or the cache. */
    private transient boolean fromRemote;

    public List<GameInfo> getGameList() {
        return gameList;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }
}
