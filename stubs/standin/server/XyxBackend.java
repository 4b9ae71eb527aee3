// Stand-in for the mini-game component's servers (com.cmcm.cmgame, which sends every call to
// /xyx/ when smgame.server is set, the path kept): its accounts (tourist, restore-payload and
// phone logins, token refresh, SMS codes and phone binding, recorded in the server's "sent" list
// as "sms <phone> <code>"), members' VIP state, the game list and tabs, the pay address, the ad
// settings, a game's start-up parameters, related games, the H5 game token (each request recorded
// in "sent" as "game token for <user token>"), play-time reports, the component's reports
// (recorded in "sent" as "report <table> <line>"), and the games' pages. Answers carry resp_common {ret, msg}; ret 0 is success.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

class XyxBackend {
    private final JsonObject seed;
    private final List<String> sent;
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byPayload = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private long nextUid = 50000;
    /** The play times reported, "gameId seconds", one line each. */
    final List<String> playTimes = new java.util.concurrent.CopyOnWriteArrayList<>();

    XyxBackend(JsonObject seed, List<String> sent) {
        this.seed = seed;
        this.sent = sent;
    }

    private static class User {
        long uid;
        String token;
        String payload;
        String mobile;
        boolean vip;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/xyx/".length());
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonObject body = body(exchange);
        JsonObject common = body.has("common") ? body.getAsJsonObject("common") : new JsonObject();
        User user = byToken.get(string(common, "token"));
        if (path.startsWith("game/")) {
            StandInServer.sendBytes(exchange, "text/html; charset=utf-8",
                    "<html><body>game</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        switch (path) {
            case "xyx_sdk/report": // the component's reports, recorded
                sent.add("report " + string(body, "table") + " " + string(body, "line"));
                StandInServer.send(exchange, ok());
                return;
            case "xyx_sdk/user/tourist_login":
                login(exchange, newUser());
                return;
            case "xyx_sdk/user/auth_login":
                login(exchange, byPayload.get(string(common, "restore_payload")));
                return;
            case "xyx_sdk/user/refresh_token": { // the old token stays valid too
                if (user == null) {
                    refuse(exchange, 1, "unknown token");
                    return;
                }
                user.token = "t" + user.uid + "-" + random.nextInt(1_000_000);
                byToken.put(user.token, user);
                JsonObject answer = ok();
                answer.addProperty("refresh_token", user.token);
                answer.addProperty("restore_payload", user.payload);
                StandInServer.send(exchange, answer);
                return;
            }
            case "xyx_sdk/user/check_mobile": {
                JsonObject answer = ok();
                answer.addProperty("is_register", byMobile(string(body, "mobile")) != null ? 1 : 0);
                StandInServer.send(exchange, answer);
                return;
            }
            case "xyx_sdk/user/send_verify_code": {
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(string(body, "mobile"), code);
                sent.add("sms " + string(body, "mobile") + " " + code);
                StandInServer.send(exchange, ok());
                return;
            }
            case "xyx_sdk/user/bind":
            case "xyx_sdk/user/login": {
                String mobile = string(body, "mobile");
                String code = codes.get(mobile);
                if (code == null) {
                    refuse(exchange, 4901003, "code expired");
                } else if (!code.equals(string(body, "code"))) {
                    refuse(exchange, 4901002, "wrong code");
                } else if (path.endsWith("bind") && user == null) {
                    refuse(exchange, 1, "unknown token");
                } else {
                    codes.remove(mobile);
                    User target = path.endsWith("bind") ? user : byMobile(mobile);
                    if (target == null) {
                        refuse(exchange, 1, "no user has this phone");
                        return;
                    }
                    target.mobile = mobile;
                    login(exchange, target);
                }
                return;
            }
            case "xyx_sdk/member/info": {
                if (user == null) {
                    refuse(exchange, 1, "unknown token");
                    return;
                }
                JsonObject answer = ok();
                answer.addProperty("is_vip", user.vip);
                StandInServer.send(exchange, answer);
                return;
            }
            case "xyx_sdk/config/get_game_info": {
                JsonObject data = new JsonObject();
                data.add("gameList", games(host));
                data(exchange, data);
                return;
            }
            case "xyx_sdk/config/get_style3_tabs":
                data(exchange, xyx().get("tabs"));
                return;
            case "xyx_sdk/config/support":
                data(exchange, new com.google.gson.JsonPrimitive("http://" + host + "/xyx/pay/index.html"));
                return;
            case "xyx_sdk/game/get_startup_params": {
                if (user == null) {
                    refuse(exchange, 1, "unknown token");
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("params", "uid=" + user.uid + "&game_id=" + string(body, "game_id_server"));
                data(exchange, data);
                return;
            }
            case "gamesdk/default/cmgamesdk_ad_config.json":
                StandInServer.send(exchange, xyx().getAsJsonObject("ad_config"));
                return;
            case "xyx-personalize/recommend/related_games": {
                JsonArray related = new JsonArray();
                for (JsonElement game : xyx().getAsJsonArray("games")) {
                    String id = game.getAsJsonObject().get("gameId").getAsString();
                    if (!body.has("scene_params") || !id.equals(string(body.getAsJsonObject("scene_params"), "last_played_game"))) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("gameId", id);
                        related.add(bean);
                    }
                }
                data(exchange, related);
                return;
            }
            case "v1/thirdgame/getToken": {
                sent.add("game token for " + string(body, "token"));
                User owner = byToken.get(string(body, "token"));
                if (owner == null) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("code", 1);
                    answer.addProperty("msg", "unknown token");
                    StandInServer.send(exchange, answer);
                    return;
                }
                JsonObject token = new JsonObject();
                token.addProperty("game_token", "g" + owner.uid + "-" + random.nextInt(1_000_000));
                token.addProperty("expire_time", System.currentTimeMillis() / 1000 + 3600);
                JsonObject data = new JsonObject();
                data.add("cmcp", token);
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                answer.add("data", data);
                StandInServer.send(exchange, answer);
                return;
            }
            case "xyxjili/gametime_report":
                playTimes.add(string(body, "gameid") + " " + string(body, "gametime"));
                StandInServer.send(exchange, ok());
                return;
            default:
                refuse(exchange, 404, "no such endpoint: " + path);
        }
    }

    private User newUser() {
        User user = new User();
        user.uid = nextUid++;
        user.token = "t" + user.uid + "-" + random.nextInt(1_000_000);
        user.payload = "rp" + user.uid + "-" + random.nextInt(1_000_000);
        byToken.put(user.token, user);
        byPayload.put(user.payload, user);
        return user;
    }

    private User byMobile(String mobile) {
        for (User user : byToken.values()) {
            if (mobile != null && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    private void login(HttpExchange exchange, User user) throws IOException {
        if (user == null) {
            refuse(exchange, 1, "unknown restore payload");
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", user.uid);
        info.addProperty("token", user.token);
        info.addProperty("restore_payload", user.payload);
        if (user.mobile != null) {
            JsonObject mobile = new JsonObject();
            mobile.addProperty("masked_mobile", user.mobile.substring(0, 3) + "****" + user.mobile.substring(7));
            info.add("mobile", mobile);
        }
        JsonObject answer = ok();
        answer.add("user_info", info);
        StandInServer.send(exchange, answer);
    }

    /** The games, their pages and pictures on this server. */
    private JsonArray games(String host) {
        JsonArray games = xyx().getAsJsonArray("games").deepCopy();
        for (JsonElement game : games) {
            JsonObject h5 = game.getAsJsonObject().getAsJsonObject("h5Game");
            h5.addProperty("h5_game_url", "http://" + host + "/xyx/game/" + game.getAsJsonObject().get("gameId").getAsString() + "/index.html");
            String icon = StandInServer.picture(host, "game", game.getAsJsonObject().get("gameId").getAsString());
            game.getAsJsonObject().addProperty("iconUrl", icon);
            game.getAsJsonObject().addProperty("iconUrlSquare", icon);
        }
        return games;
    }

    private JsonObject xyx() {
        return seed.getAsJsonObject("xyx");
    }

    private static JsonObject ok() {
        JsonObject head = new JsonObject();
        head.addProperty("ret", 0);
        head.addProperty("msg", "ok");
        JsonObject answer = new JsonObject();
        answer.add("resp_common", head);
        return answer;
    }

    private static void refuse(HttpExchange exchange, int ret, String msg) throws IOException {
        JsonObject head = new JsonObject();
        head.addProperty("ret", ret);
        head.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("resp_common", head);
        StandInServer.send(exchange, answer);
    }

    private static void data(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject answer = ok();
        answer.add("data", data);
        StandInServer.send(exchange, answer);
    }

    private static JsonObject body(HttpExchange exchange) {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        try {
            return text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
