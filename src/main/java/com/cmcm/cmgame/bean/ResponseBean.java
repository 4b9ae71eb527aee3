package com.cmcm.cmgame.bean;

import java.util.Map;

/** The token server's answer: code 0 is success, data maps each channel to its game token. */
public class ResponseBean {
    private int code;
    private String msg;
    private Map<String, GameTokenBean> data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, GameTokenBean> getData() {
        return data;
    }
}
