package com.lanrenia.gamebox.net;

/**
 * The answer of a box backend request. It arrives on the HTTP client's thread, not the main
 * thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFailure(String errorMsg);
}
