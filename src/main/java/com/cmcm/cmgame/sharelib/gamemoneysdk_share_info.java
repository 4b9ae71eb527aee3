package com.cmcm.cmgame.sharelib;

import com.cmcm.cmgame.log.GameLog;

/** A share's event (1 shown, 2 shared, 3 cancelled). The vendor's report server can't be had: it goes to the log. */
public class gamemoneysdk_share_info {

    public void reportShareAction(CmShareBean bean, String type) {
        GameLog.d("gamesdk_share", type + " game " + bean.getGameId() + " action " + bean.getAction());
    }
}
