package com.cmcm.cmgame.report;

import com.cmcm.cmgame.utils.HttpUtils;

/** A screen's event, reported to the component's report server. */
public class EventReporter {

    public void report(String what, int action, String msg, String extra) {
        HttpUtils.report("gamesdk_event", what + " " + action + " " + msg + " " + extra);
    }
}
