package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
/** Answers the game list. */
public class GameInfoResponse extends BaseResponse<CmGameSdkInfo> {
}
