/*
 * Describes one game of the list as fields with getters. Only name and showType can be changed
 * through setters, and GameListAdapter2 chooses each row's layout and click handling from
 * showType. H5Game groups the page address, its version fields and the loading image.
 */
package com.cmcm.cmgame.gamedata.bean;

import java.util.ArrayList;

/** One game of the component's game list. */
public class GameInfo {
    /**
     * Must be non-null for every game in CmGameSdk's list, as GuessRecommender calls equals on it.
     */
    private String gameId;
    private String name;
    private String iconUrl;
    private String iconUrlSquare;
    private String slogan;
    /**
     * GuessRecommender matches games by this value with TextUtils.equals, so two null types count
     * as the same type.
     */
    private String type;
    private String gameType;
    private ArrayList<String> typeTagList;
    private boolean isBQGame;
    private boolean haveSetState;
    private int playNumbers;
    /** 0 for a game, 100 for a list's header. */
    private int showType;
    private H5Game h5Game;
    private H5Extend h5Extend;

    public String getGameId() {
        return gameId;
    }

    public int getPlayNumbers() {
        return playNumbers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlSquare() {
        return iconUrlSquare;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getType() {
        return type;
    }

    public String getGameType() {
        return gameType;
    }

    public ArrayList<String> getTypeTagList() {
        return typeTagList;
    }

    public boolean isBQGame() {
        return isBQGame;
    }

    public boolean isHaveSetState() {
        return haveSetState;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Setting 100 makes GameListAdapter2 draw the entry as a title with no click action; it treats
     * any other value as a game row.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public H5Game getH5Game() {
        return h5Game;
    }

    public H5Extend getH5Extend() {
        return h5Extend;
    }

    /** Where the H5 game is and which version, and the image shown while it loads. */
    public static class H5Game {
        private String h5_game_url;
        private String h5_game_ver;
        private String pkg_ver;
        private String gameLoadingImg;

        public String getH5_game_url() {
            return h5_game_url;
        }

        public String getH5_game_ver() {
            return h5_game_ver;
        }

        public String getPkg_ver() {
            return pkg_ver;
        }

        public String getGameLoadingImg() {
            return gameLoadingImg;
        }
    }
}
