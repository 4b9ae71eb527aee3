/*
 * Builds GET and form-POST requests to the game box backend, sends them through the shared
 * HttpClientManager client and turns each answer into a callback. Each public method picks a path
 * and its query or form fields, get and post build the request, and send parses the JSON envelope.
 * Typed calls convert data with Gson, while String calls hand over data's raw JSON or text. The
 * getInstance singleton holds the one Gson instance.
 */
package com.lanrenia.gamebox.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.gamebox.GameSdk;
import com.lanrenia.gamebox.data.bean.GameBean;
import com.lanrenia.gamebox.data.bean.GameInfo;
import com.lanrenia.gamebox.data.bean.RankBean;
import com.lanrenia.gamebox.data.bean.RecommendGameBean;
import com.lanrenia.gamebox.data.bean.UserInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the game box backend. Every answer is {code, msg, data}; code 0 is success and hands
 * data on, any other code hands msg to onFailure. The host is HOST, or the stand-in server's when
 * the system property smgame.server is set.
 */
public class GameApi {

    private static final String HOST = "https://box.sample-games.example/";
    private static volatile GameApi instance;
    private final Gson gson = new Gson();

    /**
     * Double-checked locking: the volatile field lets threads that pass the first check see a
     * fully built instance.
     */
    public static GameApi getInstance() {
        if (instance == null) {
            synchronized (GameApi.class) {
                if (instance == null) {
                    instance = new GameApi();
                }
            }
        }
        return instance;
    }

    /**
     * With smgame.server set to S, the path game/list becomes S + box/game/list, and
     * addPathSegments splits the path at each slash. HttpUrl.get throws IllegalArgumentException
     * when the result is not a valid http or https URL.
     */
    private static HttpUrl.Builder url(String path) {
        String server = System.getProperty("smgame.server");
        return HttpUrl.get(server == null ? HOST : server + "box/").newBuilder().addPathSegments(path);
    }

    private static String appId() {
        // Sends an empty app id when the SDK has no app info yet.
        return GameSdk.getInstance().getGameAppInfo() == null ? "" : GameSdk.getInstance().getGameAppInfo().getAppId();
    }

    public void getUserInfo(HttpCallback<UserInfo> callback) {
        get(url("user/info").addQueryParameter("app_id", appId()), UserInfo.class, callback);
    }

    public void getGameBeans(HttpCallback<List<GameBean>> callback) {
        get(url("game/list").addQueryParameter("app_id", appId()), new TypeToken<List<GameBean>>() {}.getType(), callback);
    }

    /**
     * Uses the same endpoint as getGameBeans, but the data comes back as its JSON text instead of
     * a parsed list.
     */
    public void getGameList(HttpCallback<String> callback) {
        get(url("game/list").addQueryParameter("app_id", appId()), String.class, callback);
    }

    public void getOneGameInfo(String gameId, HttpCallback<GameInfo> callback) {
        get(url("game/info").addQueryParameter("game_id", gameId), GameInfo.class, callback);
    }

    public void getOneGameInfoJson(String gameId, HttpCallback<String> callback) {
        get(url("game/info").addQueryParameter("game_id", gameId), String.class, callback);
    }

    public void getRankList(String deviceId, String gameId, HttpCallback<RankBean> callback) {
        get(url("rank/list").addQueryParameter("device_id", deviceId).addQueryParameter("game_id", gameId), RankBean.class, callback);
    }

    public void getRankJson(String deviceId, String gameId, HttpCallback<String> callback) {
        get(url("rank/list").addQueryParameter("device_id", deviceId).addQueryParameter("game_id", gameId), String.class, callback);
    }

    public void getResetGameList(String gameId, HttpCallback<RecommendGameBean> callback) {
        get(url("game/recommend").addQueryParameter("game_id", gameId), RecommendGameBean.class, callback);
    }

    /** adType "5" banner, "6" interstitial, "" reward video. */
    public void recordAdAction(String deviceId, String gameId, String adType, HttpCallback<String> callback) {
        // Ad records and login are POSTs whose data reaches the callback as a String.
        post("ad/record", new FormBody.Builder().add("device_id", deviceId).add("game_id", gameId).add("ad_type", adType), callback);
    }

    public void login(String deviceId, String gameId, HttpCallback<String> callback) {
        post("login", new FormBody.Builder().add("device_id", deviceId).add("game_id", gameId).add("app_id", appId()), callback);
    }

    private <T> void get(HttpUrl.Builder url, Type type, HttpCallback<T> callback) {
        send(new Request.Builder().url(url.build()).build(), type, callback);
    }

    private void post(String path, FormBody.Builder form, HttpCallback<String> callback) {
        send(new Request.Builder().url(url(path).build()).post(form.build()).build(), String.class, callback);
    }

    private <T> void send(Request request, Type type, HttpCallback<T> callback) {
        HttpClientManager.getInstance().enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts and cancellation arrive here, and String.valueOf
                // turns a null message into the text null.
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject body;
                T result;
                try {
                    // body().string() reads the whole answer and closes the body; a body that is
                    // not a JSON object throws and is reported below.
                    body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    JsonElement data = body.get("data");
                    // String answers are the data's JSON, or the text itself when data is text.
                    result = data == null || data.isJsonNull() || body.get("code").getAsInt() != 0 ? null : type == String.class
                            ? (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString())
                            : gson.fromJson(data, type);
                } catch (RuntimeException e) {
                    // Parse and conversion errors are reported with the HTTP status, for example
                    // bad answer 500: followed by the exception message.
                    callback.onFailure("bad answer " + response.code() + ": " + e.getMessage());
                    return;
                }
                // A nonzero code hands the server's msg to onFailure, even when data parsed.
                if (body.get("code").getAsInt() != 0) {
                    callback.onFailure(body.get("msg").getAsString());
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
