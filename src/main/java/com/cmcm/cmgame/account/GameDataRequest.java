/*
 * Pulls the SDK's remote configuration and sends play reports, running every network call on a
 * background task through ThreadUtils. loadGameData starts the game-info and classify-tab fetches,
 * which share one CountDownLatch of count 2 through the static latch field. Each fetch counts down
 * in a finally block, so the waiting task resumes once both have finished, whether they succeeded
 * or not. A fetch whose server data differs from the stored copy saves it to GameInfoRepository,
 * writes it to a cache file and sets its changed flag. The waiting task then broadcasts a list
 * refresh if anything changed or a refresh was forced. Ad config, related games and the payment
 * URL are fetched on their own, and the two report methods post JSON and only log the outcome.
 */
package com.cmcm.cmgame.account;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.ad.GameInfoRepository;
import com.cmcm.cmgame.char_.request.GameRequestParams;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.response.ClassifyTabsResponse;
import com.cmcm.cmgame.gamedata.response.GameInfoResponse;
import com.cmcm.cmgame.gamedata.response.RelatedGamesResponse;
import com.cmcm.cmgame.gamedata.response.SupportResponse;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.device.info.DeviceInfo;
import com.cmcm.cmgame.utils.FileUtils;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.PathUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 云控拉取请求
 *
 */
public class GameDataRequest {
    /**
     * These URLs are built once, when the class is initialised, from whatever
     * AccountHelper.getBaseUrl() returns at that moment.
     */
    private static final String gameInfoUrl = AccountHelper.getBaseUrl() + "/xyx_sdk/config/get_game_info";
    private static final String classifyTabsUrl = AccountHelper.getBaseUrl() + "/xyx_sdk/config/get_style3_tabs";
    /**
     * requestSupportConfig checks this value for an http: or https: prefix before it sends
     * anything.
     */
    private static final String supportUrl = AccountHelper.getBaseUrl() + "/xyx_sdk/config/support";

    /**
     * Written only inside the class-locked block in loadGameData. Each request method copies it
     * into a local variable before it submits its task, so every task counts down the latch of the
     * load that started it, even if a later load replaces this field.
     */
    private static CountDownLatch latch;
    /**
     * These are set true by the request tasks when server data differs from local data. loadGameData
     * sets them back to false after reading them, so each load sees only its own changes.
     */
    private static boolean gameInfoChanged = false;
    private static boolean classifyInfoChanged = false;

    public static void loadGameData(final boolean forceRefresh) {
        // The count of 2 matches the two fetches started below, and each of them counts down
        // exactly once in its finally block.
        final CountDownLatch currentLatch = new CountDownLatch(2);
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                try {
                    // Both request methods read latch synchronously, before they submit their
                    // tasks. Holding the class lock keeps a concurrent load from swapping the
                    // field between the assignment and those two reads.
                    synchronized (GameDataRequest.class) {
                        latch = currentLatch;
                        requestGameInfo();
                        requestClassifyTabs();
                    }
                    // This blocks only the background task, never the caller of loadGameData.
                    // There is no timeout, so it waits until both fetches have counted down.
                    currentLatch.await();
                    // The flags are read only after await returns, so both fetches have already
                    // had the chance to set them.
                    boolean changed = gameInfoChanged || classifyInfoChanged;
                    gameInfoChanged = false;
                    classifyInfoChanged = false;
                    // For example, with forceRefresh false, unchanged game info and changed tabs,
                    // changed is true and the broadcast is sent. With both unchanged and no forced
                    // refresh, nothing is sent.
                    if (forceRefresh || changed) {
                        GameLog.logDebug("gamesdk_GameData", "requestGameListConfig");
                        LocalBroadcastManager.getInstance(AccountHelper.getContext())
                            .sendBroadcast(new Intent("action_refresh_game_list"));
                    }
                } catch (InterruptedException e) {
                    // If the wait is interrupted, no broadcast is sent and the flags are not
                    // reset, so the next load that completes will pick them up.
                    e.printStackTrace();
                }
            }

            @Override
            public String getTaskName() {
                return "GetNetworkData";
            }
        });
    }

    /**
     * 获取游戏信息
     */
    private static void requestGameInfo() {
        // The latch is captured at call time, while loadGameData still holds the class lock,
        // rather than when the task later runs.
        final CountDownLatch taskLatch = latch;
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                try {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", AccountHelper.getAppId());
                    params.put("ver", "1.2.2_20200616165959");
                    params.put("uid", Long.toString(AccountHelper.getUid()));
                    params.put("platform", "android");
                    // ANDROID_ID
                    params.put("x", DeviceInfo.getAndroidId(AccountHelper.getContext()));
                    // The support=iap parameter is added only when AccountHelper reports in-app
                    // purchase support; otherwise the key is left out entirely.
                    if (AccountHelper.isIapSupported()) {
                        params.put("support", "iap");
                    }
                    // The null branch below logs a generic error. A non-null response that is not
                    // successful logs the server's message instead.
                    GameInfoResponse response = HttpUtils.getBean(gameInfoUrl, params, GameInfoResponse.class);
                    if (response != null) {
                        if (response.isSuccessful()) {
                            CmGameSdkInfo localData = GameInfoRepository.getSdkInfo();
                            CmGameSdkInfo serverData = response.getData();
                            // Both sides are compared by their Gson JSON text. Gson writes a null
                            // object as "null", so when nothing is stored locally yet, any server
                            // data counts as a change.
                            if (!TextUtils.equals(new Gson().toJson(localData),
                                new Gson().toJson(serverData))) {
                                GameLog.logDebug("gamesdk_GameData",
                                    "getGameData success and net data is not equal to local data");
                                // The remote flag is set before saving, so the copy kept in the
                                // repository carries it.
                                serverData.setFromRemote(true);
                                // 数据更新
                                GameInfoRepository.saveSdkInfo(serverData);
                                // 本地持久化
                                File cacheDir = FileUtils.getCacheDir(AccountHelper.getContext());
                                // Without a cache directory the new data is kept only in memory,
                                // but it is still flagged as changed.
                                if (cacheDir != null) {
                                    FileUtils.writeText(
                                        PathUtils.withTrailingSeparator(cacheDir.getPath())
                                            + "cmgamenetinfo.json",
                                        new Gson().toJson(serverData));
                                }
                                // Set only after the repository save, so the waiting task never
                                // broadcasts for data that has not been stored.
                                gameInfoChanged = true;
                            } else {
                                GameLog.logDebug("gamesdk_GameData",
                                    "getGameData success and net data is equal to local data");
                            }
                        } else {
                            GameLog.logWarn("gamesdk_GameData", "Request " + gameInfoUrl + " error and ret:" + response.getRespCommon().getMsg());
                        }
                    } else {
                        GameLog.logWarn("gamesdk_GameData", "Request " + gameInfoUrl + " error");
                    }
                } catch (Exception e) {
                    GameLog.logError("gamesdk_GameData", "GetGameData error", e);
                } finally {
                    // Counting down in finally means an exception or a failed request still
                    // releases the task waiting in loadGameData.
                    taskLatch.countDown();
                }
            }

            @Override
            public String getTaskName() {
                return "getGameData";
            }
        });
    }

    /**
     * Follows the same steps as requestGameInfo, but for the classify-tab data, its own cache file
     * and the classifyInfoChanged flag.
     */
    private static void requestClassifyTabs() {
        // Captured while the caller holds the class lock, the same as in requestGameInfo.
        final CountDownLatch taskLatch = latch;
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                try {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", AccountHelper.getAppId());
                    params.put("ver", "1.2.2_20200616165959");
                    params.put("uid", Long.toString(AccountHelper.getUid()));
                    params.put("platform", "android");
                    // ANDROID_ID
                    params.put("x", DeviceInfo.getAndroidId(AccountHelper.getContext()));
                    if (AccountHelper.isIapSupported()) {
                        params.put("support", "iap");
                    }
                    ClassifyTabsResponse response = HttpUtils.getBean(classifyTabsUrl, params, ClassifyTabsResponse.class);
                    if (response != null) {
                        if (response.isSuccessful()) {
                            CmGameClassifyTabsInfo localData = GameInfoRepository.getClassifyTabsInfo();
                            CmGameClassifyTabsInfo serverData = response.getData();
                            // A missing local copy serialises to "null", so the first successful
                            // fetch always counts as a change.
                            if (!TextUtils.equals(new Gson().toJson(localData),
                                new Gson().toJson(serverData))) {
                                GameLog.logDebug("gamesdk_GameData",
                                    "getGameClassifyData success and net data is not equal to local data");
                                serverData.setFromRemote(true);
                                // 数据更新
                                GameInfoRepository.saveClassifyTabsInfo(serverData);
                                // 本地持久化
                                File cacheDir = FileUtils.getCacheDir(AccountHelper.getContext());
                                if (cacheDir != null) {
                                    FileUtils.writeText(
                                        PathUtils.withTrailingSeparator(cacheDir.getPath())
                                            + "cmgamenet_classify_info_1.json",
                                        new Gson().toJson(serverData));
                                }
                                // The waiting task reads this flag only after both fetches have
                                // counted down.
                                classifyInfoChanged = true;
                            } else {
                                GameLog.logDebug("gamesdk_GameData",
                                    "getGameClassifyData success and net data is equal to local data");
                            }
                        } else {
                            GameLog.logWarn("gamesdk_GameData", "Request " + classifyTabsUrl + " error and ret:" + response.getRespCommon().getMsg());
                        }
                    } else {
                        GameLog.logWarn("gamesdk_GameData", "Request " + classifyTabsUrl + " error");
                    }
                } catch (Exception e) {
                    GameLog.logError("gamesdk_GameData", "GetGameClassifyData error", e);
                } finally {
                    // Always runs, so loadGameData's wait ends even when this request throws an
                    // exception.
                    taskLatch.countDown();
                }
            }

            @Override
            public String getTaskName() {
                return "getGameClassifyData";
            }
        });
    }

    /**
     * With isDefaultFolder true, the path uses the fixed segment "default" and versionName is
     * ignored. Otherwise versionName becomes the folder segment in front of
     * cmgamesdk_ad_config.json.
     */
    public static void requestAdConfig(String versionName, boolean isDefaultFolder) {
        final String url;
        if (isDefaultFolder) {
            url = "https://config-cdn.example/gamesdk/default/cmgamesdk_ad_config.json";
        } else {
            url = "https://config-cdn.example/gamesdk/" + versionName + "/cmgamesdk_ad_config.json";
        }
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                try {
                    // The ad config is not compared with local data: any non-empty body is parsed,
                    // saved and cached.
                    String response = HttpUtils.get(url, null, null);
                    GameLog.logDebug("gamesdk_GameData", "getGameAdConfigData got response:" + response.length());
                    if (!TextUtils.isEmpty(response)) {
                        CmGameAdConfig config = new Gson().fromJson(response, CmGameAdConfig.class);
                        // Marks the parsed config as remote before it is stored in the repository.
                        config.setFromRemote(true);
                        // 数据更新
                        GameInfoRepository.saveAdConfig(config);
                        // 本地持久化
                        File cacheDir = FileUtils.getCacheDir(AccountHelper.getContext());
                        if (cacheDir != null) {
                            // The raw response text is cached as it was received, not the
                            // re-serialised config object.
                            FileUtils.writeText(
                                PathUtils.withTrailingSeparator(cacheDir.getPath())
                                    + "cmgamenet_ad_config.json",
                                response);
                        }
                    }
                } catch (Exception e) {
                    GameLog.logError("gamesdk_GameData", "GetGameAdConfigData error", e);
                }
            }

            @Override
            public String getTaskName() {
                return "getGameAdConfigData";
            }
        });
    }

    /**
     * Related games are keyed by gameId when it is non-empty, and by scene otherwise. The network
     * is used only when nothing is cached under that key.
     */
    public static void requestRelatedGames(String scene, String gameId) {
        List<CmRelatedGameBean> relatedGames = !TextUtils.isEmpty(gameId)
            ? GameInfoRepository.getRelatedGames(gameId)
            : GameInfoRepository.getRelatedGames(scene);
        // A null or empty cached list both count as a cache miss.
        if (relatedGames == null || relatedGames.size() <= 0) {
            ThreadUtils.execute(new ThreadUtils.Task() {
                @Override
                public void run() {
                    try {
                        // The request body is built on the background thread; see
                        // buildRelatedGamesBody for its shape.
                        String payload = buildRelatedGamesBody(scene, gameId);
                        String url = "https://recommend-api.example/xyx-personalize/recommend/related_games";
                        RequestBody body = HttpUtils.createRequestBody(payload);
                        RelatedGamesResponse response = HttpUtils.postBean(url, body, null, payload,
                            RelatedGamesResponse.class);
                        // A successful response with empty data stores nothing and logs nothing,
                        // so the next call for the same key will fetch again.
                        if (response != null && response.isSuccessful()) {
                            List<CmRelatedGameBean> data = response.getData();
                            if (data != null && data.size() > 0) {
                                GameLog.logDebug("gamesdk_GameDataRequest",
                                    "getGameRecommendRelatedData success and scene: " + scene);
                                // Results are saved under the same key that was used for the
                                // lookup above, so later calls find them.
                                if (!TextUtils.isEmpty(gameId)) {
                                    GameInfoRepository.saveRelatedGames(gameId, data);
                                } else {
                                    GameInfoRepository.saveRelatedGames(scene, data);
                                }
                            }
                        } else {
                            GameLog.logWarn("gamesdk_GameDataRequest",
                                "getGameRecommendRelatedData error and scene: " + scene);
                        }
                    } catch (Exception e) {
                        GameLog.logError("gamesdk_GameDataRequest", "getGameRecommendRelatedData error", e);
                    }
                }

                @Override
                public String getTaskName() {
                    return "getGameRecommendRelatedData";
                }
            });
        } else {
            // On a cache hit nothing is fetched, and the lookup is logged only when the write-log
            // preference is on.
            if (PreferencesUtils.isWriteLogOpen()) {
                GameLog.logInfo("gamesdk_GameDataRequest", "getGameRecommendRelatedData scene: "
                    + scene + " gameId: " + gameId);
            }
        }
    }

    /**
     * Sends a fire-and-forget report: the body is a common block of token, uid, device id and app
     * id, plus gameid and gametime.
     */
    public static void reportPlayTime(final String gameId, final int playTime) {
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                try {
                    String url = "https://reward-api.example/xyxjili/gametime_report";
                    JSONObject jsonObject = new JSONObject();
                    JSONObject common = new JSONObject();
                    common.put("token", UserAccountManager.getInstance().getToken2());
                    common.put("uid", String.valueOf(AccountHelper.getUid()));
                    common.put("device_id", DeviceInfo.getAndroidId(AccountHelper.getContext()));
                    common.put("app_id", AccountHelper.getAppId());
                    jsonObject.put("common", common);
                    jsonObject.put("gameid", gameId);
                    jsonObject.put("gametime", playTime);
                    RequestBody requestBody = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, jsonObject.toString());
                    // The outcome is only logged; no result is passed back to the caller.
                    HttpUtils.post(url, null, requestBody, new HttpUtils.HttpCallback2() {
                        @Override
                        public void onSuccess(String response) {
                            GameLog.logInfo("gamesdk_GameData", "reportTotalPlayTime onSuccess: " + response);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            GameLog.logError("gamesdk_GameData", "reportTotalPlayTime onFailure: ", e);
                        }
                    });
                } catch (Exception e) {
                    GameLog.logError("gamesdk_GameData", "reportTotalPlayTime error", e);
                }
            }

            @Override
            public String getTaskName() {
                return "reportTotalPlayTime";
            }
        });
    }

    /**
     * When game-data reporting is disabled in the settings, this returns at once and no task is
     * started.
     */
    public static void reportGameData(final String gameId, final String gameData) {
        if (!AccountHelper.isGameDataReportEnabled()) {
            GameLog.logVerbose("gamesdk_GameData", "reportTotalPlayTime => Ignore for setting");
            return;
        }
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                try {
                    String url = "https://reward-api.example/xyxjili/gamedata/report";
                    JSONObject jsonObject = new JSONObject();
                    JSONObject common = new JSONObject();
                    common.put("token", UserAccountManager.getInstance().getToken2());
                    common.put("uid", String.valueOf(AccountHelper.getUid()));
                    common.put("device_id", DeviceInfo.getAndroidId(AccountHelper.getContext()));
                    common.put("app_id", AccountHelper.getAppId());
                    jsonObject.put("common", common);
                    jsonObject.put("game_id", gameId);
                    // gameData must be the text of a JSON object. Any other text makes the
                    // JSONObject constructor throw, the catch below logs it, and nothing is sent.
                    jsonObject.put("game_data", new JSONObject(gameData));
                    RequestBody requestBody = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, jsonObject.toString());
                    HttpUtils.post(url, null, requestBody, new HttpUtils.HttpCallback2() {
                        @Override
                        public void onSuccess(String response) {
                            GameLog.logInfo("gamesdk_GameData", "reportTotalPlayTime onSuccess: " + response);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            GameLog.logError("gamesdk_GameData", "reportTotalPlayTime onFailure: ", e);
                        }
                    });
                } catch (Exception e) {
                    GameLog.logError("gamesdk_GameData", "reportTotalPlayTime error", e);
                }
            }

            @Override
            public String getTaskName() {
                return "reportTotalPlayTime";
            }
        });
    }

    /**
     * Builds the recommendation request body by string concatenation. For scene "s" and gameId "g"
     * the result is
     * {"common":{…},"scene":"s","scene_params":{"last_played_game":"g"},"count":8,"x":"<android
     * id>"}. When gameId is empty, the scene_params entry is left out.
     */
    private static String buildRelatedGamesBody(String scene, String gameId) {
        GameRequestParams requestParams = new GameRequestParams();
        StringBuilder builder = new StringBuilder();
        builder.append("{\"common\":" + requestParams.toJsonString() + ",");
        builder.append("\"scene\":\"" + scene + "\",");
        if (!TextUtils.isEmpty(gameId)) {
            // Gson's JsonObject produces the nested object, so the game id is written as a
            // properly quoted JSON string.
            JsonObject jsonParams = new JsonObject();
            jsonParams.addProperty("last_played_game", gameId);
            builder.append("\"scene_params\":" + jsonParams.toString() + ",");
        }
        builder.append("\"count\":8,");
        builder.append("\"x\":\"" + DeviceInfo.getAndroidId(AccountHelper.getContext()) + "\"}");
        return builder.toString();
    }

    /**
     * H5 支付地址下发
     */
    public static void requestSupportConfig() {
        // Because supportUrl is derived from the base URL, an empty base URL or one that is not
        // http(s) stops the request here.
        if (TextUtils.isEmpty(supportUrl) || (!supportUrl.startsWith("http:")
            && !supportUrl.startsWith("https:"))) {
            GameLog.logDebug("gamesdk_GameDataRequest", "getConfigSupport error and url: " + supportUrl);
            return;
        }
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                try {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", AccountHelper.getAppId());
                    // Unlike the config requests, "ver" is sent here as the integer 101 and no
                    // platform or device parameters are added.
                    params.put("ver", 101);
                    params.put("uid", Long.toString(AccountHelper.getUid()));
                    SupportResponse response = HttpUtils.getBean(supportUrl, params, SupportResponse.class);
                    if (response != null) {
                        if (response.isSuccessful()) {
                            String h5PayUrl = response.getData();
                            GameLog.logDebug("gamesdk_GameDataRequest", "getConfigSupport h5PayUrl: " + h5PayUrl);
                            // Only a non-empty URL is stored, so an empty answer leaves any
                            // previously saved h5pay_url in place.
                            if (!TextUtils.isEmpty(h5PayUrl)) {
                                // 持久化 h5PayUrl
                                PreferencesUtils.putString("h5pay_url", h5PayUrl);
                            }
                        } else {
                            GameLog.logWarn("gamesdk_GameDataRequest", "getConfigSupport Request " + supportUrl + " error and ret:" + response.getRespCommon().getMsg());
                        }
                    } else {
                        GameLog.logWarn("gamesdk_GameDataRequest", "getConfigSupport Request " + supportUrl + " error");
                    }
                } catch (Exception e) {
                    GameLog.logError("gamesdk_GameDataRequest", "getConfigSupport error", e);
                }
            }

            @Override
            public String getTaskName() {
                return "getConfigSupport";
            }
        });
    }
}
