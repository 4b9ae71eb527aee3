package com.cmcm.cmgame.bean;

/** The answer of a token refresh: the new token and, when it changed, the restore payload. */
public class RefreshTokenBean {
    private RespCommon resp_common;
    private String refresh_token;
    private String restore_payload;

    public RespCommon getRespCommon() {
        return resp_common;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getRestorePayload() {
        return restore_payload;
    }
}
