package com.cmcm.cmgame.report;

import com.cmcm.cmgame.utils.HttpUtils;

/** An ad's event (shown, clicked, failed...), reported to the component's report server. */
public class gamemoneysdk_sdk_ad_action {

    public void doReportEx(String gameId, String codeId, String extra, byte action, String adName,
                           String scene, String adType, String platform) {
        HttpUtils.report("gamesdk_ad_action", action + " " + adName + " " + adType + " " + platform + " " + codeId
                + " game " + gameId + " scene " + scene + " " + extra);
    }
}
