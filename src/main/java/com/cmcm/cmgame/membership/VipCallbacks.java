package com.cmcm.cmgame.membership;

/** The callback waiting for a host's VIP state. */
public class VipCallbacks {

    private static Callback callback;

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    /** Waits for the host's VIP state. */
    public interface Callback {
    }
}
