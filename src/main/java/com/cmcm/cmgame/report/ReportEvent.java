/*
 * Collects a dialog event's fields through chained setters, then report() folds them into one line
 * for the gamesdk_dialog table. reportDialogAction can also be called directly. Fields never set
 * stay 0 or null.
 */
package com.cmcm.cmgame.report;

import com.cmcm.cmgame.utils.HttpUtils;

/** A dialog's event (1 shown, 2 game tapped, 3 quit, 4 cancel), reported to the component's report server. */
public class ReportEvent {
    private byte action;
    private byte dialogType;
    private int position;
    private String gameName;
    private byte sceneType;

    public void reportDialogAction(byte action, byte dialogType, String source, byte scene) {
        // Sends without awaiting an answer, and the bytes print as numbers: action 1, dialog 2,
        // source "x", scene 0 gives the line "1 dialog 2 x scene 0".
        HttpUtils.report("gamesdk_dialog", action + " dialog " + dialogType + " " + source + " scene " + scene);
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
        // Name and position become the source part: game "snake" at position 3 gives "snake at 3",
        // and an unset name prints as "null".
        reportDialogAction(action, dialogType, gameName + " at " + position, sceneType);
    }
}
