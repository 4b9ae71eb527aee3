package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.RespCommon;

/** The config server's answer: the common head (ret 0 is success) and the data. */
public class BaseResponse<T> {
    private RespCommon resp_common;
    private T data;

    public boolean isSuccessful() {
        return resp_common != null && resp_common.getRet() == 0;
    }

    public RespCommon getRespCommon() {
        return resp_common;
    }

    public T getData() {
        return data;
    }
}
