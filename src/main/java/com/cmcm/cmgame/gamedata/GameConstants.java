/*
 * Fixed once from AccountHelper's base URL when first loaded; later changes to it don't reach this
 * value.
 */
package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.utils.AccountHelper;

/** The game server's addresses. */
public interface GameConstants {
    String GET_STARTUP_PARAMS = AccountHelper.getBaseUrl() + "/xyx_sdk/game/get_startup_params";
}
