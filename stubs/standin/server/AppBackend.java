// Stand-in for the app's own backend (com.lantero.game.net: URL.BASE_USER_URL under /member/,
// URL.BASE_URL under /api/): members (visitors, WeChat login, info), the daily sign-in with its
// video double, the captcha, SMS code and phone binding, withdrawals (pocket-money tiers too)
// and their records, tasks and their rewards, game tasks and their sub-tasks, play-time rewards with their video double,
// the first-game reward, red packets with their countdown, invite info and the share image
// (under /h5/), the wealth log and gold-to-money exchange, messages, feedback, contact, update
// info, ad spaces, the start page, the start-up windows, withdraw notices, the Alipay binding,
// the CPS triggers (under /cps/, recorded), and games (modules, categories, search, ranks, play
// history), and the member's mini-game account (plat-auth). Answers are {status, code, msg, data}; status 1 is success; lists come in pages.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.LongSupplier;
import java.util.UUID;

/**
 * Every member lives only in memory, in the two maps below, and is lost when the process ends. The
 * four entry points (member, api, cps and h5) are synchronized on this instance, so only one
 * request at a time touches the members, the shared host field and the log. Every configured list
 * and number is read from the seed's "app" object on each use.
 */
class AppBackend {
    /**
     * The configuration JSON, read through app(). Handlers that add fields to a seed entry
     * deep-copy it first, as at the task, module and game lists.
     */
    private final JsonObject seed;
    /**
     * Every member ever created, keyed by login token. Each member-specific /api/ and /h5/ request
     * finds its member here through the token parameter.
     */
    private final Map<String, Member> byToken = new HashMap<>();
    /**
     * WeChat login codes mapped to the member they logged in. Sending the same code again logs
     * into that same member.
     */
    private final Map<String, Member> byWeChat = new HashMap<>();
    /**
     * Ids start at 1000 and go up by one for each member created. The id also builds the nickname,
     * the invite code, the avatar and the withdrawal order ids.
     */
    private int nextId = 1000;
    private String host; // the asking request's Host, where this server's APKs and pictures are
    private final Random random = new Random();
    /** The captchas and SMS codes it made, one line each, as it would have sent them. */
    final List<String> log;

    /** The server's time, in epoch millis. */
    private final LongSupplier clock;

    /**
     * The log list is shared with the caller, which can read the captcha and SMS codes from it.
     * Every day boundary, cooldown and timestamp comes from the clock, so a caller can move time
     * by changing what the supplier returns.
     */
    AppBackend(JsonObject seed, List<String> log, LongSupplier clock) {
        this.seed = seed;
        this.log = log;
        this.clock = clock;
    }

    /**
     * A plain mutable record. It is read and written only inside the synchronized entry points.
     */
    private static class Member {
        String id;
        String token;
        String nickname;
        /**
         * 1 until a WeChat login sets it to 0. Both withdrawal paths refuse visitors.
         */
        int isVisitor = 1;
        int gold;
        double cash;
        /**
         * Reported in the wealth object and in invite-info.
         */
        double commission;
        /**
         * lastSign and signDays hold the sign-in streak. lastSignGold is what today's sign-in
         * paid, and the video double pays that amount again once, which signDoubled records.
         */
        LocalDate lastSign;
        int signDays;
        int lastSignGold;
        boolean signDoubled;
        /** Game ids, last played first. */
        final List<String> played = new ArrayList<>();
        /** The game sub-tasks received. */
        final List<Integer> subTasksDone = new ArrayList<>();
        /** The day each task was last received. */
        final Map<Integer, LocalDate> tasksDone = new HashMap<>();
        /** Wealth log rows, newest first. */
        final List<JsonObject> log = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
        /**
         * Withdrawal records, newest first, as wealth/draw-cash/logs pages them.
         */
        final List<JsonObject> draws = new ArrayList<>();
        /** Reward videos watched outside games, and the pocket-money tiers withdrawn. */
        int videosWatched;
        /**
         * Tier ids as strings ("1", "2", ...). A tier listed here reports status 3.
         */
        final List<String> tiersWithdrawn = new ArrayList<>();
        String phone = "";
        /** A WeChat member's picture, served under /h5/avatar/ ("" for a visitor). */
        String avatar = "";
        /** The day a game was last opened, and the red-packet rain's shares and videos. */
        LocalDate playedDay;
        /**
         * Totals that only ever go up. rainShares grows on each /h5/rain-red-pack/share, and
         * rainVideos on each rain-red-pack ad exposure.
         */
        int rainShares;
        int rainVideos;
        /** The mini-game account's restore payload kept for the member ("" when none yet). */
        String baoquAuth = "";
        /**
         * Null until wealth/draw-cash/bind/alipay stores an account. While it is null, the
         * withdraw config asks the app to bind one.
         */
        String alipay;
        /**
         * A four-digit image code, kept until an SMS is sent with it. smsPhone and sms hold the
         * six-digit code and the phone it was sent to, until bind-phone uses them.
         */
        String captcha;
        String smsPhone;
        String sms;
        /** When (epoch millis) the game now played was opened, and the last game reward. */
        long playStartedAt;
        int lastGameGold;
        /**
         * Starts true, so a post-game video before any game reward doubles nothing. Only a paid
         * game reward sets it to false.
         */
        boolean gameDoubled = true;
        /**
         * The daily game-reward counter and the day it counts for. It is reset when the first exit
         * report of a new day arrives.
         */
        LocalDate rewardDay;
        int rewardsToday;
        /**
         * 0 or 1. It is set by wealth/enter-red, and it is the condition of pocket-money tier 1.
         */
        int finishedGuide;
        /** When (epoch seconds) each red packet can be opened again. */
        final Map<Integer, Long> redPacketAt = new HashMap<>();
    }

    /**
     * Handles the /member/ paths. The part after the prefix picks the case, so
     * "/member/member/create" becomes "member/create". No token is needed to create a member or to
     * log in.
     */
    synchronized void member(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/member/".length());
        switch (path) {
            // Makes a new visitor and answers its member data together with its new token.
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
                // A code seen before returns its member, whatever token comes with it.
                Member m = byWeChat.get(code);
                if (m == null) {
                    // a visitor who logs in with WeChat keeps the account, now a real one
                    m = path.endsWith("no-visitor") || !byToken.containsKey(p.get("token")) ? create() : byToken.get(p.get("token"));
                    m.isVisitor = 0;
                    m.nickname = "微信用户" + m.id;
                    // The avatar URL points at this server's Host header. It is served as a PNG of
                    // the id under /h5/avatar/.
                    m.avatar = StandInServer.picture(exchange.getRequestHeaders().getFirst("Host"), "avatar", m.id);
                    byWeChat.put(code, m);
                }
                send(exchange, login(m));
                return;
            }
            default:
                send(exchange, fail("NOT_FOUND", "no such endpoint: " + path));
        }
    }

    /**
     * Works in three stages. games() first answers the endpoints that need no member. Then the
     * token must name a member. Then an exact-path switch, the apk/game and ad-exposure prefixes,
     * and a second switch with more prefixes take the path in that order, so an exact case always
     * wins over a prefix.
     */
    synchronized void api(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        // Set before games() runs, because the download, picture and update URLs built there use
        // it.
        host = exchange.getRequestHeaders().getFirst("Host");
        JsonObject games = games(path, p);
        if (games != null) {
            send(exchange, games);
            return;
        }
        Member m = byToken.get(p.get("token"));
        if (m == null) {
            send(exchange, fail("TOKEN_INVALID", "请先登录"));
            return;
        }
        // "Today" is the clock's instant in the system zone. Every once-a-day rule below (tasks,
        // sign-in, game rewards, trial games) compares against it.
        LocalDate today = LocalDate.ofInstant(Instant.ofEpochMilli(clock.getAsLong()), ZoneId.systemDefault());
        switch (path) {
            // Starts the play timer that game-report/playtime measures, and marks today as a play
            // day for trial_game tasks. It then moves the game to the front of the played list, so
            // with played [b, a], playing a gives [a, b] with no duplicates.
            case "member/play":
                m.playStartedAt = clock.getAsLong();
                m.playedDay = today;
                m.played.remove(p.get("game_id"));
                m.played.add(0, p.get("game_id"));
                send(exchange, ok(new JsonObject()));
                return;
            // Ids no longer among the seed's games are skipped. The list is then paged.
            case "member/recent/play": {
                JsonArray played = new JsonArray();
                for (String id : m.played) {
                    JsonObject game = game(id);
                    if (game != null) {
                        played.add(game);
                    }
                }
                send(exchange, page(played, p));
                return;
            }
            // Each module's "tasks" ids are replaced by a "list" of full task copies, each
            // carrying two flags. is_finished means the task was received today. is_can_finish
            // means it was not, and its condition holds.
            case "apk/module/list/task": {
                JsonArray modules = new JsonArray();
                for (JsonElement e : app().getAsJsonArray("task_modules")) {
                    JsonObject module = e.getAsJsonObject().deepCopy();
                    JsonArray tasks = new JsonArray();
                    for (JsonElement id : module.remove("tasks").getAsJsonArray()) {
                        JsonObject task = task(id.getAsInt()).deepCopy();
                        boolean done = today.equals(m.tasksDone.get(id.getAsInt()));
                        task.addProperty("is_finished", done);
                        task.addProperty("is_can_finish", !done && tried(m, task, today));
                        tasks.add(task);
                    }
                    module.add("list", tasks);
                    modules.add(module);
                }
                send(exchange, ok(modules));
                return;
            }
            // Keeps only the game tasks whose type equals the type parameter, each shown with this
            // member's progress.
            case "game-task/list": {
                JsonArray tasks = new JsonArray();
                for (JsonElement e : app().getAsJsonArray("game_tasks")) {
                    if (e.getAsJsonObject().get("type").getAsString().equals(p.get("type"))) {
                        tasks.add(gameTask(m, e.getAsJsonObject()));
                    }
                }
                send(exchange, page(tasks, p));
                return;
            }
            // Finds the game task whose id equals pid and answers it with its sub-tasks' flags.
            case "game-task/sub-list": {
                for (JsonElement e : app().getAsJsonArray("game_tasks")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("pid"))) {
                        send(exchange, ok(gameTask(m, e.getAsJsonObject())));
                        return;
                    }
                }
                send(exchange, fail("NOT_FOUND", "没有这个任务"));
                return;
            }
            // The sub-task test comes first. An id found in any game task's sub_tasks is paid once
            // ever, and only after that game was played. Any other id is a regular task, paid at
            // most once per day and only when tried() holds.
            case "task/receive": {
                int id = Integer.parseInt(p.get("task_id"));
                JsonObject task = task(id);
                JsonObject parent = parentGameTask(id);
                if (parent != null) {
                    // a game's sub-task pays once, after that game was played
                    if (m.subTasksDone.contains(id)) {
                        send(exchange, fail("RECEIVED", "已领取"));
                    } else if (!m.played.contains(parent.get("game").getAsString())) {
                        send(exchange, fail("TASK_NOT_FINISHED", "任务还没完成"));
                    } else {
                        m.subTasksDone.add(id);
                        send(exchange, ok(pay(m, subTask(parent, id))));
                    }
                } else if (task == null) {
                    send(exchange, fail("NOT_FOUND", "没有这个任务"));
                } else if (today.equals(m.tasksDone.get(id))) {
                    send(exchange, fail("RECEIVED", "今日已领取"));
                } else if (!tried(m, task, today)) {
                    send(exchange, fail("TASK_NOT_FINISHED", "任务还没完成"));
                } else {
                    m.tasksDone.put(id, today);
                    send(exchange, ok(pay(m, task)));
                }
                return;
            }
            case "wealth/exchange": {
                // cash: the yuan wanted for gold, at gold_per_yuan
                if (p.getOrDefault("cash", "").trim().isEmpty()) {
                    send(exchange, fail("CASH_EMPTY", "请输入兑换金额"));
                    return;
                }
                double cash = Double.parseDouble(p.get("cash"));
                // For example, cash "0.3" at 10000 gold per yuan costs round(3000.0) = 3000 gold.
                // A zero or negative amount, or a cost above the balance, fails before anything
                // changes.
                int gold = (int) Math.round(cash * app().get("gold_per_yuan").getAsInt());
                if (cash <= 0 || gold > m.gold) {
                    send(exchange, fail("GOLD_NOT_ENOUGH", "金币不足"));
                    return;
                }
                // The gold row is written before the cash row, and both are added at the front, so
                // the cash row ends up newest.
                earn(m, -gold, "兑换零钱");
                m.cash += cash;
                m.log.add(0, record("兑换零钱", "cash", String.valueOf(cash)));
                // The answer is only the wealth part of the user object: cash, commission and
                // gold.
                send(exchange, ok(user(m).get("wealth")));
                return;
            }
            case "valid/captcha": {
                // Zero-padded, so 7 becomes "0007". A new request replaces the code not yet used.
                m.captcha = String.format("%04d", random.nextInt(10000));
                log.add("captcha " + m.id + " " + m.captcha);
                StandInServer.sendBytes(exchange, "image/png", Captcha.png(m.captcha));
                return;
            }
            case "valid/send/sms": {
                // String.valueOf turns a missing phone into "null", which fails the pattern. The
                // pattern itself takes eleven digits starting with 1.
                String phone = String.valueOf(p.get("phone"));
                if (!phone.matches("1\\d{10}")) {
                    send(exchange, fail("PHONE_INVALID", "手机号格式不正确"));
                } else if (m.captcha == null || !m.captcha.equals(p.get("image_verify"))) {
                    send(exchange, fail("CAPTCHA_WRONG", "图形验证码错误"));
                } else {
                    // The captcha is cleared, so one image code sends one SMS. The new code is
                    // tied to this phone.
                    m.captcha = null;
                    m.smsPhone = phone;
                    m.sms = String.format("%06d", random.nextInt(1000000));
                    log.add("sms " + phone + " " + m.sms);
                    send(exchange, ok(new JsonObject()));
                }
                return;
            }
            case "wealth/draw-cash/bind/alipay":
                if (String.valueOf(p.get("account")).trim().isEmpty() || String.valueOf(p.get("real_name")).trim().isEmpty()) {
                    send(exchange, fail("ALIPAY_INVALID", "请填写支付宝账号和真实姓名"));
                } else {
                    // Only the account is kept. Once it is not null, need_bind_draw_method turns
                    // false.
                    m.alipay = p.get("account");
                    send(exchange, ok(new JsonObject()));
                }
                return;
            // Gives back whatever update-plat-auth last stored, or "" before the first update.
            case "member/get-plat-auth/baoqu": {
                JsonObject auth = new JsonObject();
                auth.addProperty("auth", m.baoquAuth);
                send(exchange, ok(auth));
                return;
            }
            case "member/update-plat-auth/baoqu":
                m.baoquAuth = p.get("auth");
                send(exchange, ok(new JsonObject()));
                return;
            case "member/bind-phone":
                // The code must match, and the phone must be the one it was sent to. Success
                // clears the code, so it binds only once. A wrong try leaves it usable.
                if (m.sms != null && m.sms.equals(p.get("sms_verify")) && String.valueOf(p.get("phone")).equals(m.smsPhone)) {
                    m.phone = m.smsPhone;
                    m.sms = null;
                    send(exchange, ok(new JsonObject()));
                } else {
                    send(exchange, fail("SMS_WRONG", "短信验证码错误"));
                }
                return;
            // The invite counts and the need_view_count are fixed at zero. Only the grades and the
            // Alipay flag vary.
            case "wealth/draw-cash/config": {
                JsonObject invite = new JsonObject();
                invite.addProperty("effective", 0);
                invite.addProperty("friends", 0);
                JsonObject config = new JsonObject();
                config.add("grade", app().get("withdraw_grades"));
                config.addProperty("need_bind_draw_method", m.alipay == null); // no Alipay bound yet
                config.addProperty("need_view_count", 0);
                config.add("config", new JsonArray());
                config.add("invite", invite);
                send(exchange, ok(config));
                return;
            }
            case "wealth/draw-cash/apply": {
                double num = Double.parseDouble(p.get("num"));
                boolean tier = false;
                // The amount must equal a grade exactly as a double. With grades [0.3, 1], "0.30"
                // parses to 0.3 and matches, but "0.5" does not.
                for (JsonElement grade : app().getAsJsonArray("withdraw_grades")) {
                    tier |= grade.getAsDouble() == num;
                }
                // The checks run in this order: visitor, then tier, then balance.
                if (m.isVisitor == 1) {
                    send(exchange, fail("VISITOR", "请先微信登录"));
                } else if (!tier) {
                    send(exchange, fail("GRADE_INVALID", "没有这个提现档位"));
                } else if (m.cash < num) {
                    send(exchange, fail("CASH_NOT_ENOUGH", "零钱不足"));
                } else {
                    withdraw(m, num, "提现");
                    send(exchange, ok(new JsonObject()));
                }
                return;
            }
            case "wealth/draw-cash/logs":
                JsonArray draws = new JsonArray();
                m.draws.forEach(draws::add);
                send(exchange, page(draws, p));
                return;
            // receiveStatus is 1 when the packet can be opened now. receiveLastTime holds the
            // seconds left, 0 when it can.
            case "red-packet/list": {
                JsonArray packets = new JsonArray();
                for (JsonElement e : app().getAsJsonArray("red_packets")) {
                    JsonObject packet = e.getAsJsonObject().deepCopy();
                    long wait = redPacketWait(m, packet.get("id").getAsInt());
                    packet.addProperty("receiveStatus", wait > 0 ? 0 : 1);
                    packet.addProperty("receiveLastTime", wait);
                    packets.add(packet);
                }
                send(exchange, ok(packets));
                return;
            }
            case "red-packet/status": {
                // Reports on the first configured packet only.
                JsonObject first = app().getAsJsonArray("red_packets").get(0).getAsJsonObject();
                long wait = redPacketWait(m, first.get("id").getAsInt());
                JsonObject status = new JsonObject();
                status.addProperty("lastTime", wait);
                status.addProperty("receiveStatus", wait > 0 ? 0 : 1);
                send(exchange, ok(status));
                return;
            }
            case "red-packet/receive": {
                int id = Integer.parseInt(p.get("red_packet_id"));
                JsonObject packet = null;
                // The loop does not stop at a match, so with duplicate ids the last one wins.
                for (JsonElement e : app().getAsJsonArray("red_packets")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == id) {
                        packet = e.getAsJsonObject();
                    }
                }
                if (packet == null) {
                    send(exchange, fail("NOT_FOUND", "没有这个红包"));
                } else if (redPacketWait(m, id) > 0) {
                    send(exchange, fail("RED_PACKET_CD", "红包还没到时间"));
                } else {
                    int cd = packet.get("cd_time").getAsInt();
                    // The cooldown starts at opening. A packet opened at second 1000 with cd_time
                    // 600 can be opened again at 1600, and at 1300 the wait is 300.
                    m.redPacketAt.put(id, clock.getAsLong() / 1000 + cd);
                    earn(m, packet.get("gold").getAsInt(), packet.get("name").getAsString());
                    JsonObject opened = new JsonObject();
                    opened.addProperty("cd_time", cd);
                    opened.addProperty("gold", packet.get("gold").getAsString());
                    send(exchange, ok(opened));
                }
                return;
            }
            case "invite-info": {
                JsonObject invite = new JsonObject();
                // yield is the commission as text. The code is "I" and the member id, so member
                // 1003 shares "I1003".
                invite.addProperty("yield", String.valueOf(m.commission));
                invite.addProperty("invite_code", inviteCode(m));
                invite.addProperty("invite_info", "http://h5.sample-games.example/invite?code=" + inviteCode(m));
                send(exchange, ok(invite));
                return;
            }
            case "game-report/playtime": {
                if (!"exit_game".equals(p.get("behavior"))) { // a game still played (keepalive): nothing paid
                    send(exchange, ok(new JsonObject()));
                    return;
                }
                JsonObject rules = app().getAsJsonObject("game_reward");
                // The seconds since member/play started the timer. If no game is open,
                // playStartedAt is 0 and the next check refuses the report.
                long seconds = (clock.getAsLong() - m.playStartedAt) / 1000;
                if (!today.equals(m.rewardDay)) {
                    m.rewardDay = today;
                    m.rewardsToday = 0;
                }
                if (m.playStartedAt == 0 || seconds < rules.get("min_seconds").getAsInt()) {
                    send(exchange, fail("ERROR_CODE_GAME_TIME_TOO_SHORT", "游戏时间太短"));
                } else if (m.rewardsToday >= rules.get("daily_limit").getAsInt()) {
                    send(exchange, fail("ERROR_CODE_GAME_REWARD_LIMIT", "今日游戏奖励次数已用完"));
                } else {
                    // Clearing the start time means one session is paid at most once. A new
                    // member/play is needed before the next reward.
                    m.playStartedAt = 0;
                    m.rewardsToday++;
                    // Each started minute counts, up to max_gold. With gold_per_minute 5 and
                    // max_gold 100, 130 seconds pays (2 + 1) × 5 = 15, and 30 minutes pays 100.
                    int gold = (int) Math.min(rules.get("max_gold").getAsInt(), (seconds / 60 + 1) * rules.get("gold_per_minute").getAsInt());
                    m.lastGameGold = gold;
                    // Arms the one post-game video double for exactly this reward.
                    m.gameDoubled = false;
                    earn(m, gold, "游戏奖励");
                    JsonObject reward = new JsonObject();
                    reward.addProperty("gold", gold);
                    reward.addProperty("info", "玩了" + seconds + "秒");
                    reward.addProperty("video_status", true);
                    send(exchange, ok(reward));
                }
                return;
            }
            case "ad-spaces/expose/inspire_video": {
                // the reward video after a game doubles that game's reward, once; others count
                // towards the pocket-money tiers
                JsonObject reward = new JsonObject();
                boolean doubles = "1".equals(p.get("is_game_end")) && !m.gameDoubled;
                // Every video not marked as a game end counts, one by one, towards the watch_ad
                // tiers.
                m.videosWatched += "1".equals(p.get("is_game_end")) ? 0 : 1;
                if (doubles) {
                    m.gameDoubled = true;
                    earn(m, m.lastGameGold, "游戏奖励翻倍");
                }
                reward.addProperty("gold", doubles ? m.lastGameGold : 0);
                reward.addProperty("info", doubles ? "奖励翻倍" : "");
                reward.addProperty("video_status", false);
                send(exchange, ok(reward));
                return;
            }
            case "invite": { // the invite-code task: another member's code pays the task once
                Member inviter = null;
                for (Member other : byToken.values()) {
                    // The last member whose code matches wins. The member's own code never counts.
                    inviter = inviteCode(other).equals(p.get("invite_code")) && other != m ? other : inviter;
                }
                // A missing task_id becomes 0, which fails unless the seed has a task with id 0.
                JsonObject task = task(Integer.parseInt(p.getOrDefault("task_id", "0")));
                if (inviter == null || task == null) {
                    send(exchange, fail("INVITE_CODE_INVALID", "邀请码无效"));
                } else if (m.tasksDone.containsKey(task.get("id").getAsInt())) {
                    send(exchange, fail("RECEIVED", "已填写过邀请码"));
                } else {
                    m.tasksDone.put(task.get("id").getAsInt(), today);
                    send(exchange, ok(pay(m, task)));
                }
                return;
            }
            default:
        }
        // Reached only for paths the switch above did not take.
        if (path.startsWith("apk/game/")) { // an APK game opened from a module: recorded
            log.add("game opened " + path.substring("apk/game/".length()) + " " + m.id);
            send(exchange, ok(new JsonObject()));
            return;
        }
        // ad-spaces/expose/inspire_video never gets here, because its exact case above answers
        // first.
        if (path.startsWith("ad-spaces/expose/")) { // an ad shown on a page (sign, rain-red-pack, ...): recorded
            String type = path.substring("ad-spaces/expose/".length());
            log.add("ad-exposed " + type + " " + p.get("ad_id") + " " + m.id);
            // Each rain-red-pack exposure adds one to the video count the rain prize reports.
            m.rainVideos += type.equals("rain-red-pack") ? 1 : 0;
            JsonObject seen = new JsonObject();
            seen.addProperty("name", type);
            seen.addProperty("icon", "");
            seen.addProperty("code", String.valueOf(p.get("ad_id")));
            send(exchange, ok(seen));
            return;
        }
        switch (path) {
            case "wealth/enter-red": {
                // Pays once per member. The flag it sets also completes pocket-money tier 1.
                if (m.finishedGuide == 1) {
                    send(exchange, fail("RECEIVED", "新人奖励已领取"));
                    return;
                }
                m.finishedGuide = 1;
                double cash = app().get("first_game_cash").getAsDouble();
                m.cash += cash;
                m.log.add(0, record("新人奖励", "cash", String.valueOf(cash)));
                send(exchange, ok(new JsonObject()));
                return;
            }
            // The same configured messages for every member, paged.
            case "message/list":
                send(exchange, page(app().getAsJsonArray("messages"), p));
                return;
            case "response/add": {
                if (p.get("content") == null || p.get("content").trim().isEmpty()) {
                    send(exchange, fail("CONTENT_EMPTY", "请填写反馈内容"));
                    return;
                }
                m.feedback.add(p.get("response_category_id") + ": " + p.get("content"));
                JsonObject saved = new JsonObject();
                saved.addProperty("name", "反馈已提交");
                saved.addProperty("icon", "");
                // The answer's code is the member's feedback count, 1 for the first entry.
                saved.addProperty("code", String.valueOf(m.feedback.size()));
                send(exchange, ok(saved));
                return;
            }
            case "member/play/ignore":
                // The ids come comma-separated in game_id[]. Ids that were never played are simply
                // not found.
                m.played.removeAll(Arrays.asList(String.valueOf(p.get("game_id[]")).split(",")));
                send(exchange, ok(new JsonObject()));
                return;
            case "sign": {
                JsonObject sign = new JsonObject();
                // sign_day is the streak still alive today, so it drops to 0 after a missed day
                // even before the next sign-in.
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
                // The streak goes on from yesterday or starts again at 1.
                m.signDays = signDays(m, today) + 1;
                m.lastSign = today;
                JsonArray golds = app().getAsJsonArray("sign_gold");
                // Streak day n pays entry n - 1, and the last entry repeats after that. With seven
                // entries, day 9 pays the seventh.
                m.lastSignGold = golds.get(Math.min(m.signDays, golds.size()) - 1).getAsInt();
                m.signDoubled = false;
                earn(m, m.lastSignGold, "签到");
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
                // Pays only on the day of the sign-in and only once. A refused call still answers
                // status 1, with multiple_status 0 and gold 0.
                boolean can = today.equals(m.lastSign) && !m.signDoubled;
                if (can) {
                    m.signDoubled = true;
                    earn(m, m.lastSignGold, "签到翻倍");
                }
                doubled.addProperty("multiple_status", can ? 1 : 0);
                doubled.addProperty("gold", can ? m.lastSignGold : 0);
                send(exchange, ok(doubled));
                return;
            }
            // One tier per configured withdraw grade, with ids from 1.
            case "wealth/withdraw/v1/list": {
                JsonArray tiers = new JsonArray();
                JsonArray grades = app().getAsJsonArray("withdraw_grades");
                for (int i = 0; i < grades.size(); i++) {
                    tiers.add(pocketMoneyTier(m, i));
                }
                send(exchange, ok(tiers));
                return;
            }
            default:
                if (path.startsWith("wealth/wx-draw-cash/")) {
                    // money/tier id: a tier whose tasks are done and that the cash covers, once
                    String[] moneyAndId = path.substring("wealth/wx-draw-cash/".length()).split("/");
                    // The path is money/id, and only the id is used. "wealth/wx-draw-cash/0.3/1"
                    // means tier index 0, and the amount comes from the grades, not from the path.
                    int tier = moneyAndId.length < 2 ? -1 : Integer.parseInt(moneyAndId[1]) - 1;
                    if (m.isVisitor == 1) {
                        send(exchange, fail("VISITOR", "请先微信登录"));
                    } else if (tier < 0 || tier >= app().getAsJsonArray("withdraw_grades").size()
                            || pocketMoneyTier(m, tier).get("status").getAsInt() != 2) {
                        send(exchange, fail("TIER_NOT_FINISHED", "提现条件未达成"));
                    } else {
                        double num = app().getAsJsonArray("withdraw_grades").get(tier).getAsDouble();
                        // Recording the id makes this tier report status 3 from now on.
                        m.tiersWithdrawn.add(moneyAndId[1]);
                        withdraw(m, num, "微信提现");
                        send(exchange, ok(new JsonObject()));
                    }
                    return;
                }
                // The last path segment picks the currency, as in wealth/logs/gold or
                // wealth/logs/cash. Rows keep their newest-first order.
                if (path.startsWith("wealth/logs/")) {
                    String currency = path.substring("wealth/logs/".length());
                    JsonArray rows = new JsonArray();
                    for (JsonObject row : m.log) {
                        if (row.get("currency").getAsString().equals(currency)) {
                            rows.add(row);
                        }
                    }
                    send(exchange, page(rows, p));
                    return;
                }
                send(exchange, fail("NOT_FOUND", "no such endpoint: " + path));
        }
    }

    /**
     * Pocket-money tier i (id i + 1): the first needs the new-user reward, each other one reward
     * video more. Status: 0 the cash does not cover it, 1 tasks to do, 2 withdrawable, 3 withdrawn.
     */
    private JsonObject pocketMoneyTier(Member m, int i) {
        double money = app().getAsJsonArray("withdraw_grades").get(i).getAsDouble();
        String id = String.valueOf(i + 1);
        JsonObject task = new JsonObject();
        task.addProperty("id", id);
        task.addProperty("type", i == 0 ? "newer_guide" : "watch_ad");
        task.addProperty("desc", i == 0 ? "领取新人奖励" : "观看" + i + "个视频");
        task.addProperty("need", i == 0 ? 1 : i);
        // Tier i needs i videos. The count is shared across tiers and capped at i, so three videos
        // complete tiers 2 to 4 at once.
        task.addProperty("pass", i == 0 ? m.finishedGuide : Math.min(i, m.videosWatched));
        boolean done = task.get("pass").getAsInt() >= task.get("need").getAsInt();
        task.addProperty("task_status", done ? 1 : 0);
        task.addProperty("money", String.valueOf(money));
        task.addProperty("videoStatus", done ? 0 : 1);
        JsonObject tier = new JsonObject();
        tier.addProperty("id", id);
        tier.addProperty("money", String.valueOf(money));
        // Withdrawn comes first, then the cash check, then the task. With 0.5 in cash, a 1-yuan
        // tier shows 0 even when its videos are watched.
        tier.addProperty("status", m.tiersWithdrawn.contains(id) ? 3 : m.cash < money ? 0 : done ? 2 : 1);
        JsonArray tasks = new JsonArray();
        tasks.add(task);
        tier.add("task", tasks);
        return tier;
    }

    /** Seconds until the red packet can be opened again; 0 when it can. */
    private long redPacketWait(Member m, int id) {
        // Cooldown ends are in epoch seconds, compared against the clock's millis divided by 1000.
        // A packet never opened has no entry and gives 0.
        return Math.max(0, m.redPacketAt.getOrDefault(id, 0L) - clock.getAsLong() / 1000);
    }

    /** Pays a task's (or sub-task's) gold and answers the reward. */
    private JsonObject pay(Member m, JsonObject task) {
        // Works for regular tasks and sub-tasks alike, since both carry reward_num and title. The
        // title also becomes the gold log remark.
        int gold = task.get("reward_num").getAsInt();
        earn(m, gold, task.get("title").getAsString());
        JsonObject reward = new JsonObject();
        reward.addProperty("reward_num", String.valueOf(gold));
        reward.addProperty("info", "恭喜获得" + gold + "金币");
        return reward;
    }

    /** A trial_game task is done once the member opened a game that day; the others have no condition here. */
    private static boolean tried(Member m, JsonObject task, LocalDate today) {
        // playedDay is set by member/play, so opening any game today completes every trial_game
        // task.
        return !task.get("type").getAsString().equals("trial_game") || today.equals(m.playedDay);
    }

    private static String inviteCode(Member m) {
        return "I" + m.id;
    }

    /** The CPS host: app start, install, page views, ad and module exposures, each recorded. */
    synchronized void cps(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        // The parameters go through a TreeMap, so each log line lists them sorted by name. The
        // answer is always success.
        log.add("cps " + exchange.getRequestURI().getPath().substring("/cps/".length()) + " " + new TreeMap<>(p));
        send(exchange, ok(new JsonObject()));
    }

    /** The H5 host: the invite share image, a PNG of the member's invite code digits; members', ads' and games' pictures; the red-packet rain's prize. */
    synchronized void h5(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/h5/".length());
        Member m = byToken.get(p.get("token"));
        // Only the share image and the rain endpoints need a token. Pictures are drawn from the id
        // digits alone.
        if (path.equals("share-image") && m != null) {
            StandInServer.sendBytes(exchange, "image/png", Captcha.png(m.id));
        } else if (path.matches("(avatar|ad|game)/\\d+\\.png")) { // a member's, an ad's or a game's picture: its id
            // Every non-digit is stripped, so "avatar/1003.png" is drawn as "1003".
            StandInServer.sendBytes(exchange, "image/png", Captcha.png(path.replaceAll("\\D", "")));
        } else if (path.equals("rain-red-pack/send-price") && m != null) {
            // the red-packet rain's prize: rain_gold more gold, and the member's shares and videos of three
            earn(m, app().get("rain_gold").getAsInt(), "红包雨");
            JsonObject prize = new JsonObject();
            prize.addProperty("wealth_gold", app().get("rain_gold").getAsInt());
            prize.addProperty("wealth_cash", "0");
            prize.addProperty("share_total", 3);
            prize.addProperty("share_have", m.rainShares);
            prize.addProperty("video_total", 3);
            prize.addProperty("video_have", m.rainVideos);
            send(exchange, ok(prize));
        } else if (path.equals("rain-red-pack/share") && m != null) { // a rain shared: counted
            m.rainShares++;
            send(exchange, ok(new JsonObject()));
        } else {
            send(exchange, fail("NOT_FOUND", "no such page: " + path));
        }
    }

    /** Takes the cash away, records the withdrawal (under review) and writes it in the cash log. */
    private void withdraw(Member m, double num, String remark) {
        // There is no balance check here. Both callers check the cash before they call.
        m.cash -= num;
        // Two separate row objects are built. The one in draws adds the amount, an order id and
        // status 0, while the plain row goes to the wealth log. Member 1003's third withdrawal
        // gets order id "W1003-3".
        JsonObject draw = record(remark, "cash", String.valueOf(-num));
        draw.addProperty("cash", String.valueOf(num));
        draw.addProperty("order_id", "W" + m.id + "-" + (m.draws.size() + 1));
        draw.addProperty("status", 0);
        m.draws.add(0, draw);
        m.log.add(0, record(remark, "cash", String.valueOf(-num)));
    }

    /** Adds (or takes away) gold and writes it in the member's gold log. */
    private void earn(Member m, int gold, String remark) {
        // Negative amounts take gold away, and nothing here keeps the balance at or above zero.
        // wealth/exchange checks it first.
        m.gold += gold;
        m.log.add(0, record(remark, "gold", String.valueOf(gold)));
    }

    private JsonObject record(String remark, String currency, String money) {
        JsonObject row = new JsonObject();
        row.addProperty("title", remark);
        row.addProperty("remark", remark);
        row.addProperty("currency", currency);
        row.addProperty("money", money);
        // Local time to the second, with the 'T' replaced by a space. LocalDateTime.toString
        // leaves out the seconds when they are zero, so such rows end at the minutes.
        row.addProperty("created_at", LocalDateTime.ofInstant(Instant.ofEpochMilli(clock.getAsLong()), ZoneId.systemDefault())
                .withNano(0).toString().replace('T', ' '));
        return row;
    }

    /** A game task as the member sees it: its game, and each sub-task received or receivable. */
    private JsonObject gameTask(Member m, JsonObject seedTask) {
        // Works on a copy: the "game" id is removed and shown as detail.game_data instead. Each
        // sub-task gets is_finished when received, and is_can_finish when its game was played and
        // it was not yet received.
        JsonObject task = seedTask.deepCopy();
        String game = task.remove("game").getAsString();
        boolean played = m.played.contains(game);
        int received = 0;
        for (JsonElement e : task.getAsJsonArray("sub_tasks")) {
            JsonObject sub = e.getAsJsonObject();
            boolean done = m.subTasksDone.contains(sub.get("id").getAsInt());
            received += done ? 1 : 0;
            sub.addProperty("is_finished", done);
            sub.addProperty("is_can_finish", played && !done);
        }
        // A game task with no sub-tasks counts as finished, since 0 received equals 0.
        boolean all = received == task.getAsJsonArray("sub_tasks").size();
        JsonObject detail = new JsonObject();
        detail.addProperty("app_page", "game");
        detail.add("game_data", game(game));
        detail.addProperty("task_schedule", String.valueOf(received));
        detail.addProperty("task_finish", all ? "1" : "0");
        task.add("detail", detail);
        task.addProperty("is_finished", all);
        task.addProperty("is_can_finish", played && !all);
        return task;
    }

    /**
     * The first game task whose sub_tasks hold this id, or null.
     */
    private JsonObject parentGameTask(int subTaskId) {
        for (JsonElement e : app().getAsJsonArray("game_tasks")) {
            if (subTask(e.getAsJsonObject(), subTaskId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject subTask(JsonObject gameTask, int id) {
        for (JsonElement e : gameTask.getAsJsonArray("sub_tasks")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Returns the seed object itself, not a copy. The task list copies it before adding flags.
     */
    private JsonObject task(int id) {
        for (JsonElement t : app().getAsJsonArray("tasks")) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** The game endpoints, which need no member; null for any other path. */
    private JsonObject games(String path, Map<String, String> p) {
        // The task module list is kept out here because it needs a member.
        if (path.startsWith("apk/module/list/") && !path.equals("apk/module/list/task")) {
            String page = path.substring("apk/module/list/".length());
            JsonArray modules = new JsonArray();
            for (JsonElement e : app().getAsJsonArray("modules")) {
                JsonObject module = e.getAsJsonObject().deepCopy();
                // The "page" field is removed from the copy and compared with the path's last
                // part. Only modules of that page are answered.
                if (module.remove("page").getAsString().equals(page)) {
                    module.add("list", gamesOf(module.remove("games").getAsJsonArray()));
                    Member m = byToken.get(p.get("token"));
                    // A played module lists its configured games first, then the member's own
                    // played games. Without a known token, only the configured ones appear.
                    if (module.get("type").getAsString().equals("played") && m != null) { // the member's played games
                        JsonArray played = new JsonArray();
                        m.played.forEach(played::add);
                        module.getAsJsonArray("list").addAll(gamesOf(played));
                    }
                    if (module.get("type").getAsString().equals("download")) {
                        // APK games are downloaded from this server (StandInServer, /apk/)
                        module.getAsJsonArray("list").forEach(g -> g.getAsJsonObject().addProperty("game_url",
                                "http://" + host + "/apk/" + g.getAsJsonObject().get("id").getAsString() + ".apk"));
                    }
                    modules.add(module);
                }
            }
            return ok(modules);
        }
        if (path.startsWith("roll/list/")) {
            // An unknown notice type gives an empty list rather than a failure.
            JsonElement notices = app().getAsJsonObject("notices").get(path.substring("roll/list/".length()));
            return ok(notices == null ? new JsonArray() : notices);
        }
        if (path.startsWith("window/check/")) {
            JsonElement window = app().getAsJsonObject("windows").get(path.substring("window/check/".length()));
            return window == null ? fail("NOT_FOUND", "no such window") : ok(window);
        }
        if (path.startsWith("apk/module/items/")) {
            for (JsonElement e : app().getAsJsonArray("modules")) {
                // The module matches when the path ends with "/" and its id. The first such module
                // answers.
                if (path.endsWith("/" + e.getAsJsonObject().get("id").getAsString())) {
                    return page(gamesOf(e.getAsJsonObject().getAsJsonArray("games")), p);
                }
            }
            return fail("NOT_FOUND", "no such module");
        }
        switch (path) {
            case "categories/list":
                return ok(app().get("categories"));
            case "response-category/list":
                return ok(app().get("feedback_categories"));
            case "about-us/contact":
                return ok(app().get("contact"));
            case "apk/update": { // only a newer version than the asking app's is an update
                JsonObject update = app().getAsJsonObject("update").deepCopy();
                // A missing version_code counts as 0. With the seed at 12, an app sending 11 gets
                // the update, and one sending 12 gets NO_UPDATE.
                if (update.get("version_code").getAsInt() <= Integer.parseInt(p.getOrDefault("version_code", "0"))) {
                    return fail("NO_UPDATE", "已是最新版本");
                }
                update.addProperty("download_url", "http://" + host + "/apk/update.apk");
                return ok(update);
            }
            case "ad-spaces/list": { // each ad's picture from this server
                // Copied, so the seed's ad entries never get the pic field.
                JsonArray spaces = app().getAsJsonArray("ad_spaces").deepCopy();
                spaces.forEach(space -> space.getAsJsonObject().getAsJsonArray("ads").forEach(ad -> ad.getAsJsonObject().addProperty(
                        "pic", StandInServer.picture(host, "ad", ad.getAsJsonObject().get("id").getAsString()))));
                return ok(spaces);
            }
            case "apk/start":
                return ok(app().get("start_page"));
            default:
        }
        if (path.startsWith("game/categories/")) {
            String code = path.substring("game/categories/".length());
            JsonArray found = new JsonArray();
            for (JsonElement g : gamesWithIcons()) {
                // A game is added once for each of its categories whose code matches.
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("categories")) {
                    if (c.getAsJsonObject().get("code").getAsString().equals(code)) {
                        found.add(g);
                    }
                }
            }
            return page(found, p);
        }
        if (path.equals("game/search")) {
            String keyword = p.get("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                return fail("KEYWORD_EMPTY", "请输入关键词");
            }
            JsonArray found = new JsonArray();
            for (JsonElement g : gamesWithIcons()) {
                // A case-sensitive substring match against the trimmed keyword.
                if (g.getAsJsonObject().get("name").getAsString().contains(keyword.trim())) {
                    found.add(g);
                }
            }
            return page(found, p);
        }
        if (path.startsWith("game/ranklist/")) {
            // hot: most players first; recommend and interest: best score first
            String key = path.endsWith("/hot") ? "player_num" : "score";
            List<JsonElement> ranked = new ArrayList<>();
            gamesWithIcons().forEach(ranked::add);
            // Highest first. List.sort is stable, so ties keep the seed order.
            ranked.sort(Comparator.comparingDouble((JsonElement g) -> g.getAsJsonObject().get(key).getAsDouble()).reversed());
            JsonArray list = new JsonArray();
            ranked.forEach(list::add);
            return page(list, p);
        }
        return null;
    }

    private JsonObject game(String id) {
        // Each call rebuilds copies of all games with their icons. The result is a copy, so
        // callers may change it.
        for (JsonElement g : gamesWithIcons()) {
            if (g.getAsJsonObject().get("id").getAsString().equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of the games, each with its picture on this server (a PNG of its id, under /h5/game/). */
    private JsonArray gamesWithIcons() {
        JsonArray games = app().getAsJsonArray("games").deepCopy();
        games.forEach(g -> g.getAsJsonObject().addProperty("icon", StandInServer.picture(host, "game", g.getAsJsonObject().get("id").getAsString())));
        return games;
    }

    /**
     * Ids with no configured game are dropped, and the rest keep their order.
     */
    private JsonArray gamesOf(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject game = game(id.getAsString());
            if (game != null) {
                list.add(game);
            }
        }
        return list;
    }

    /** One page (the page parameter, from 1) of the items, with the links and meta of a page. */
    private JsonObject page(JsonArray items, Map<String, String> p) {
        int perPage = app().get("per_page").getAsInt();
        // A page below 1 becomes 1.
        int page = Math.max(1, p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1);
        int from = (page - 1) * perPage;
        JsonArray slice = new JsonArray();
        // With per_page 10 and 23 items, page 3 holds items 20 to 22, meta from 21 to 23, last 3
        // and next "". Page 5 has an empty slice with from 41 and to 40.
        for (int i = from; i < Math.min(items.size(), from + perPage); i++) {
            slice.add(items.get(i));
        }
        // Rounds up, but never below 1, so an empty list still has one page.
        int last = Math.max(1, (items.size() + perPage - 1) / perPage);
        JsonObject links = new JsonObject();
        links.addProperty("first", "?page=1");
        links.addProperty("last", "?page=" + last);
        links.addProperty("prev", page > 1 ? "?page=" + (page - 1) : "");
        links.addProperty("next", page < last ? "?page=" + (page + 1) : "");
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("from", from + 1);
        meta.addProperty("path", "");
        meta.addProperty("per_page", perPage);
        meta.addProperty("to", from + slice.size());
        JsonObject batch = new JsonObject();
        batch.add("data", slice);
        batch.add("links", links);
        batch.add("meta", meta);
        return ok(batch);
    }

    private JsonObject app() {
        return seed.getAsJsonObject("app");
    }

    /** Days signed in a row up to yesterday (or today, once signed); a missed day starts again. */
    private static int signDays(Member m, LocalDate today) {
        // The streak counts while the last sign-in was yesterday or today. Signed Monday, on
        // Wednesday it is 0.
        return m.lastSign != null && !m.lastSign.isBefore(today.minusDays(1)) ? m.signDays : 0;
    }

    /**
     * A visitor with a random token, reachable only through byToken until a WeChat login also
     * files it under a code.
     */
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
        user.addProperty("avatar", m.avatar);
        user.addProperty("id", m.id);
        user.addProperty("is_visitor", m.isVisitor);
        user.addProperty("nickname", m.nickname);
        user.addProperty("phone", m.phone);
        user.addProperty("is_finish_guide", m.finishedGuide);
        user.add("wealth", wealth);
        return user;
    }

    private static JsonObject login(Member m) {
        JsonObject login = new JsonObject();
        login.add("member", user(m));
        login.addProperty("token", m.token);
        return ok(login);
    }

    /**
     * Status 1 with an empty code and message. The data is added as given, not copied.
     */
    static JsonObject ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("code", "");
        body.addProperty("msg", "");
        body.add("data", data);
        return body;
    }

    /**
     * Status 0 with the code and message, and no data field at all.
     */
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
