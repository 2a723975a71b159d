// Stand-in back end (not the real server): one plain-JDK process serving the app's TCP gate and its HTTP
// paths on ephemeral local ports, with accounts, sessions and per-user data shared by both.
// Only a test's own call to the hooks below can grant paid states; nothing the app sends can.
package com.mitenia.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class StandInServer {
    private static StandInServer running;

    /** One account. secret = md5(password) for phone accounts, the device id for guests, null for WeChat-only. */
    static final class User {
        final int uid;
        String name, secret, phone, wxid, skey, nick, imei = "", cver = "";
        String grade = "", role = "student", picurl = "";
        boolean guest;
        final List<Map<String, Object>> orders = new ArrayList<>();
        final Map<String, String> profile = new TreeMap<>();
        final Set<String> collects = new LinkedHashSet<>(), zans = new LinkedHashSet<>();
        /** levels of the experience lessons the newcomer dialog opened (2/16 with a picked sample) */
        final Set<String> trials = new LinkedHashSet<>();
        final Map<String, Integer> newbie = new LinkedHashMap<>();
        final List<Map<String, Object>> records = new ArrayList<>();
        int spentHonghua;

        User(int uid) {
            this.uid = uid;
        }
    }

    final Map<Integer, User> users = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> tickets = new LinkedHashSet<>();
    /** composition tasks by tid; each a JSON-shaped map (see Courses.newTask) */
    final Map<Integer, Map<String, Object>> tasks = new TreeMap<>();
    final List<Map<String, Object>> logs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    int nextUid = 10001, nextTid = 1, nextId = 1;
    final Courses courses = new Courses(this);
    final AccountRoutes account = new AccountRoutes(this);
    final Materials materials = new Materials(this);
    final Contests contests = new Contests(this);
    final ClassRoutes classes = new ClassRoutes(this);
    final HwrRoutes hwr = new HwrRoutes(this);
    private TcpGate tcp;
    private HttpGate http;

    private StandInServer() {
    }

    /** Starts the stand-in on ephemeral ports, or returns the one already running in this JVM. */
    public static synchronized StandInServer start() {
        if (running == null) {
            StandInServer s = new StandInServer();
            try {
                s.tcp = new TcpGate(s, 0);
                s.http = new HttpGate(s, 0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
            running = s;
        }
        return running;
    }

    public int tcpPort() {
        return tcp.port();
    }

    public int httpPort() {
        return http.port();
    }

    // ---- hooks for tests only ----

    /** Adds a paid VIP order of the given kind ("vip" = composition VIP, "vip2" = handwriting VIP) for one year. */
    public synchronized void grantVip(int uid, String kind) {
        long expdt = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
        user(uid).orders.add(Json.of("type", kind, "name", "vip".equals(kind) ? "年度VIP" : "书写VIP",
                "vnumber", 30, "vocr", 10, "expdt", expdt));
    }

    /** Adds n base lesson credits (each composition of a paid level or photo recognition uses one). */
    public synchronized void grantCredits(int uid, int n) {
        user(uid).orders.add(Json.of("type", "base", "name", "基础课时", "vnumber", n, "vocr", 0, "expdt", 0));
    }

    /** Makes an exchange code that /zuowen/ticket accepts once. */
    public synchronized void createTicket(String code) {
        tickets.add(code);
    }

    /** Makes an organisation that /zuowen/orguser joins by its code. */
    public synchronized void createOrg(String code, String name) {
        account.createOrg(code, name);
    }

    /** Publishes a newer release of an app for /ver/listyqapp (forced = the phone must update); vercode 0 withdraws it. */
    public synchronized void release(String name, int vercode, boolean forced) {
        account.release(name, vercode, forced);
    }

    /** Pushes a server notification (99/3, type 0) to every connection logged in as uid. */
    public void notice(int uid, String content) {
        tcp.push(uid, 99, 3, Json.write(Json.of("type", 0, "content", content)));
    }

    /** The last SMS code sent to a phone (there is no SMS here), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Pushes the kick-out message (99/2) to every connection logged in as uid. */
    public void kickout(int uid) {
        tcp.kick(uid, "127.0.0.1", "other-device");
    }

    /** The uid logged in with this login name (phone, guest id or WeChat id), or 0. */
    public synchronized int uidOf(String name) {
        User u = byName(name);
        return u == null ? 0 : u.uid;
    }

    // ---- shared state ----

    User user(int uid) {
        User u = users.get(uid);
        if (u == null) throw new IllegalArgumentException("no user " + uid);
        return u;
    }

    User byName(String name) {
        for (User u : users.values())
            if (name != null && (name.equals(u.name) || name.equals(u.phone) || name.equals(u.wxid))) return u;
        return null;
    }

    User newUser(String name) {
        User u = new User(nextUid++);
        u.name = name;
        u.nick = "学员" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    /** A new session key for u (a later login replaces the earlier one). */
    String newSkey(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return u.skey = sb.toString();
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** True once, when code is the last one sent to phone. */
    boolean takeSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** The user whose uid and skey match, or null. */
    User session(String uid, String skey) {
        try {
            User u = users.get(Integer.parseInt(uid.trim()));
            return u != null && u.skey != null && u.skey.equals(skey) ? u : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** True when the user holds an unexpired order of this type ("vip", "vip2"). */
    boolean hasVip(User u, String type) {
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> o : u.orders)
            if (type.equals(o.get("type")) && ((Number) o.get("expdt")).longValue() > now) return true;
        return false;
    }

    /** Uses one base lesson credit (vnumber, or vocr for photo recognition) from the first order with one left; false when none is left. */
    boolean useCredit(User u, boolean ocr) {
        String key = ocr ? "vocr" : "vnumber";
        for (Map<String, Object> o : u.orders)
            if ("base".equals(o.get("type")) && ((Number) o.get(key)).intValue() > 0) {
                o.put(key, ((Number) o.get(key)).intValue() - 1);
                return true;
            }
        return false;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static Map<String, Object> ok() {
        return Json.of("eid", 0, "emsg", "");
    }

    static Map<String, Object> err(int eid, String emsg) {
        return Json.of("eid", eid, "emsg", emsg);
    }

    /** README command: starts the stand-in and prints its ports. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start();
        System.out.println("stand-in server: tcp " + s.tcpPort() + ", http " + s.httpPort()
                + "  (app: -Dsesame.tcp.host=127.0.0.1 -Dsesame.tcp.port=" + s.tcpPort()
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.httpPort() + ")");
        Thread.currentThread().join();
    }
}
