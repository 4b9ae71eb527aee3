/*
 * Simple holder of a name, icon and code.
 */
package com.lantero.game.data.bean;

public class PublicBean {
    /**
     * 名字
     */
    public String name;
    /**
     * 图片
     */
    public String icon;
    /**
     * 标识code
     */
    public String code;
}
