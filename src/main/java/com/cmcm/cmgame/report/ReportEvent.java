package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.GameLog;

/**
 * A dialog's event (1 shown, 2 game tapped, 3 quit, 4 cancel). The vendor's report server can't be
 * had: the report goes to the log.
 */
public class ReportEvent {
    private byte action;
    private byte dialogType;
    private int position;
    private String gameName;
    private byte sceneType;

    public void reportDialogAction(byte action, byte dialogType, String source, byte scene) {
        GameLog.d("gamesdk_dialog", action + " dialog " + dialogType + " " + source + " scene " + scene);
    }

    public ReportEvent setAction(byte action) {
        this.action = action;
        return this;
    }

    public ReportEvent setDialogType(byte dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public ReportEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public ReportEvent setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public ReportEvent setSceneType(byte sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public void report() {
        reportDialogAction(action, dialogType, gameName + " at " + position, sceneType);
    }
}
