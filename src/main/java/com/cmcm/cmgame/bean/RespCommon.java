package com.cmcm.cmgame.bean;

/** The common head of the account server's answers: ret 0 is success. */
public class RespCommon {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
