/*
 * Recommendation payload made of a count kept as text and the list of recommended GameInfo
 * entries, matching the JSON sketched in the doc comment.
 */
package com.lanrenia.gamebox.data.bean;

import java.util.List;

public class RecommendGameBean {

    /**
     * num : 推荐数量
     * game_list : [{"game_name":"game1","game_icon":"xxxx","game_url":"xxxx","game_id":"1"},{"game_name":"game2","game_icon":"xxxx","game_url":"xxxx","game_id":"2"},{"game_name":"game3","game_icon":"xxxx","game_url":"xxxx","game_id":"3"}]
     */

    private String num;
    /**
     * num is never checked against this list's size, and both are stored as received.
     */
    private List<GameInfo> game_list;

    public List<GameInfo> getGame_list() {
        return game_list;
    }

    public String getNum() {
        return num;
    }

    public void setGame_list(List<GameInfo> game_list) {
        this.game_list = game_list;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Prints the count and each entry through the list's own toString.
     */
    @Override
    public String toString() {
        return "RecommendGameBean{" +
                "num='" + num + '\'' +
                ", game_list=" + game_list +
                '}';
    }


}
