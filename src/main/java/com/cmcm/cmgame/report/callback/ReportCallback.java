package com.cmcm.cmgame.report.callback;

/** Handed on with a game's start, for the host's reports of it. */
public interface ReportCallback {
}
