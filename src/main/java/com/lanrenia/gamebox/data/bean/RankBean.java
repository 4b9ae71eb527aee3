/*
 * Holds a game's leaderboard entries and the player's own entry, with ids, ranks and scores all
 * kept as strings.
 */
package com.lanrenia.gamebox.data.bean;

import java.util.List;

/**
 * A game's leaderboard and the player's own place in it.
 */
public class RankBean {
    private List<ListBean> list;
    private MyBean my;

    public List<ListBean> getList() {
        return list;
    }

    public MyBean getMy() {
        return my;
    }

    public static class ListBean {
        private String id;
        private String score;

        public String getId() {
            return id;
        }

        public String getScore() {
            return score;
        }
    }

    /**
     * The player's own entry; unlike the list entries, it carries a rank.
     */
    public static class MyBean {
        private String id;
        private String rank;
        private String score;

        public String getId() {
            return id;
        }

        public String getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }
    }
}
