package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.GameLog;

/** A screen's event. The vendor's report server can't be had: the report goes to the log. */
public class EventReporter {

    public void report(String what, int action, String msg, String extra) {
        GameLog.d("gamesdk_event", what + " " + action + " " + msg + " " + extra);
    }
}
