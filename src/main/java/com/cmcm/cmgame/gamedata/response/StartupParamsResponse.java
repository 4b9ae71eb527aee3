package com.cmcm.cmgame.gamedata.response;

/** Answers the parameters a game's address takes when it starts. */
public class StartupParamsResponse extends BaseResponse<StartupParamsResponse.Data> {

    /** The parameters, as a query string. */
    public static class Data {
        private String params;

        public String getParams() {
            return params;
        }
    }
}
