package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.char_.request.GameRequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The component's HTTP calls. When the system property smgame.server names a stand-in server,
 * every call goes to its /xyx/ part, path kept.
 */
public class HttpUtils {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** Told the answer's body, or why there is none. */
    public interface HttpCallback2 {
        void onSuccess(String response);

        void onFailure(Throwable t);
    }

    /** The account requests' body: the common parameters. */
    public static String buildRequestParams() {
        return "{\"common\":" + new GameRequestParams().toJsonString() + "}";
    }

    /** No signing key is configured, so requests carry no signature headers. */
    public static Headers buildHeaders(String body) {
        return new Headers.Builder().build();
    }

    public static RequestBody createRequestBody(String json) {
        return RequestBody.create(JSON_MEDIA_TYPE, json);
    }

    /** The body of a GET with these query parameters, or of a POST of body when it is given. */
    public static String get(String url, Map<String, Object> query, String body) throws IOException {
        HttpUrl.Builder builder = HttpUrl.get(toServer(url)).newBuilder();
        if (query != null) {
            for (Map.Entry<String, Object> param : query.entrySet()) {
                builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request.Builder request = new Request.Builder().url(builder.build());
        if (body != null) {
            request.post(createRequestBody(body));
        }
        return execute(request.build());
    }

    public static <T> T getBean(String url, Map<String, Object> query, Class<T> type) throws IOException {
        return new Gson().fromJson(get(url, query, null), type);
    }

    /** A POST's answer parsed; payload is the body's text, for the log. */
    public static <T> T postBean(String url, RequestBody body, Headers headers, String payload, Class<T> type)
            throws IOException {
        Request.Builder request = new Request.Builder().url(toServer(url)).post(body);
        if (headers != null) {
            request.headers(headers);
        }
        return new Gson().fromJson(execute(request.build()), type);
    }

    /** A POST in the background; the callback runs on the HTTP thread. */
    public static void post(String url, Headers headers, RequestBody body, final HttpCallback2 callback) {
        Request.Builder request = new Request.Builder().url(toServer(url)).post(body);
        if (headers != null) {
            request.headers(headers);
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onSuccess(bodyOf(response));
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /** A report line to the component's report server, under its table; no answer is awaited. */
    public static void report(String table, String line) {
        JsonObject report = new JsonObject();
        report.addProperty("table", table);
        report.addProperty("line", line);
        post(AccountHelper.getBaseUrl() + "/xyx_sdk/report", null, createRequestBody(report.toString()), new HttpCallback2() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private static String execute(Request request) throws IOException {
        return bodyOf(CLIENT.newCall(request).execute());
    }

    private static String bodyOf(Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                throw new IOException(response.code() + " " + response.message());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private static String toServer(String url) {
        String server = System.getProperty("smgame.server");
        if (server == null) {
            return url;
        }
        HttpUrl parsed = HttpUrl.get(url);
        String query = parsed.encodedQuery();
        return server + "xyx" + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }
}
