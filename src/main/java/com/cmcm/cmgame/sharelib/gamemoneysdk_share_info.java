package com.cmcm.cmgame.sharelib;

import com.cmcm.cmgame.utils.HttpUtils;

/** A share's event (1 shown, 2 shared, 3 cancelled), reported to the component's report server. */
public class gamemoneysdk_share_info {

    public void reportShareAction(CmShareBean bean, String type) {
        HttpUtils.report("gamesdk_share", type + " game " + bean.getGameId() + " action " + bean.getAction());
    }
}
