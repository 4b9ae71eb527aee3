/*
 * Holds one lazily created OkHttp client, with 15-second connect and 20-second read timeouts, and
 * queues calls on it; the callbacks run on OkHttp's threads.
 */
package com.lanrenia.gamebox.net;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The box's one OkHttp client.
 */
public class HttpClientManager {

    private static volatile HttpClientManager instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Double-checked locking on a volatile field, so the client is built once.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the singleton's client to code that builds its own calls.
     */
    public static OkHttpClient getClient(Context context) {
        return getInstance().client;
    }

    /** GETs the url; the answer reaches the callback on the client's thread. */
    public void enqueue2(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /**
     * Package-private: GameApi queues its prebuilt requests through here.
     */
    void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }
}
