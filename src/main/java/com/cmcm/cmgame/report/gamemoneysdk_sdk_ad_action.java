package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.GameLog;

/** An ad's event (shown, clicked, failed...). The vendor's report server can't be had: it goes to the log. */
public class gamemoneysdk_sdk_ad_action {

    public void doReportEx(String gameId, String codeId, String extra, byte action, String adName,
                           String scene, String adType, String platform) {
        GameLog.d("gamesdk_ad_action", action + " " + adName + " " + adType + " " + platform + " " + codeId
                + " game " + gameId + " scene " + scene + " " + extra);
    }
}
