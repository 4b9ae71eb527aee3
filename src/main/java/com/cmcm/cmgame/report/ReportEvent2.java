package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.GameLog;

/**
 * A failed account or token request. The vendor's report server can't be had: the report goes to
 * the log.
 */
public class ReportEvent2 {

    /** request: 1 tourist login, 2 token refresh, 3 game token, 4 auth login; result: 1 refused, 2 empty, 3 error. */
    public void report(int request, int result, String what, String params, String response) {
        GameLog.w("gamesdk_report", request + "/" + result + " " + what + " " + params + " => " + response);
    }
}
