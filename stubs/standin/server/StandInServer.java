// Stand-in server for the backends that can't be had here: the app's backend (AppBackend, under
// /member/ and /api/, the APK games' packages under /apk/) and the game box backend
// (com.lanrenia.gamebox.net.GameApi, under /box/), and the mini-game component's servers
// (XyxBackend, under /xyx/).
// Seed data is seed.json beside this file.
// Start: java -cp <app classes and libs> standin.server.StandInServer [port], then run the app with
// -Dsmgame.server=http://127.0.0.1:<port>/ . The box answers {code, msg, data}; code 0 is success.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class StandInServer {

    private final HttpServer server;
    private final JsonObject box;
    /** What the box was told: logins and ad actions, one line each. */
    public final List<String> boxRecords = new java.util.concurrent.CopyOnWriteArrayList<>(); // read by a test while the server writes
    /** How far the server's clock runs ahead of the machine's, for trying out days and waits. */
    public volatile long clockShiftMillis;
    /** The mini-game component's servers; its playTimes are the play times reported. */
    public final XyxBackend xyx;
    /** What the app backend sent or recorded, one line each: captchas and SMS codes
     * ("sms <phone> <code>") and the CPS triggers ("cps view-page {page=...}"). */
    public final List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();

    private StandInServer(int port) throws IOException {
        JsonObject seed = seed();
        box = seed.getAsJsonObject("box");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (JsonElement game : box.getAsJsonArray("games")) { // APK packages from this server
            if (!game.getAsJsonObject().get("android_url").getAsString().isEmpty()) {
                game.getAsJsonObject().addProperty("android_url", url() + "apk/" + game.getAsJsonObject().get("game_id").getAsString() + ".apk");
            }
        }
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // a slow download blocks no other request
        server.createContext("/box/", this::box);
        AppBackend app = new AppBackend(seed, sent, () -> System.currentTimeMillis() + clockShiftMillis);
        server.createContext("/member/", app::member);
        server.createContext("/api/", app::api);
        server.createContext("/h5/", app::h5);
        server.createContext("/cps/", app::cps);
        server.createContext("/apk/", StandInServer::apk);
        xyx = new XyxBackend(seed, sent);
        server.createContext("/xyx/", xyx::handle);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** The base the app's setting takes: http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject seed() {
        try (InputStreamReader reader = new InputStreamReader(
                StandInServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** An APK game's package: 256 KB sent in 16 KB parts, a quarter second each, as a slow line would; a Range gets its bytes (206). */
    private static void apk(HttpExchange exchange) throws IOException {
        long size = 16 * 16 * 1024, from = 0, to = size - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring("bytes=".length()).split("-", -1);
            from = Long.parseLong(ends[0]);
            to = ends[1].isEmpty() ? size - 1 : Math.min(Long.parseLong(ends[1]), size - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
            exchange.sendResponseHeaders(206, to - from + 1);
        } else {
            exchange.sendResponseHeaders(200, size);
        }
        byte[] part = new byte[16 * 1024];
        try (OutputStream body = exchange.getResponseBody()) {
            for (long left = to - from + 1; left > 0; left -= part.length) {
                body.write(part, 0, (int) Math.min(part.length, left));
                body.flush();
                Thread.sleep(250);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- the game box backend ----

    private synchronized void box(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/box/".length());
        JsonArray games = games(exchange.getRequestHeaders().getFirst("Host"));
        switch (path) {
            case "user/info":
                ok(exchange, box.get("switches"));
                return;
            case "game/list":
                JsonObject list = new JsonObject();
                list.addProperty("game_type", "h5");
                list.add("game_list", games);
                JsonArray lists = new JsonArray();
                lists.add(list);
                ok(exchange, lists);
                return;
            case "game/info":
                JsonObject game = game(games, p.get("game_id"));
                if (game == null) {
                    fail(exchange, "no game " + p.get("game_id"));
                } else {
                    ok(exchange, game);
                }
                return;
            case "game/recommend":
                JsonArray others = new JsonArray();
                long players = 0;
                for (JsonElement g : games) {
                    if (!g.getAsJsonObject().get("game_id").getAsString().equals(p.get("game_id"))) {
                        others.add(g);
                        players += Long.parseLong(g.getAsJsonObject().get("game_user_count").getAsString());
                    }
                }
                JsonObject recommend = new JsonObject();
                recommend.addProperty("num", String.valueOf(players));
                recommend.add("game_list", others);
                ok(exchange, recommend);
                return;
            case "rank/list":
                ok(exchange, rank(p.get("game_id"), p.get("device_id")));
                return;
            case "login":
            case "ad/record":
                boxRecords.add(path + " " + new Gson().toJson(new TreeMap<>(p)));
                ok(exchange, new JsonPrimitive("ok"));
                return;
            default:
                fail(exchange, "no such endpoint: " + path);
        }
    }

    /** The box's games, each with its pictures on this server (a PNG of its id, under /h5/game/). */
    private JsonArray games(String host) {
        JsonArray games = box.getAsJsonArray("games").deepCopy();
        for (JsonElement g : games) {
            String icon = picture(host, "game", g.getAsJsonObject().get("game_id").getAsString());
            g.getAsJsonObject().addProperty("game_icon", icon);
            g.getAsJsonObject().addProperty("game_square_icon", icon);
        }
        return games;
    }

    private static JsonObject game(JsonArray games, String id) {
        for (JsonElement g : games) {
            if (g.getAsJsonObject().get("game_id").getAsString().equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** The game's scores, best first, and the device's own place ("0" when it has none). */
    private JsonObject rank(String gameId, String deviceId) {
        JsonObject scores = box.getAsJsonObject("scores").getAsJsonObject(gameId);
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(scores == null ? new JsonObject().entrySet() : scores.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue().getAsLong(), a.getValue().getAsLong()));
        JsonArray list = new JsonArray();
        JsonObject my = new JsonObject();
        my.addProperty("id", deviceId);
        my.addProperty("rank", "0");
        my.addProperty("score", "0");
        for (int i = 0; i < entries.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", entries.get(i).getKey());
            row.addProperty("score", entries.get(i).getValue().getAsString());
            list.add(row);
            if (entries.get(i).getKey().equals(deviceId)) {
                my.addProperty("rank", String.valueOf(i + 1));
                my.addProperty("score", entries.get(i).getValue().getAsString());
            }
        }
        JsonObject rank = new JsonObject();
        rank.add("list", list);
        rank.add("my", my);
        return rank;
    }

    // ---- plumbing ----

    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        // a form field wins over a query parameter of the same name (the app's common parameters)
        params.putAll(parse(scanner.hasNext() ? scanner.next() : ""));
        return params;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : (form == null ? "" : form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                // a repeated key (game_id[]=1&game_id[]=2) keeps every value, joined by commas
                params.merge(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
            }
        }
        return params;
    }

    private static void ok(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("msg", "ok");
        body.add("data", data);
        send(exchange, body);
    }

    private static void fail(HttpExchange exchange, String msg) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 1);
        body.addProperty("msg", msg);
        send(exchange, body);
    }

    static void send(HttpExchange exchange, JsonObject body) throws IOException {
        sendBytes(exchange, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A picture on this server, as the H5 host serves it: /h5/<kind>/<id>.png */
    static String picture(String host, String kind, String id) {
        return "http://" + host + "/h5/" + kind + "/" + id + ".png";
    }

    static void sendBytes(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + server.url());
    }
}
