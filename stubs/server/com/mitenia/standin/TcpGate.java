// Stand-in back end (not the real server): the TCP gate. Framing as PkxTcpClient writes it, big-endian:
// [int length of the rest][short mt][short st][int seq][int desc bytes, -1 = none][desc UTF-8 JSON][content].
// Replies echo seq; pushes use seq 0; mt 0/st 0 is the heartbeat, echoed back.
// Account commands (mt 1) and billing (mt 3) are here, composition commands (mt 2) in Courses.
package com.mitenia.standin;

import com.mitenia.standin.StandInServer.User;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class TcpGate {
    private final StandInServer srv;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();

    final class Conn {
        final Socket socket;
        final DataOutputStream out;
        User user;
        byte[] content;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(int mt, int st, int seq, String desc) {
            byte[] d = desc == null ? null : desc.getBytes(StandardCharsets.UTF_8);
            try {
                out.writeInt(12 + (d == null ? 0 : d.length));
                out.writeShort(mt);
                out.writeShort(st);
                out.writeInt(seq);
                out.writeInt(d == null ? -1 : d.length);
                if (d != null) out.write(d);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    TcpGate(StandInServer srv, int port) throws IOException {
        this.srv = srv;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop, "stand-in tcp");
    }

    int port() {
        return server.getLocalPort();
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (true) {
            try {
                Conn c = new Conn(server.accept());
                conns.add(c);
                daemon(() -> serve(c), "stand-in tcp conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (true) {
                int len = in.readInt();
                int mt = in.readShort(), st = in.readShort(), seq = in.readInt(), dl = in.readInt();
                byte[] d = new byte[Math.max(dl, 0)];
                in.readFully(d);
                c.content = in.readNBytes(len - 12 - d.length);
                if (mt == 0 && st == 0) {
                    c.send(0, 0, 0, null);
                    continue;
                }
                String desc = dl < 0 ? null : new String(d, StandardCharsets.UTF_8);
                Object reply;
                synchronized (srv) {
                    // a few commands (e.g. 2/7) send a bare value instead of a JSON object
                    boolean bare = desc != null && !desc.isBlank() && !desc.trim().startsWith("{");
                    reply = handle(c, mt, st, bare ? Json.of("sendvalue", desc) : Json.obj(desc));
                }
                if (reply != null) {
                    // login replies go out as 1/1, which PkxTcpService and TcpLoginEvent read
                    c.send(mt, mt == 1 && st == 3 ? 1 : st, seq, Json.write(reply));
                }
            }
        } catch (IOException | RuntimeException e) {
            c.close();
        }
    }

    /** Pushes a message to every connection of uid. */
    void push(int uid, int mt, int st, String desc) {
        for (Conn c : conns) if (c.user != null && c.user.uid == uid) c.send(mt, st, 0, desc);
    }

    /** Pushes the kick-out message to every connection of uid. */
    void kick(int uid, String cip, String imei) {
        for (Conn c : conns) {
            if (c.user != null && c.user.uid == uid) {
                c.user = null;
                c.send(99, 2, 0, Json.write(Json.of("cip", cip, "imei", imei)));
            }
        }
    }

    private Object handle(Conn c, int mt, int st, Map<String, Object> q) {
        if (mt == 1 && st == 3) return login(c, q);
        if (mt == 1 && st == 2) return register(c, q);
        if (mt == 1 && st == 5) return smsCode(q);
        if (mt == 1 && st == 7) return forget(q);
        User u = c.user;
        if (u == null) return StandInServer.err(-1, "未登录");
        if (mt == 1) return account(c, u, st, q);
        if (mt == 2 && (q.containsKey("ecid") || q.containsKey("timu"))) return srv.classes.tcp(u, st, q);
        if (mt == 2) return srv.courses.handle(u, st, q);
        if (mt == 3) return billing(u, st, q);
        return StandInServer.err(-2, "unknown command " + mt + "/" + st);
    }

    private Object login(Conn c, Map<String, Object> q) {
        String name = s(q, "name"), epwd = s(q, "epwd"), token = s(q, "token"), imei = s(q, "imei");
        User u = srv.byName(name);
        boolean created = false;
        if (name.isEmpty()) return StandInServer.err(1, "不存在的用户");
        if ("weixin".equals(s(q, "partner"))) {
            if (u == null || !name.equals(u.wxid)) {
                u = srv.newUser(name);
                u.wxid = name;
                created = true;
            }
        } else if (u == null) {
            // an unknown name whose password is the name itself is a device guest
            if (!epwd.equals(StandInServer.md5(name + token))) return StandInServer.err(1, "不存在的用户");
            u = srv.newUser(name);
            u.secret = name;
            u.guest = true;
            created = true;
        } else if (u.secret == null || !epwd.equals(StandInServer.md5(u.secret + token))) {
            return StandInServer.err(2, "密码错误");
        }
        for (Conn o : conns)
            if (o != c && o.user == u && !imei.equals(u.imei)) kick(u.uid, c.socket.getInetAddress().getHostAddress(), imei);
        u.imei = imei;
        u.cver = s(q, "cver");
        c.user = u;
        Map<String, Object> r = StandInServer.ok();
        r.put("uid", u.uid);
        r.put("skey", srv.newSkey(u));
        r.put("newUser", created);
        if (u.wxid != null && "weixin".equals(s(q, "partner"))) r.put("unionid", u.wxid);
        return r;
    }

    private Object register(Conn c, Map<String, Object> q) {
        String phone = s(q, "name");
        if (srv.byName(phone) != null) return StandInServer.err(2, "已被注册");
        if (!srv.takeSmsCode(phone, s(q, "vcode"))) return StandInServer.err(3, "验证码错误");
        User u = srv.newUser(phone);
        u.phone = phone;
        u.secret = s(q, "epwd");
        u.imei = s(q, "imei");
        c.user = u;
        Map<String, Object> r = StandInServer.ok();
        r.put("uid", u.uid);
        r.put("skey", srv.newSkey(u));
        return r;
    }

    private Object smsCode(Map<String, Object> q) {
        String phone = s(q, "phone");
        if (!phone.matches("1\\d{10}")) return StandInServer.err(1, "手机号码格式错误");
        if ("1".equals(s(q, "flag")) && srv.byName(phone) == null) return StandInServer.err(2, "该手机号未注册");
        srv.newSmsCode(phone);
        return StandInServer.ok();
    }

    private Object forget(Map<String, Object> q) {
        String phone = s(q, "name");
        User u = srv.byName(phone);
        if (u == null || !phone.equals(u.phone)) return StandInServer.err(1, "不存在的用户");
        if (!srv.takeSmsCode(phone, s(q, "vcode"))) return StandInServer.err(3, "验证码错误");
        u.secret = s(q, "epwd");
        return StandInServer.ok();
    }

    private Object account(Conn c, User u, int st, Map<String, Object> q) {
        switch (st) {
            case 6: // new password
                u.secret = s(q, "epwd");
                return StandInServer.ok();
            case 8: { // bind phone or WeChat
                String name = s(q, "name");
                boolean force = "1".equals(s(q, "force"));
                User other = srv.byName(name);
                boolean wx = "weixin".equals(s(q, "partner"));
                if (!wx && !s(q, "vcode").equals(srv.smsCodes.get(name))) return StandInServer.err(3, "验证码错误");
                if (other != null && other != u) {
                    // 强制绑定：已有的那个账号注销，权益并入当前账号
                    if (!force) return StandInServer.err(wx ? 4 : 2, "该账号已存在");
                    u.orders.addAll(other.orders);
                    srv.users.remove(other.uid);
                }
                if (wx) {
                    if (u.wxid != null && !force) return StandInServer.err(4, "已绑定微信");
                    u.wxid = name;
                } else {
                    if (u.phone != null && !force) return StandInServer.err(2, "已绑定手机");
                    u.phone = name;
                    u.name = name;
                    u.secret = s(q, "epwd");
                    u.guest = false;
                    srv.smsCodes.remove(name);
                }
                return StandInServer.ok();
            }
            case 9: // unbind
                if ("weixin".equals(s(q, "partner"))) {
                    if (u.phone == null && !u.guest) return StandInServer.err(5, "请先绑定手机号");
                    u.wxid = null;
                } else {
                    if (u.wxid == null) return StandInServer.err(5, "请先绑定微信");
                    u.phone = null;
                }
                return StandInServer.ok();
            case 11: return srv.account.portrait(u, q, c.content);
            case 12: // nickname / grade / role
                if ("teacher".equals(s(q, "role")) && !srv.account.isTeacher(u)) return StandInServer.err(7, "请先加入机构");
                if (!s(q, "name").isEmpty()) u.nick = s(q, "name");
                if (!s(q, "grade").isEmpty()) u.grade = s(q, "grade");
                if (!s(q, "role").isEmpty()) u.role = s(q, "role");
                return StandInServer.ok();
            case 13:
            case 23:
                return accountInfo(u);
            case 15:
                u.profile.remove(s(q, "key"));
                return StandInServer.ok();
            case 16: {
                List<Object> values = new ArrayList<>();
                for (Map.Entry<String, String> e : u.profile.entrySet())
                    if (e.getKey().startsWith(s(q, "key").replace("*", ""))) values.add(Json.of("key", e.getKey(), "value", e.getValue()));
                Map<String, Object> r = StandInServer.ok();
                r.put("values", values);
                return r;
            }
            case 17:
                if (s(q, "key").isEmpty()) return StandInServer.err(1, "key 为空");
                u.profile.put(s(q, "key"), s(q, "value"));
                return StandInServer.ok();
            case 22:
                return Json.of("eid", 0, "key", s(q, "key"), "value", "");
            case 24: // unregister
                srv.users.remove(u.uid);
                c.user = null;
                return StandInServer.ok();
            case 0x23: // logout: no reply
                u.skey = null;
                c.user = null;
                return null;
            default:
                return StandInServer.err(-2, "unknown command 1/" + st);
        }
    }

    private Map<String, Object> accountInfo(User u) {
        int vnumber = 0, vocr = 0;
        for (Map<String, Object> o : u.orders) {
            vnumber += ((Number) o.get("vnumber")).intValue();
            vocr += ((Number) o.get("vocr")).intValue();
        }
        Map<String, Object> r = Json.of("eid", 0, "name", u.nick, "loginname", u.guest ? "" : u.name,
                "wxid", u.wxid == null ? "" : u.wxid, "cver", u.cver, "grade", u.grade, "role", u.role,
                "roles", List.of(u.role), "picurl", u.picurl, "vpg", 0,
                "vnumber", vnumber, "vocr", vocr, "order", u.orders,
                "dptimes", Json.of("daytimes", srv.hasVip(u, "vip") ? 0 : 3, "curtimes", srv.courses.commentsToday(u)));
        if (u.phone != null) r.put("phone", u.phone);
        // this month's VIP lessons (the unexpired composition VIP order's allowance)
        for (Map<String, Object> o : u.orders)
            if ("vip".equals(o.get("type")) && ((Number) o.get("expdt")).longValue() > System.currentTimeMillis() / 1000)
                r.put("cmvip", Json.of("vnumber", o.get("vnumber"), "vocr", o.get("vocr"), "expdt", o.get("expdt")));
        srv.account.info(u, r);
        return r;
    }

    /** gid, type, name, price (yuan), months of VIP or lesson credits */
    private static final Object[][] GOODS = {
            {1, "vip", "1个月VIP", 30, 1}, {2, "vip", "3个月VIP", 80, 3}, {3, "vip", "12个月VIP", 298, 12},
            {11, "base", "5课时", 50, 5}, {12, "base", "10课时", 90, 10}, {13, "base", "30课时", 240, 30}};

    /** Products can be listed and ordered; paying always answers unpaid (no pay service here). */
    private Object billing(User u, int st, Map<String, Object> q) {
        switch (st) {
            case 1: {
                String type = s(q, "type").startsWith("vip") ? "vip" : "base";
                List<Object> goods = new ArrayList<>();
                for (Object[] g : GOODS)
                    if (g[1].equals(type))
                        goods.add(Json.of("gid", g[0], "name", g[2], "type", type, "price", g[3], "oprice", (int) g[3] * 6 / 5,
                                "tdesc", g[2], "desc2", "", "pic", "", "tmonth", type.equals("vip") ? g[4] : 0, "productNum", 1));
                return Json.of("eid", 0, "goods", goods, "discount", List.of());
            }
            case 2: {
                int total = 0;
                Object list = q.get("goods");
                for (Object o : list instanceof List ? (List<?>) list : List.of()) {
                    @SuppressWarnings("unchecked") Map<String, Object> item = (Map<String, Object>) o;
                    for (Object[] g : GOODS)
                        if (g[0].toString().equals(s(item, "gid"))) total += (int) g[3] * Math.max(1, Integer.parseInt("0" + s(item, "number")));
                }
                if (total == 0) return StandInServer.err(1, "没有选择商品");
                return srv.account.order(u, total);
            }
            case 4:
                return srv.account.pay(u, q);
            default:
                return StandInServer.err(-2, "unknown command 3/" + st);
        }
    }

    static String s(Map<String, Object> q, String k) {
        Object v = q.get(k);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) v = ((Double) v).longValue();
        return v == null ? "" : v.toString();
    }
}
