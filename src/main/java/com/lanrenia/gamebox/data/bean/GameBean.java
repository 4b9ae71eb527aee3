/*
 * One category of games, made of a game_type label and its list of GameInfo entries. The field
 * names mirror the JSON keys shown in the doc comment.
 */
package com.lanrenia.gamebox.data.bean;

import java.util.List;

public class GameBean {

    /**
     * game_type : 游戏分类
     * game_list : [{"game_name":"game1","game_icon":"xxxx","game_url":"xxxx","game_id":"1"}]
     */

    private String game_type;
    /**
     * Null until set, and stores whatever list is passed by reference.
     */
    private List<GameInfo> game_list;

    public List<GameInfo> getGame_list() {
        return game_list;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_list(List<GameInfo> game_list) {
        this.game_list = game_list;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    /**
     * Uses the list's own toString, so each GameInfo is printed in full.
     */
    @Override
    public String toString() {
        return "GameBean{" +
                "game_type='" + game_type + '\'' +
                ", game_list=" + game_list +
                '}';
    }
}
