package com.cmcm.cmgame.gamedata.response;

/** Answers the H5 pay address. */
public class SupportResponse extends BaseResponse<String> {
}
