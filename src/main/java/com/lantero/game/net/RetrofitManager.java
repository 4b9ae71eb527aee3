package com.lantero.game.net;

import com.google.gson.Gson;

import com.lantero.game.util.PhoneInfoUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit clients of the app's API, H5 and CPS hosts (URL), with Gson and RxJava2; every
 * request carries the common parameters (PhoneInfoUtil: the user's token and the device). When the
 * system property smgame.server names a stand-in server, requests to the app's hosts go to it
 * instead: each host under its own path (api/, h5/, cps/, member/).
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    private static final String[][] HOSTS = {{URL.BASE_URL, "api/"}, {URL.BASE_H5_URL, "h5/"},
            {URL.BASE_CPS_URL, "cps/"}, {URL.BASE_USER_URL, "member/"}};

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(toServer(withCommonParams(chain.request().url()))).build()))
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

    /** Adds each common parameter that the request does not give itself. */
    private static HttpUrl withCommonParams(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : PhoneInfoUtil.INSTANCE.combineParams().entrySet()) {
            if (param.getValue() != null && url.queryParameter(param.getKey()) == null) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }

    private static HttpUrl toServer(HttpUrl url) {
        String server = System.getProperty("smgame.server");
        for (String[] host : HOSTS) {
            if (server != null && url.toString().startsWith(host[0])) {
                return HttpUrl.get(server + host[1] + url.toString().substring(host[0].length()));
            }
        }
        return url;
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
