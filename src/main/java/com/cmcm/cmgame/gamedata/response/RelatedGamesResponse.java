package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;

import java.util.List;

/** Answers the games related to a game or a scene. */
public class RelatedGamesResponse extends BaseResponse<List<CmRelatedGameBean>> {
}
