package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.callback.ReportCallback;

/** Taps on games. */
public class ClickUtils {
    private static long lastClickTime;

    /** A tap within half a second of the one before. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void startGame(GameInfo gameInfo, ReportCallback callback) {
        CmGameSdk.startH5Game(gameInfo, callback);
    }
}
