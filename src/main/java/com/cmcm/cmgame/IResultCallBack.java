package com.cmcm.cmgame;

/** Told the H5 game token, or why there is none. */
public interface IResultCallBack {
    void onResult(String gameToken, String errMsg);
}
