package com.cmcm.cmgame;

/** Told whether a login of the component's game account succeeded, and why not. */
public interface LoginCallback2 {
    void onResult(Boolean success, String errMsg);
}
