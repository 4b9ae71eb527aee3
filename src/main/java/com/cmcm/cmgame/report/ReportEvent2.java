package com.cmcm.cmgame.report;

import com.cmcm.cmgame.utils.HttpUtils;

/** A failed account or token request, reported to the component's report server. */
public class ReportEvent2 {

    /** request: 1 tourist login, 2 token refresh, 3 game token, 4 auth login; result: 1 refused, 2 empty, 3 error. */
    public void report(int request, int result, String what, String params, String response) {
        HttpUtils.report("gamesdk_report", request + "/" + result + " " + what + " " + params + " => " + response);
    }
}
