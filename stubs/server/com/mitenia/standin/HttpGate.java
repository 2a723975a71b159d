// Stand-in back end (not the real server): the HTTP side. The app reaches it as an HTTP proxy, so requests
// arrive in absolute form ("GET http://any.host/path?.."); com.sun.net.httpserver keeps the URI and routing
// uses its path only. Parameters: query plus form body; JSON bodies are read as JSON. uid/skey must match
// the session made by the TCP login.
package com.mitenia.standin;

import com.mitenia.standin.StandInServer.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static com.mitenia.standin.StandInServer.err;
import static com.mitenia.standin.StandInServer.ok;

/**
 * Serves the app's HTTP calls on a loopback port: each exchange merges the query and any form body
 * into one parameter map, trims trailing slashes from the path, and routes it while holding the
 * lock on the shared server object. Open paths are tried first; the rest need a user. Replies go
 * out as file bytes, HTML or JSON. The status is 404 only when the reply map's eid is 404.
 */
final class HttpGate {
    private static final String[][] NEWBIE = {
            {"search", "搜索范文", "在素材里搜索一次"}, {"famous", "看名师课堂", "看一节名师课堂视频"}, {"fanwen", "阅读范文", "读完一篇范文"},
            {"compose", "写一篇作文", "完成一篇作文"}, {"xieju", "写句子", "完成一次句子练习"},
            {"share", "分享作文", "分享一篇作文"}, {"nblesson", "体验课", "完成一节体验课"}, {"smartpen", "智能笔", "看一个智能笔教程视频"},
            {"invite", "邀请好友", "邀请一位好友加入"}, {"total", "全部完成", "完成以上全部任务"}};

    private final StandInServer srv;
    private final HttpServer server;
    /** pen books: JSON-shaped maps keyed by their id */
    private final Map<Integer, Map<String, Object>> books = new LinkedHashMap<>();

    HttpGate(StandInServer srv, int port) throws IOException {
        this.srv = srv;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in http");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread so that the dispatcher thread is a daemon too and never holds the JVM
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    int port() {
        return server.getAddress().getPort();
    }

    private void exchange(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> q = new LinkedHashMap<>();
        form(q, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.contains("json") && !type.contains("multipart") && body.contains("=")) form(q, body);
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        Object reply;
        synchronized (srv) {
            reply = route(ex.getRequestMethod(), path, q, body);
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
        boolean missing = reply instanceof Map && Integer.valueOf(404).equals(((Map<?, ?>) reply).get("eid"));
        ex.getResponseHeaders().set("Content-Type", (reply instanceof String && ((String) reply).startsWith("<html") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(missing ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (reply instanceof byte[]) AccountRoutes.trickle(o, out);
            else o.write(out);
        }
    }

    private static void form(Map<String, String> q, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int k = kv.indexOf('=');
            if (k > 0) q.put(dec(kv.substring(0, k)), dec(kv.substring(k + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Object route(String method, String path, Map<String, String> q, String body) {
        // paths that need no account
        if (path.endsWith("/ver/listyqapp")) return srv.account.listApp(q);
        if (path.endsWith("/ver/filteryqapp")) return srv.account.listTools();
        if (path.matches("/(apk|portrait)/.+")) {
            byte[] file = srv.account.file(path);
            return file != null ? file : err(404, "stand-in: no such file " + path);
        }
        if (path.startsWith("/ocrjson/")) return srv.classes.writes(path);
        if (path.endsWith("/hanyu/search") || path.endsWith("/english/exist")) return Materials.lookup(path, q);
        if (path.equals("/zuowen") && method.equals("POST")) {
            srv.logs.add(Json.obj(body));
            return ok();
        }
        Object mine = HwrRoutes.open(path, body);
        if (mine != null || (mine = DictationRoutes.open(path, q, body)) != null) return mine;
        Object open = PenRoutes.open(path, body);
        if (open != null) return open;
        User u = q.containsKey("skey") ? srv.session(q.getOrDefault("uid", ""), q.get("skey"))
                : method.equals("GET") && q.containsKey("uid") ? srv.users.get(toInt(q.get("uid"))) : null;
        if (u == null) return known(path) ? err(9, "登录已失效，请重新登录") : err(404, "stand-in: no such path " + path);
        if (path.equals("/xiezi/user/records") && method.equals("POST")) // a class exercise's character also counts there
            return srv.classes.handwriting(u, body, srv.hwr.xiezi(u, method, path, q, body));
        if (path.startsWith("/xiezi/") || path.equals("/xiezi")) return srv.hwr.xiezi(u, method, path, q, body);
        switch (path.replaceFirst("^/(api|essay|writing)/", "/zuowen/").replaceFirst("^/(api2|app2|v2)/", "/zuowen2/")) {
            case "/zuowen/newbietask": return newbie(u, method, q);
            case "/zuowen/sucaishare": return srv.courses.detail(u, q.getOrDefault("sendvalue", ""));
            case "/zuowen/ticket":
                if (!srv.tickets.remove(q.getOrDefault("ticket", ""))) return err(1, "兑换码无效");
                srv.grantVip(u.uid, "vip");
                return ok();
            case "/zuowen/orguser": return srv.account.joinOrg(u, q);
            case "/zuowen/ocr": return ocr(u, body);
            case "/composition/recycle": return recycle(u, method, q);
            case "/zuowen/pg": return "[]";
            case "/zuowen/match":
            case "/zuowen/matchzuowen": return srv.contests.route(u, method, path, q);
            case "/zuowen/ncourse": return DictationRoutes.ncourse(q);
            case "/zuowen/orgclass": case "/zuowen/classuser": case "/zuowen/zuowengroup": case "/zuowen/classzuowen":
            case "/zuowen/classroom": case "/zuowen/roomexercise": case "/zuowen/comment":
            case "/zuowen/tongbulianxi": case "/orgadmin/zmtj/zmtjm.html": return srv.classes.http(u, method, path, q);
            case "/zuowen2/penbook": return penbook(u, method, PenRoutes.withJson(q, body));
            case "/zuowen/aipen": return PenRoutes.aipen(q);
            case "/zuowen/handwriting": return PenRoutes.handwriting(body);
            default: return err(404, "stand-in: no such path " + path);
        }
    }

    private static boolean known(String path) {
        return path.matches(".*/(zuowen|zuowen2|xiezi|composition)(/.*)?");
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Object newbie(User u, String method, Map<String, String> q) {
        for (String[] t : NEWBIE) u.newbie.putIfAbsent(t[0], 0);
        String ntid = q.getOrDefault("ntid", "");
        if (method.equals("POST") && u.newbie.containsKey(ntid) && !ntid.equals("total")) {
            if (u.newbie.get(ntid) == 0) u.newbie.put(ntid, 1);
            // the whole-list award: every other task done, "invite" too (the back end's: none of the app's requests marks it)
            if (u.newbie.entrySet().stream().allMatch(e -> e.getKey().equals("total") || e.getValue() > 0) && u.newbie.get("total") == 0)
                u.newbie.put("total", 1);
            return Json.of("eid", 0, "ntid", ntid, "status", u.newbie.get(ntid));
        }
        if (method.equals("PUT")) { // take the award of a finished task
            if (!Integer.valueOf(1).equals(u.newbie.get(ntid))) return err(1, "任务未完成");
            u.newbie.put(ntid, 2);
            return Json.of("eid", 0, "ntid", ntid, "status", 2);
        }
        List<Object> r = new ArrayList<>();
        for (String[] t : NEWBIE) r.add(Json.of("ntid", t[0], "title", t[1], "tdesc", t[2], "award", "红花×5", "status", u.newbie.get(t[0])));
        return r;
    }

    /** Photo recognition: uses one recognition credit, else a lesson credit; the "text" names what was received (no OCR here). */
    private Object ocr(User u, String body) {
        int images = body.split("name=\"image").length - 1;
        if (images == 0) return err(2, "没有收到照片");
        if (!srv.hasVip(u, "vip") && !srv.useCredit(u, true) && !srv.useCredit(u, false)) return err(5, "课时不足，请购买课时");
        return Json.of("eid", 0, "title", "照片作文", "text", "（收到" + images + "张照片，共" + body.length() + "字节）");
    }

    private Object recycle(User u, String method, Map<String, String> q) {
        Map<String, Object> t = srv.tasks.get(toInt(q.get("tid")));
        boolean mine = t != null && t.get("uid").equals(u.uid) && Boolean.TRUE.equals(t.get("deleted"));
        if (method.equals("PUT") || method.equals("DELETE")) {
            if (!mine) return err(1, "作文不存在");
            if (method.equals("DELETE")) srv.tasks.remove(t.get("tid"));
            else t.remove("deleted");
            return Json.of("tid", t.get("tid")); // an {eid, emsg} object reads as a failure to the app (WrapItgCallback)
        }
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> x : srv.tasks.values()) {
            if (!x.get("uid").equals(u.uid) || !Boolean.TRUE.equals(x.get("deleted"))) continue;
            Map<String, Object> row = srv.courses.taskRow(x);
            r.add(Json.of("tid", row.get("tid"), "title", row.get("title"), "uid", u.uid, "nickname", u.nick, "picurl", u.picurl,
                    "levelname", row.get("levelName"), "subcatename", row.get("subcateName"), "groupid", 0, "groupname", ""));
        }
        return r;
    }





    /** Pen books: every field sent is kept; a list answers the books of one type. */
    private Object penbook(User u, String method, Map<String, String> q) {
        Map<String, Object> b = books.get(toInt(q.get("pbid")));
        boolean mine = b != null && b.get("uid").equals(u.uid);
        if (method.equals("POST") && b == null) {
            int id = srv.nextId++;
            b = Json.of("pbid", id, "uid", u.uid, "type", q.getOrDefault("type", ""), "name", q.getOrDefault("name", "未命名"),
                    "brief", "", "content", "[]", "cdt", StandInServer.now(), "udt", StandInServer.now(), "pages", 0, "score", 0,
                    "source", "android", "state", 0);
            books.put(id, b);
            mine = true;
        }
        if (method.equals("GET") && q.containsKey("pages") && b == null) { // the book of one page
            for (Map<String, Object> x : books.values())
                if (x.get("uid").equals(u.uid) && x.get("type").equals(q.get("type")) && x.get("pages").toString().equals(q.get("pages"))) return x;
            return err(404, "本页没有记录");
        }
        if (!method.equals("GET") || q.containsKey("pbid")) {
            if (!mine) return err(1, "本子不存在");
            if (method.equals("GET")) return b;
            if (method.equals("DELETE")) {
                books.remove(b.get("pbid"));
                return ok();
            }
            for (Map.Entry<String, String> e : q.entrySet())
                if (!e.getKey().matches("uid|skey|pbid")) b.put(e.getKey(), e.getValue());
            b.put("udt", StandInServer.now());
            return Json.of("eid", 0, "emsg", "", "pbid", b.get("pbid"));
        }
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> x : books.values())
            if (x.get("uid").equals(u.uid) && (!q.containsKey("type") || q.get("type").equals(x.get("type")))) r.add(x);
        return r;
    }
}
