/*
 * Callback that reports either an error code and message or a typed success result.
 */
package com.lanrenia.smsdk.api.callback;

public interface UmengCallBack<T> {
    void onFailure(String code, String message);

    void onSuccess(T message);
}
