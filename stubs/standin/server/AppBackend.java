// Stand-in for the app's own backend (com.lantero.game.net: URL.BASE_USER_URL under /member/,
// URL.BASE_URL under /api/): members (visitors, WeChat login, info) and the daily sign-in with its
// video double. Answers are {status, code, msg, data}; status 1 is success.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class AppBackend {
    private final JsonObject seed;
    private final Map<String, Member> byToken = new HashMap<>();
    private final Map<String, Member> byWeChat = new HashMap<>();
    private int nextId = 1000;

    AppBackend(JsonObject seed) {
        this.seed = seed;
    }

    private static class Member {
        String id;
        String token;
        String nickname;
        int isVisitor = 1;
        int gold;
        double cash;
        double commission;
        LocalDate lastSign;
        int signDays;
        int lastSignGold;
        boolean signDoubled;
    }

    synchronized void member(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/member/".length());
        switch (path) {
            case "member/create":
                send(exchange, login(create()));
                return;
            case "member/info": {
                Member m = byToken.get(p.get("token"));
                send(exchange, m == null ? fail("TOKEN_INVALID", "请先登录") : ok(user(m)));
                return;
            }
            case "member/login/wechat/no-visitor":
            case "member/login/wechat": {
                String code = p.get("code");
                if (code == null || code.isEmpty()) {
                    send(exchange, fail("CODE_EMPTY", "微信授权失败"));
                    return;
                }
                Member m = byWeChat.get(code);
                if (m == null) {
                    // a visitor who logs in with WeChat keeps the account, now a real one
                    m = path.endsWith("no-visitor") || !byToken.containsKey(p.get("token")) ? create() : byToken.get(p.get("token"));
                    m.isVisitor = 0;
                    m.nickname = "微信用户" + m.id;
                    byWeChat.put(code, m);
                }
                send(exchange, login(m));
                return;
            }
            default:
                send(exchange, fail("NOT_FOUND", "no such endpoint: " + path));
        }
    }

    synchronized void api(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Member m = byToken.get(p.get("token"));
        if (m == null) {
            send(exchange, fail("TOKEN_INVALID", "请先登录"));
            return;
        }
        LocalDate today = LocalDate.now();
        switch (path) {
            case "sign": {
                JsonObject sign = new JsonObject();
                sign.addProperty("is_sign", today.equals(m.lastSign) ? 1 : 0);
                sign.addProperty("jackpot_amount", app().get("jackpot_amount").getAsString());
                sign.addProperty("sign_day", signDays(m, today));
                send(exchange, ok(sign));
                return;
            }
            case "sign/sign-in": {
                if (today.equals(m.lastSign)) {
                    send(exchange, fail("SIGNED", "今日已签到"));
                    return;
                }
                m.signDays = signDays(m, today) + 1;
                m.lastSign = today;
                JsonArray golds = app().getAsJsonArray("sign_gold");
                m.lastSignGold = golds.get(Math.min(m.signDays, golds.size()) - 1).getAsInt();
                m.signDoubled = false;
                m.gold += m.lastSignGold;
                JsonObject sign = new JsonObject();
                sign.addProperty("gold", String.valueOf(m.lastSignGold));
                sign.addProperty("is_jackpot", m.signDays >= app().get("jackpot_day").getAsInt());
                sign.addProperty("info", "签到成功，已连续签到" + m.signDays + "天");
                sign.addProperty("multiple", 2);
                send(exchange, ok(sign));
                return;
            }
            case "sign/video-multiple": {
                JsonObject doubled = new JsonObject();
                boolean can = today.equals(m.lastSign) && !m.signDoubled;
                if (can) {
                    m.signDoubled = true;
                    m.gold += m.lastSignGold;
                }
                doubled.addProperty("multiple_status", can ? 1 : 0);
                doubled.addProperty("gold", can ? m.lastSignGold : 0);
                send(exchange, ok(doubled));
                return;
            }
            default:
                send(exchange, fail("NOT_FOUND", "no such endpoint: " + path));
        }
    }

    private JsonObject app() {
        return seed.getAsJsonObject("app");
    }

    /** Days signed in a row up to yesterday (or today, once signed); a missed day starts again. */
    private static int signDays(Member m, LocalDate today) {
        return m.lastSign != null && !m.lastSign.isBefore(today.minusDays(1)) ? m.signDays : 0;
    }

    private Member create() {
        Member m = new Member();
        m.id = String.valueOf(nextId++);
        m.token = UUID.randomUUID().toString();
        m.nickname = "游客" + m.id;
        byToken.put(m.token, m);
        return m;
    }

    private static JsonObject user(Member m) {
        JsonObject wealth = new JsonObject();
        wealth.addProperty("cash", m.cash);
        wealth.addProperty("commission", m.commission);
        wealth.addProperty("gold", m.gold);
        JsonObject user = new JsonObject();
        user.addProperty("avatar", "");
        user.addProperty("id", m.id);
        user.addProperty("is_visitor", m.isVisitor);
        user.addProperty("nickname", m.nickname);
        user.addProperty("phone", "");
        user.addProperty("is_finish_guide", 0);
        user.add("wealth", wealth);
        return user;
    }

    private static JsonObject login(Member m) {
        JsonObject login = new JsonObject();
        login.add("member", user(m));
        login.addProperty("token", m.token);
        return ok(login);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("code", "");
        body.addProperty("msg", "");
        body.add("data", data);
        return body;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    private static void send(HttpExchange exchange, JsonObject body) throws IOException {
        StandInServer.send(exchange, body);
    }
}
