// Stand-in back end (not the real server): account extras. App releases and tool apps with their APK
// downloads (/ver/listyqapp, /ver/filteryqapp, /apk/..), organisations joined by code (/zuowen/orguser),
// portraits (TCP 1/11, served at /portrait/..), product orders and their pay requests (TCP 3/2, 3/4).
// A pay request is only handed to the pay service of the phone; nothing here marks an order paid.
package com.mitenia.standin;

import com.mitenia.standin.StandInServer.User;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.mitenia.standin.TcpGate.s;

final class AccountRoutes {
    /** tool apps offered to the phone (pt 1000): name, package, vercode */
    private static final Object[][] TOOLS = {{"作文字帖", "com.mitenia.tools.copybook", 3}, {"听写助手", "com.mitenia.tools.dictation", 5}};

    private final StandInServer srv;
    /** app name -> {vercode, runmode} of its newest release */
    private final Map<String, int[]> releases = new HashMap<>();
    /** organisation code -> {orgid, orgname}; uid -> the organisation joined */
    private final Map<String, Map<String, Object>> orgs = new HashMap<>();
    private final Map<Integer, Map<String, Object>> members = new HashMap<>();
    /** oid -> {uid, tprice} of orders not paid yet */
    private final Map<Long, Object[]> orders = new HashMap<>();
    private final Map<Integer, byte[]> portraits = new HashMap<>();

    AccountRoutes(StandInServer srv) {
        this.srv = srv;
    }

    void release(String name, int vercode, boolean forced) {
        if (vercode <= 0) releases.remove(name);
        else releases.put(name, new int[]{vercode, forced ? 1 : 0});
    }

    void createOrg(String code, String name) {
        orgs.put(code, Json.of("orgid", String.valueOf(100 + orgs.size()), "orgname", name));
    }

    /** The newest release of an app; an app without one is answered with the asker's own version. */
    Object listApp(Map<String, String> q) {
        String name = q.getOrDefault("name", "");
        int[] r = releases.get(name);
        if (r == null) {
            String cur = q.getOrDefault("curver", "0");
            return Json.of("main", Json.of("name", name, "vercode", Integer.parseInt("0" + cur.trim()), "verstr", cur,
                    "url", "", "md5", "", "pksize", 0, "runmode", 0));
        }
        Map<String, Object> main = apk(name, name, r[0]);
        main.put("runmode", r[1]);
        main.put("desc", "1. 修复已知问题\n2. 优化使用体验");
        return Json.of("main", main);
    }

    Object listTools() {
        List<Object> r = new ArrayList<>();
        for (Object[] t : TOOLS) r.add(apk((String) t[0], (String) t[1], (int) t[2]));
        return r;
    }

    private Map<String, Object> apk(String name, String pkname, int vercode) {
        byte[] b = apkBytes(pkname, vercode);
        return Json.of("name", name, "pkname", pkname, "vercode", vercode, "verstr", "1.0." + vercode,
                "url", "app.example/apk/" + pkname + "-" + vercode + ".apk", "md5", StandInServer.md5(new String(b, StandardCharsets.ISO_8859_1)),
                "pksize", b.length);
    }

    /** An APK-sized body of the right length (no real package is built here). */
    private static byte[] apkBytes(String pkname, int vercode) {
        byte[] b = new byte[48 * 1024 + vercode];
        byte[] tag = (pkname + vercode).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] = tag[i % tag.length];
        return b;
    }

    /** GET /apk/<package>-<vercode>.apk and /portrait/<uid>.png; null when there is no such file. */
    byte[] file(String path) {
        if (path.startsWith("/portrait/")) return portraits.get(Integer.parseInt("0" + path.replaceAll("\\D", "")));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/apk/(.+)-(\\d+)\\.apk").matcher(path);
        return m.matches() ? apkBytes(m.group(1), Integer.parseInt(m.group(2))) : null;
    }

    /** Files go out in 8 KB pieces a little apart, as over a phone's network, so a download has progress to show. */
    static void trickle(OutputStream o, byte[] b) throws IOException {
        for (int i = 0; i < b.length; i += 8192) {
            o.write(b, i, Math.min(8192, b.length - i));
            o.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    Object joinOrg(User u, Map<String, String> q) {
        Map<String, Object> org = orgs.get(q.getOrDefault("orgreg", "").trim());
        if (org == null) return StandInServer.err(1, "机构代码无效");
        members.put(u.uid, org);
        return org;
    }

    boolean isTeacher(User u) {
        return members.containsKey(u.uid);
    }

    /** Adds the organisation and the roles the account may take to a 1/13 answer. */
    void info(User u, Map<String, Object> r) {
        if (!isTeacher(u)) return;
        r.put("org", members.get(u.uid));
        r.put("roles", List.of("student", "teacher"));
    }

    /** TCP 1/11: the portrait picture is the message content. */
    Object portrait(User u, Map<String, Object> q, byte[] content) {
        if (content == null || content.length == 0) return StandInServer.err(1, "没有图片");
        portraits.put(u.uid, content);
        u.picurl = "http://app.example/portrait/" + u.uid + "." + s(q, "format");
        return Json.of("eid", 0, "picurl", u.picurl);
    }

    Map<String, Object> order(User u, int total) {
        long oid = 100000L + srv.nextId++;
        orders.put(oid, new Object[]{u.uid, total});
        return Json.of("eid", 0, "emsg", "", "oid", oid, "cdt", StandInServer.now(), "tprice", total);
    }

    /** TCP 3/4: the pay request for the phone's pay service (Alipay order string or WeChat PayReq fields). */
    Object pay(User u, Map<String, Object> q) {
        long oid = Long.parseLong("0" + s(q, "oid"));
        Object[] o = orders.get(oid);
        if (o == null || !o[0].equals(u.uid)) return StandInServer.err(1, "订单不存在");
        if (Double.parseDouble("0" + s(q, "tprice")) != ((Integer) o[1]).doubleValue()) return StandInServer.err(2, "订单金额不符");
        String pay = "weixin".equals(s(q, "type"))
                ? Json.write(Json.of("appid", "wx-standin", "partnerid", "1000", "prepayid", "prepay" + oid, "package", "Sign=WXPay",
                        "noncestr", Long.toHexString(oid * 31), "timestamp", String.valueOf(StandInServer.now()), "sign", StandInServer.md5("prepay" + oid)))
                : "out_trade_no=" + oid + "&total_amount=" + o[1] + "&subject=zuowen&sign=" + StandInServer.md5("order" + oid);
        return Json.of("eid", 0, "emsg", "", "oid", oid, "pay", pay);
    }
}
