package com.cmcm.cmgame.bean;

/** The answer of a login: the common head and the user. */
public class LoginInfoBean {
    private RespCommon resp_common;
    private UserInfoBean user_info;

    public RespCommon getRespCommon() {
        return resp_common;
    }

    public UserInfoBean getUserInfo() {
        return user_info;
    }
}
