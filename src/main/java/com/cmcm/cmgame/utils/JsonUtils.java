package com.cmcm.cmgame.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** Gson in and out. */
public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /** Null for text that isn't JSON of that type. */
    public static <T> T fromJson(TypeToken<T> type, String json) {
        try {
            return new Gson().fromJson(json, type.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
