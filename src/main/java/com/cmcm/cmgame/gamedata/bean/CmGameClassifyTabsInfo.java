package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

/** The cloud's game tabs: each tab's name and its games' ids. */
public class CmGameClassifyTabsInfo {
    private List<Tab> tabs;
    private transient boolean fromRemote;

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    /** One tab. */
    public static class Tab {
        private String name;
        private List<String> gameIds;
    }
}
