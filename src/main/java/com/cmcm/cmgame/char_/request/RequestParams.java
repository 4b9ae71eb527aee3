/*
 * Base holder of a Gson object that subclasses fill and serialize as JSON.
 */
package com.cmcm.cmgame.char_.request;

import com.google.gson.JsonObject;

public class RequestParams {
    protected JsonObject params = new JsonObject();

    public String toJsonString() {
        return params.toString();
    }
}
