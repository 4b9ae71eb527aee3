/*
 * Describes one home screen module. A type string and an item_sort_type number select a Type for
 * the module's game list. getItemType dispatches on type first; for game, download and task,
 * item_sort_type then picks the final Type through a second switch. Every unrecognised value at
 * either level ends in GRID_4_NORMAL.
 */
package com.lantero.game.data.bean;

import java.io.Serializable;
import java.util.List;

public class HomeGameListBean implements Serializable {
    public int id;
    public int item_sort_type;
    public String code;
    /**
     * icon, type and name default to "", so getItemType can switch on type without a null check,
     * unless null is assigned later.
     */
    public String icon = "";
    public String type = "";
    public String name = "";
    public List<GameBean> list;

    public Type getItemType() {
        // Example: type "task" with item_sort_type 12 gives MONEY, but type "game" with 12 gives
        // GRID_4_NORMAL, because the number is read per type.
        switch (type) {
            case "game":
                return getChildItemType();
            case "download":
                return getDownLoadType();
            case "xxxxx":
                return Type.REWARD;
            case "task":
                return getTaskType();
            case "ad_space":
                return Type.AD;
            case "category":
                return Type.GRID_2_CLASSIFY;
            case "played":
                return Type.PLAY_HISTORY;
            default:
                return Type.GRID_4_NORMAL;
        }
    }

    /**
     * type = game
     * item_sort_type 为games里item的排列方式
     * */
    public Type getChildItemType() {
        // Case 6 returns the same value as the default, so 6 and any unlisted number behave alike.
        switch (item_sort_type) {
            case 1:
                return Type.GRID_3_CHOICENESS;
            case 2:
                return Type.GRID_3_RECOMMEND;
            case 3:
                return Type.SCROLL_BIG_IMAGE;
            case 4:
                return Type.SCROLL_BIG_IMAGE2;
            case 5:
                return Type.SCROLL_LIST;
            case 6:
                return Type.GRID_4_NORMAL;
            default:
                return Type.GRID_4_NORMAL;
        }
    }
    /**
     * type = task
     * item_sort_type 为games里item的排列方式
     * */
    public Type getTaskType() {
        // Recognised numbers are 8, 10, 11 and 12; the value 10 gives RECOMMEND_BANNER here but
        // GAME_DOWNLOAD_BANNER under download.
        switch (item_sort_type) {
            case 8:
                return Type.TASK;
            case 10:
                return Type.RECOMMEND_BANNER;
            case 11:
                return Type.REWARD_MISSION;
            case 12:
                return Type.MONEY;
            default:
                return Type.GRID_4_NORMAL;
        }
    }


    /**
     * type = download
     * item_sort_type 为games里item的排列方式
     * */
    public Type getDownLoadType() {
        // Only 10 and 13 are recognised; every other number falls to GRID_4_NORMAL.
        switch (item_sort_type) {
            case 10:
                return Type.GAME_DOWNLOAD_BANNER;
            case 13:
                return Type.GAME_DOWNLOAD;
            default:
                return Type.GRID_4_NORMAL;
        }
    }

    /**
     * GRID_4_NORMAL also serves as the fallback result of every mapping method above.
     */
    public enum Type {
        //##首页模块##
        AD,
        PLAY_HISTORY,
        //广告位和专题
        GRID_3_RECOMMEND,
        GRID_3_CHOICENESS,
        GRID_2_CLASSIFY,
        SCROLL_BIG_IMAGE,
        SCROLL_BIG_IMAGE2,
        SCROLL_LIST,
        GRID_4_NORMAL,
        //##点金模块##
        REWARD,
        //##轻松赚钱模块##
        GAME_DOWNLOAD,
        TASK,
        MONEY,
        REWARD_MISSION,
        RECOMMEND_BANNER,
        GAME_DOWNLOAD_BANNER
    }

    @Override
    public String toString() {
        // list is printed through the List's own toString, which uses the default Object toString
        // for each GameBean, since GameBean does not override it.
        return "HomeGameListBean{" +
                "id=" + id +
                ", item_sort_type=" + item_sort_type +
                ", code='" + code + '\'' +
                ", icon='" + icon + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", list=" + list +
                '}';
    }
}
