// Stand-in for the QQ connect SDK (com.tencent.connect), a sign-in service that is not served here.
package com.tencent.connect.auth;

/** The app id with the access token and open id of a signed-in user. */
public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
