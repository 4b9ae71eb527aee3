package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
/** Answers the game tabs. */
public class ClassifyTabsResponse extends BaseResponse<CmGameClassifyTabsInfo> {
}
