/*
 * Response envelope whose data payload is a list of T.
 */
package com.lantero.game.data.bean;

import java.io.Serializable;
import java.util.List;

public class ArrayBean<T> extends EmptyDataBean implements Serializable {
    // ArrayList实现了Serializable接口
    public List<T> data;
}
