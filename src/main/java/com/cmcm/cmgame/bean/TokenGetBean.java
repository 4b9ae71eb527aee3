package com.cmcm.cmgame.bean;

import java.util.ArrayList;

/** The request for H5 game tokens: the app, the user's token and the channels asked for. */
public class TokenGetBean {
    private String app_id;
    private String token;
    private ArrayList<String> channel_id;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannel_id(ArrayList<String> channel_id) {
        this.channel_id = channel_id;
    }
}
