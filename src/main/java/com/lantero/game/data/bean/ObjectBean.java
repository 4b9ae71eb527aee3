/*
 * Response envelope carrying a single payload of type T.
 */
package com.lantero.game.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectBean<T> extends EmptyDataBean implements Serializable {
    /**
     * Gson fills data from either a "data" or a "userinfo" JSON field.
     */
    @SerializedName(value = "data", alternate = {"userinfo"})
    public T data;
}
