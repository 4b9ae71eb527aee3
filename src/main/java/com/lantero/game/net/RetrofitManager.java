package com.lantero.game.net;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit clients of the app's API, H5 and CPS hosts (URL), with Gson and RxJava2.
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Retrofit api = build(URL.BASE_URL);
    private final Retrofit h5 = build(URL.BASE_H5_URL);
    private final Retrofit cps = build(URL.BASE_CPS_URL);

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    private Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T createApiRequest(Class<T> service) {
        return api.create(service);
    }

    public <T> T createH5Request(Class<T> service) {
        return h5.create(service);
    }

    public <T> T createCpsRequest(Class<T> service) {
        return cps.create(service);
    }
}
