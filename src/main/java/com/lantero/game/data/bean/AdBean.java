/*
 * Data holder for one advertisement slot. getAdType maps its type string to one of the int
 * constants. Each AdConfigBean entry has its own type string, which getAdScenseType maps the same
 * way. Constants 0 to 6 come from the slot type, and the 100 range comes only from config entries;
 * YXAD and WX_APPLET are shared by both mappings. toString serializes the whole object with Gson.
 */
package com.lantero.game.data.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class AdBean implements Serializable {
    public static final int WX_APPLET = 0;                      //小程序
    public static final int LMAD = 1;                           //乐盟
    public static final int YXAD = 2;                           //易欣
    public static final int GAME = 3;                           //游戏
    public static final int H5_LINK = 4;                        //网页链接
    public static final int APP_H5 = 5;                         //App内H5链接
    public static final int APP_PAGE = 6;                       //App内页面

    public static final int CSJAD = 100;                        //穿山甲
    public static final int GDTAD = 101;                        //广点通
    public static final int BAIDUAD = 102;                        //百度

    public int id;
    public String type;                     //adsense：激励视频广告，url：外链接广告，minpro：小程序链接广告
    public String title;
    public String description;
    public String pic;
    public String video;                    //激励视频广告配置,可用，进行广告；否则获取失败进行外链接广告
    public List<AdConfigBean> config;

    /**
     * type must be non-null, because switching on a null String throws NullPointerException. Any
     * unrecognised value, including "", falls back to YXAD, so "url" and unknown types give the
     * same result.
     */
    public int getAdType() {
        switch (type) {
            case "adsense":
                return LMAD;
            case "url":
                return YXAD;
            case "minpro":
                return WX_APPLET;
            case "app_game":
                return GAME;
            case "h5_link":
                return H5_LINK;
            case "app_h5":
                return APP_H5;
            case "app_page":
                return APP_PAGE;
            default:
                return YXAD;
        }
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call, and nested config entries and their game
        // objects are included in the output.
        return new Gson().toJson(this);
    }

    public static class AdConfigBean {
        public String type;
        public String ad_id;
        public int weight;
        /**
         * Defaults to "0", so isNeedLogin returns false unless the value is set to exactly "1".
         */
        public String is_login = "0";
        public String url;                      //跳转的url
        public String user_name;                //APP_H5,APP_PAGE
        public String path;                     //APP_H5,APP_PAGE
        public String page;                     //APP_PAGE
        public GameBean game;                     //APP_PAGE

        /**
         * Unlike getAdType, an unknown type yields -1 rather than a fallback, so callers can tell
         * it apart; type must still be non-null.
         */
        public int getAdScenseType() {
            switch (type) {
                case "csj":
                    return CSJAD;
                case "gdt":
                    return GDTAD;
                case "baidu":
                    return BAIDUAD;
                case "url":
                    return YXAD;
                case "minpro":
                    return WX_APPLET;
                default:
                    return -1;
            }
        }

        public boolean isNeedLogin() {
            // The emptiness check keeps a null value away from equals; any value other than "1",
            // such as "true", counts as not needing login.
            return !TextUtils.isEmpty(is_login) && is_login.equals("1");
        }
    }
}
