package com.cmcm.cmgame.utils;

/** The Tencent X5 web kernel: the games run in the system web view, so it is never started. */
public class X5Helper {

    public static boolean getMX5InitSuccess() {
        return false;
    }
}
