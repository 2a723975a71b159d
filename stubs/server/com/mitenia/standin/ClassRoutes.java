// Stand-in back end (not the real server): classes. A teacher's classes, their members, composition
// groups and the compositions students send in, classrooms and their exercises (sentence "xieju",
// paragraph "xieduan", synchronous unit "tongbu", handwriting "xiezi"), the students' answers and the
// teacher's star ratings; the synchronous textbook units and a class's data-analysis page. HTTP paths
// /zuowen/{orgclass, classuser, zuowengroup, classzuowen, classroom, roomexercise, comment, tongbulianxi},
// /orgadmin/zmtj/zmtjm.html, the exercise commits (TCP 2/12, 2/24 by "timu", 2/25, 2/27 with an ecid) and
// the handwriting records that carry an ecid (scored by HwrRoutes), each character answer's writes at /ocrjson/ID.
// A success that the app reads through WrapItgCallback carries "eid" without "emsg" (see done()).
package com.mitenia.standin;

import com.mitenia.standin.StandInServer.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mitenia.standin.StandInServer.err;
import static com.mitenia.standin.TcpGate.s;

final class ClassRoutes {
    static final class Klass {
        int id, owner, cdt;
        String name;
        /** uid -> nickname in this class */
        final Map<Integer, String> members = new LinkedHashMap<>();
    }

    static final class Group {
        int id, classid;
        String name;
    }

    /** a composition sent to a class: its group (0 = none) */
    static final class Sent {
        int tid, classid, groupid, uid;
    }

    static final class Room {
        int id, classid, status;
        String name, type;
    }

    static final class Exercise {
        int id, roomid, status, cdt;
        String name, type, v1, v2;
        /** tmid (or part) -> question {title, content_disp, answer_disp} */
        final Map<String, Map<String, Object>> questions = new LinkedHashMap<>();
        /** student uid -> tmid (or part, or character) -> answer {content, star, uts, cdt, recid, result} */
        final Map<Integer, Map<String, Map<String, Object>>> answers = new LinkedHashMap<>();
    }

    /** synchronous textbook units: grade, unit number, unit id, unit name, the two things it practises */
    private static final String[][] UNITS = {
            {"三年级", "1", "G3U1", "我的暑假生活", "写清楚一件事", "用上表示先后的词"},
            {"三年级", "2", "G3U2", "秋天的校园", "按顺序写景物", "写出景物的颜色"},
            {"四年级", "1", "G4U1", "我的植物朋友", "观察植物的样子", "写出植物的变化"},
            {"四年级", "2", "G4U2", "推荐一个好地方", "写清楚推荐理由", "用上打比方"}};

    private final StandInServer srv;
    private final Map<Integer, Klass> classes = new LinkedHashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Exercise> exercises = new LinkedHashMap<>();

    ClassRoutes(StandInServer srv) {
        this.srv = srv;
    }

    private static Map<String, Object> done() {
        return Json.of("eid", 0);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** whether u owns a class that uid is a member of */
    boolean teaches(User u, int uid) {
        for (Klass c : classes.values()) if (c.owner == u.uid && c.members.containsKey(uid)) return true;
        return false;
    }

    private boolean inClass(Klass c, User u) {
        return c != null && (c.owner == u.uid || c.members.containsKey(u.uid));
    }

    private String nick(Klass c, int uid) {
        User x = srv.users.get(uid);
        return c.members.getOrDefault(uid, x == null ? "" : x.nick);
    }

    Object http(User u, String method, String path, Map<String, String> q) {
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "orgclass": return orgclass(u, method, q);
            case "classuser": return classuser(u, method, q);
            case "zuowengroup": return group(u, method, q);
            case "classzuowen": return classzuowen(u, method, q);
            case "classroom": return classroom(u, method, q);
            case "roomexercise": return exercise(u, method, q);
            case "tongbulianxi": return tongbu(q);
            case "zmtjm.html": return analysis(u, q);
            default: return comment(u, q);
        }
    }

    // ---- classes and members ----

    private boolean nameTaken(int owner, String name, int except) {
        for (Klass c : classes.values()) if (c.owner == owner && c.id != except && c.name.equals(name)) return true;
        return false;
    }

    private Object orgclass(User u, String method, Map<String, String> q) {
        Klass c = classes.get(toInt(q.getOrDefault("classid", "")));
        String name = q.getOrDefault("classname", "").trim();
        switch (method) {
            case "POST": {
                if (!"teacher".equals(u.role)) return err(2, "只有老师可以创建班级");
                if (name.isEmpty()) return err(1, "班级名称为空");
                if (nameTaken(u.uid, name, 0)) return err(8013, "班级名称重复");
                c = new Klass();
                c.id = 100000 + srv.nextId++;
                c.name = name;
                c.owner = u.uid;
                c.cdt = StandInServer.now();
                classes.put(c.id, c);
                return Json.of("eid", 0, "classid", c.id);
            }
            case "PUT":
            case "DELETE":
                if (c == null || c.owner != u.uid) return err(1, "班级不存在");
                if (method.equals("DELETE")) {
                    classes.remove(c.id);
                    return done();
                }
                if (name.isEmpty()) return err(1, "班级名称为空");
                if (nameTaken(u.uid, name, c.id)) return err(8013, "班级名称重复");
                c.name = name;
                return done();
            default:
                if (q.containsKey("classid")) return inClass(c, u) ? detail(c) : err(1, "班级不存在");
                List<Object> r = new ArrayList<>();
                for (Klass x : classes.values()) {
                    if (!inClass(x, u)) continue;
                    User t = srv.users.get(x.owner);
                    r.add(Json.of("classid", x.id, "classname", x.name, "users", x.members.size() + 1, "zuowens", sentTo(x.id, 0).size(),
                            "teacher", t == null ? "" : t.nick, "nickname", nick(x, u.uid), "orgname", "", "cdt", x.cdt));
                }
                return r;
        }
    }

    /** one class with its people (the teacher first) and the compositions sent to it */
    private Map<String, Object> detail(Klass c) {
        List<Object> people = new ArrayList<>();
        User t = srv.users.get(c.owner);
        people.add(Json.of("uid", c.owner, "nickname", t == null ? "" : t.nick, "picurl", t == null ? "" : t.picurl,
                "role", "teacher", "zuowencount", 0, "classid", c.id));
        for (int uid : c.members.keySet()) {
            User x = srv.users.get(uid);
            people.add(Json.of("uid", uid, "nickname", nick(c, uid), "picurl", x == null ? "" : x.picurl, "role", "student",
                    "zuowencount", sentTo(c.id, uid).size(), "classid", c.id));
        }
        List<Object> zuowen = new ArrayList<>();
        for (Sent s : sentTo(c.id, 0)) zuowen.add(Json.of("tid", s.tid, "uid", s.uid));
        return Json.of("classid", c.id, "classname", c.name, "cdt", c.cdt, "user", people, "zuowen", zuowen);
    }

    private Object classuser(User u, String method, Map<String, String> q) {
        Klass c = classes.get(toInt(q.getOrDefault("classid", "")));
        if (c == null) return err(1, "班级号不存在");
        switch (method) {
            case "POST":
                if (c.owner == u.uid || c.members.containsKey(u.uid)) return err(3, "已在班级中");
                c.members.put(u.uid, u.nick);
                return done();
            case "DELETE": {
                int did = toInt(q.getOrDefault("did", ""));
                if (c.owner != u.uid && did != u.uid) return err(2, "没有权限");
                if (c.members.remove(did) == null) return err(4, "不是班级成员");
                sent.removeIf(s -> s.classid == c.id && s.uid == did);
                return done();
            }
            default:
                if (!c.members.containsKey(u.uid)) return err(4, "不是班级成员");
                String name = q.getOrDefault("nickname", "").trim();
                if (name.isEmpty()) return err(1, "姓名为空");
                c.members.put(u.uid, name);
                return done();
        }
    }

    // ---- composition groups and the compositions sent to a class ----

    private List<Sent> sentTo(int classid, int uid) {
        List<Sent> r = new ArrayList<>();
        for (Sent s : sent) if (s.classid == classid && (uid == 0 || s.uid == uid)) r.add(s);
        return r;
    }

    private Object group(User u, String method, Map<String, String> q) {
        Group g = groups.get(toInt(q.getOrDefault("groupid", "")));
        Klass owned = g == null ? classes.get(toInt(q.getOrDefault("classid", ""))) : classes.get(g.classid);
        if (owned != null && owned.owner != u.uid) owned = null;
        String name = q.getOrDefault("groupname", "").trim();
        switch (method) {
            case "POST":
            case "PUT": {
                if (owned == null || method.equals("PUT") && g == null) return err(1, "分组不存在");
                if (name.isEmpty()) return err(1, "分组名称为空");
                for (Group x : groups.values())
                    if (x.classid == owned.id && x != g && x.name.equals(name)) return err(8013, "分组名称重复");
                if (method.equals("PUT")) {
                    g.name = name;
                    return done();
                }
                g = new Group();
                g.id = srv.nextId++;
                g.classid = owned.id;
                g.name = name;
                groups.put(g.id, g);
                return Json.of("eid", 0, "groupid", g.id);
            }
            case "DELETE": {
                if (owned == null || g == null) return err(1, "分组不存在");
                groups.remove(g.id);
                for (Sent s : sent) if (s.groupid == g.id) s.groupid = 0;
                return done();
            }
            default: {
                List<Object> r = new ArrayList<>();
                if (q.containsKey("tid")) { // a student's composition: the groups of every class it can go to
                    int tid = toInt(q.get("tid"));
                    for (Klass c : classes.values()) {
                        if (!c.members.containsKey(u.uid)) continue;
                        for (Group x : groups.values()) {
                            if (x.classid != c.id) continue;
                            boolean in = sent.stream().anyMatch(s -> s.tid == tid && s.groupid == x.id);
                            r.add(Json.of("groupid", x.id, "groupname", x.name, "classid", String.valueOf(c.id), "classname", c.name,
                                    "mark", in ? 1 : 0, "inclassst", in ? "inclass" : ""));
                        }
                    }
                    return r;
                }
                if (owned == null) return err(1, "班级不存在");
                for (Group x : groups.values()) {
                    if (x.classid != owned.id) continue;
                    long n = sent.stream().filter(s -> s.groupid == x.id).count();
                    r.add(Json.of("groupid", x.id, "groupname", x.name, "zuowencount", n));
                }
                return r;
            }
        }
    }

    private Object classzuowen(User u, String method, Map<String, String> q) {
        Klass c = classes.get(toInt(q.getOrDefault("classid", "")));
        if (!inClass(c, u)) return err(1, "班级不存在");
        int groupid = toInt(q.getOrDefault("groupid", ""));
        Group g = groups.get(groupid);
        if (groupid != 0 && (g == null || g.classid != c.id)) return err(2, "分组不存在");
        switch (method) {
            case "POST": { // a student sends one of his compositions
                int tid = toInt(q.getOrDefault("tid", ""));
                if (!c.members.containsKey(u.uid) || srv.courses.task(u, tid) == null) return err(3, "作文不存在");
                sent.removeIf(s -> s.tid == tid && s.classid == c.id);
                Sent s = new Sent();
                s.tid = tid;
                s.classid = c.id;
                s.groupid = groupid;
                s.uid = u.uid;
                sent.add(s);
                return done();
            }
            case "PUT": { // the teacher moves compositions to another group
                if (c.owner != u.uid) return err(4, "没有权限");
                for (String t : q.getOrDefault("zuowen", "").split(","))
                    for (Sent s : sentTo(c.id, 0)) if (s.tid == toInt(t)) s.groupid = groupid;
                return done();
            }
            default: {
                List<Object> r = new ArrayList<>();
                int who = toInt(q.getOrDefault("classuid", ""));
                for (Sent s : sentTo(c.id, who)) {
                    if (q.containsKey("groupid") && s.groupid != groupid) continue;
                    Map<String, Object> t = srv.tasks.get(s.tid);
                    if (t == null || Boolean.TRUE.equals(t.get("deleted"))) continue;
                    Map<String, Object> row = srv.courses.taskRow(t);
                    Group sg = groups.get(s.groupid);
                    User x = srv.users.get(s.uid);
                    r.add(Json.of("tid", s.tid, "title", row.get("title"), "edt", row.get("edt"), "star", row.get("star"),
                            "nickname", nick(c, s.uid), "picurl", x == null ? "" : x.picurl, "subcatename", row.get("subcateName"),
                            "levelname", row.get("levelName"), "groupname", sg == null ? "未分组" : sg.name, "inclassst", ""));
                }
                return r;
            }
        }
    }

    // ---- classrooms ----

    private Room ownedRoom(User u, Map<String, String> q) {
        Room r = rooms.get(toInt(q.getOrDefault("roomid", "")));
        Klass c = r == null ? null : classes.get(r.classid);
        return c != null && c.owner == u.uid ? r : null;
    }

    private Object classroom(User u, String method, Map<String, String> q) {
        String name = q.getOrDefault("roomname", "").trim();
        switch (method) {
            case "POST": {
                Klass c = classes.get(toInt(q.getOrDefault("classid", "")));
                if (c == null || c.owner != u.uid) return err(1, "班级不存在");
                if (name.isEmpty()) return err(1, "课名为空");
                String type = q.getOrDefault("roomtype", "zuowen");
                for (Room x : rooms.values())
                    if (x.classid == c.id && x.type.equals(type) && x.name.equals(name)) return err(8013, "课名重复");
                Room r = new Room();
                r.id = srv.nextId++;
                r.classid = c.id;
                r.name = name;
                r.type = type;
                rooms.put(r.id, r);
                return Json.of("eid", 0, "roomid", r.id);
            }
            case "PUT":
            case "DELETE": {
                Room r = ownedRoom(u, q);
                if (r == null) return err(1, "课堂不存在");
                if (method.equals("DELETE")) {
                    rooms.remove(r.id);
                    exercises.values().removeIf(e -> e.roomid == r.id);
                } else if (q.containsKey("status")) {
                    r.status = toInt(q.get("status"));
                } else {
                    if (name.isEmpty()) return err(1, "课名为空");
                    for (Room x : rooms.values())
                        if (x != r && x.classid == r.classid && x.type.equals(r.type) && x.name.equals(name)) return err(8013, "课名重复");
                    r.name = name;
                }
                return done();
            }
            default: {
                Klass c = classes.get(toInt(q.getOrDefault("classid", "")));
                if (!inClass(c, u)) return err(1, "班级不存在");
                String type = q.getOrDefault("roomtype", "zuowen");
                List<Object> r = new ArrayList<>();
                for (Room x : rooms.values()) {
                    if (x.classid != c.id || !x.type.equals(type)) continue;
                    long n = exercises.values().stream().filter(e -> e.roomid == x.id && (c.owner == u.uid || e.status > 0)).count();
                    r.add(Json.of("roomid", x.id, "roomname", x.name, "exercise", n, "status", x.status));
                }
                return r;
            }
        }
    }

    /** The data-analysis page of a class (H5): overview, exercises (#zuoye) and students (#studt). */
    private Object analysis(User u, Map<String, String> q) {
        Klass c = classes.get(toInt(q.getOrDefault("cid", "")));
        if (c == null || c.owner != u.uid) return err(1, "班级不存在");
        List<Exercise> mine = new ArrayList<>();
        for (Exercise e : exercises.values()) if (rooms.get(e.roomid).classid == c.id && e.status > 0) mine.add(e);
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>数据分析</title></head><body>");
        h.append("<h3>班级概况</h3><p>").append(c.name).append("（").append(c.id).append("）：学生").append(c.members.size())
                .append("人，作文").append(sentTo(c.id, 0).size()).append("篇，练习").append(mine.size()).append("个</p>");
        h.append("<h3 id=\"zuoye\">作业统计</h3><table>");
        for (Exercise e : mine) {
            long done = e.answers.values().stream().filter(a -> a.keySet().containsAll(e.questions.keySet())).count();
            h.append("<tr><td>").append(e.name).append("</td><td>完成").append(done).append("/").append(c.members.size()).append("</td></tr>");
        }
        h.append("</table><h3 id=\"studt\">学生统计</h3><table>");
        for (int uid : c.members.keySet()) {
            long done = mine.stream().filter(e -> e.answers.getOrDefault(uid, Map.of()).keySet().containsAll(e.questions.keySet())).count();
            h.append("<tr><td>").append(nick(c, uid)).append("</td><td>练习").append(done).append("/").append(mine.size())
                    .append("</td><td>作文").append(sentTo(c.id, uid).size()).append("篇</td></tr>");
        }
        return h.append("</table></body></html>").toString();
    }

    // ---- synchronous textbook units ----

    /** one practice item of a unit: {id, grade, unitid, gunitid, unitname, course, practise, ...} */
    private static Map<String, Object> practice(String[] unit, int n) {
        String id = unit[2] + "P" + n, what = unit[3 + n];
        return Json.of("id", id, "grade", unit[0], "unitid", unit[1], "gunitid", unit[2], "unitname", unit[3],
                "course", n == 1 ? "精讲课" : "评改课", "cate", "同步作文", "subcate", unit[3], "level", unit[0], "practise", what,
                "stepid", String.valueOf(n), "stepname", "第" + n + "步", "spec", "不少于" + 100 * n + "字", "element", what,
                "picture", "", "tile", unit[3] + "：" + what, "description", "围绕《" + unit[3] + "》，<b>" + what + "</b>。",
                "answer", "先想好要写什么，再" + what + "。");
    }

    private static Map<String, Object> practice(String id) {
        for (String[] unit : UNITS)
            for (int n = 1; n <= 2; n++) if ((unit[2] + "P" + n).equals(id)) return practice(unit, n);
        return null;
    }

    private Object tongbu(Map<String, String> q) {
        List<Object> r = new ArrayList<>();
        if (q.containsKey("id")) {
            Map<String, Object> p = practice(q.get("id"));
            return p == null ? err(1, "没有这个练习") : p;
        }
        String grade = q.getOrDefault("grade", "*"), gunitid = q.getOrDefault("gunitid", "");
        for (String[] unit : UNITS) {
            if (!gunitid.isEmpty()) {
                if (!unit[2].equals(gunitid)) continue;
                for (int n = 1; n <= 2; n++) {
                    Map<String, Object> p = practice(unit, n);
                    if (!q.containsKey("practise") || q.get("practise").equals(p.get("practise"))) r.add(p);
                }
            } else if (grade.equals("*")) {
                if (r.stream().noneMatch(g -> ((Map<?, ?>) g).get("grade").equals(unit[0]))) r.add(Json.of("grade", unit[0]));
            } else if (unit[0].equals(grade)) {
                r.add(Json.of("unitid", unit[1], "gunitid", unit[2], "unitname", unit[3]));
            }
        }
        return r;
    }

    // ---- exercises ----

    /** question keys of an exercise in order: the tmids, or the parts of a paragraph exercise */
    private static List<String> keys(Exercise e) {
        List<String> r = new ArrayList<>();
        for (String k : e.v2.split(",")) if (!k.trim().isEmpty()) r.add(k.trim());
        return r;
    }

    /** the questions of a new or revised exercise, taken from the course catalogue */
    @SuppressWarnings("unchecked")
    private void ask(User u, Exercise e) {
        e.questions.clear();
        if (e.type.equals("xieju")) {
            Map<String, Object> cases = (Map<String, Object>) srv.courses.handle(u, 24, Json.of("point", e.v1, "pagesize", 100));
            for (Object o : (List<Object>) cases.getOrDefault("data", List.of())) {
                Map<String, Object> m = (Map<String, Object>) o;
                String tid = String.valueOf(m.get("tid"));
                if (keys(e).contains(tid))
                    e.questions.put(tid, Json.of("title", m.get("title"), "content_disp", m.get("content_disp"),
                            "answer_disp", m.get("content_disp")));
            }
        } else if (e.type.equals("tongbu")) {
            for (String k : keys(e)) {
                Map<String, Object> p = practice(k);
                if (p != null) e.questions.put(k, Json.of("title", p.get("tile"), "content_disp", p.get("description"),
                        "answer_disp", p.get("answer"), "picture", p.get("picture")));
            }
        } else {
            for (String k : keys(e)) e.questions.put(k, Json.of("title", e.name + " " + k, "content_disp", "", "answer_disp", ""));
        }
    }

    /** the exercise when u owns its room (teacher) or is in its class and it is pushed (student) */
    private Exercise visible(User u, int ecid, boolean teacher) {
        Exercise e = exercises.get(ecid);
        Room r = e == null ? null : rooms.get(e.roomid);
        Klass c = r == null ? null : classes.get(r.classid);
        if (c == null) return null;
        if (c.owner == u.uid) return e;
        return !teacher && c.members.containsKey(u.uid) && e.status > 0 ? e : null;
    }

    private Object exercise(User u, String method, Map<String, String> q) {
        switch (method) {
            case "POST": {
                Room r = ownedRoom(u, q);
                if (r == null) return err(1, "课堂不存在");
                if (r.status == 2) return err(2, "本课已结束");
                String type = q.getOrDefault("ectype", "");
                if (!type.matches("xieju|xieduan|tongbu|xiezi|xiezien")) return err(3, "练习类型错误");
                Exercise e = new Exercise();
                e.id = srv.nextId++;
                e.roomid = r.id;
                e.name = q.getOrDefault("ecname", "");
                e.type = type;
                e.v1 = q.getOrDefault("v1", "");
                e.v2 = q.getOrDefault("v2", "");
                e.cdt = StandInServer.now();
                ask(u, e);
                if (e.questions.isEmpty()) return err(3, "练习内容为空");
                exercises.put(e.id, e);
                return Json.of("eid", 0, "ecid", e.id);
            }
            case "PUT":
            case "DELETE": {
                Exercise e = visible(u, toInt(q.getOrDefault("ecid", "")), true);
                if (e == null) return err(1, "练习不存在");
                if (method.equals("DELETE")) {
                    exercises.remove(e.id);
                } else if (q.containsKey("status")) {
                    e.status = Math.max(e.status, toInt(q.get("status")));
                } else {
                    if (e.status > 0) return err(2, "练习已发布");
                    e.v2 = q.getOrDefault("v2", e.v2);
                    ask(u, e);
                }
                return done();
            }
            default:
                if (q.containsKey("ecid")) return answers(u, q);
                Room r = rooms.get(toInt(q.getOrDefault("roomid", "")));
                Klass c = r == null ? null : classes.get(r.classid);
                if (!inClass(c, u)) return err(1, "课堂不存在");
                List<Object> list = new ArrayList<>();
                for (Exercise e : exercises.values()) {
                    if (e.roomid != r.id || c.owner != u.uid && e.status == 0) continue;
                    if (q.containsKey("ectype") && !e.type.startsWith(q.get("ectype"))) continue;
                    long done = e.answers.values().stream().filter(a -> a.keySet().containsAll(e.questions.keySet())).count();
                    list.add(Json.of("ecid", e.id, "roomid", e.roomid, "ecname", e.name, "ectype", e.type, "v1", e.v1, "v2", e.v2,
                            "status", e.status, "cdt", e.cdt, "p", done + "/" + c.members.size(), "ftm", ftm(e, u.uid)));
                }
                return list;
        }
    }

    /** the finished questions of one student */
    private List<Object> ftm(Exercise e, int uid) {
        List<Object> r = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> a : e.answers.getOrDefault(uid, Map.of()).entrySet()) {
            Map<String, Object> answer = a.getValue();
            r.add(Json.of(e.type.equals("xieduan") ? "part" : "tmid", a.getKey(), "star", answer.get("star"), "uts", answer.get("uts"),
                    "cdt", answer.get("cdt"), "recid", answer.get("recid"), "details", List.of(Json.of("fen", answer.get("star")))));
        }
        return r;
    }

    private Object answers(User u, Map<String, String> q) {
        boolean teacher = !q.containsKey("userid") || toInt(q.get("userid")) != u.uid;
        Exercise e = visible(u, toInt(q.get("ecid")), teacher);
        if (e == null) return err(1, "练习不存在");
        Klass c = classes.get(rooms.get(e.roomid).classid);
        String uv = q.getOrDefault("uv", "");
        if (uv.equals("timu")) {
            List<Object> r = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> x : e.questions.entrySet()) {
                long n = e.answers.values().stream().filter(a -> a.containsKey(x.getKey())).count();
                Map<String, Object> m = Json.of("tmid", x.getKey(), "part", toInt(x.getKey()), "ectype", e.type, "ecname", e.name,
                        "v1", e.v1, "p", n + "人");
                m.putAll(x.getValue());
                m.put("description", x.getValue().get("content_disp"));
                r.add(m);
            }
            return r;
        }
        if (uv.equals("student")) {
            List<Object> r = new ArrayList<>();
            for (int uid : c.members.keySet())
                r.add(Json.of("student", nick(c, uid), "uid", uid, "tn", e.questions.size(), "ectype", e.type, "ftm", ftm(e, uid)));
            return r;
        }
        String key = q.getOrDefault("tmid", q.getOrDefault("part", ""));
        Map<String, Object> question = e.questions.get(key);
        if (q.containsKey("userid")) {
            int uid = toInt(q.get("userid"));
            Map<String, Object> a = e.answers.getOrDefault(uid, Map.of()).get(key);
            if (question == null || a == null) return err(2, "还没有提交答案");
            Map<String, Object> r = Json.of("ecid", e.id, "tmid", key, "part", toInt(key), "uid", uid, "student", nick(c, uid),
                    "uanswer", a.get("content"), "content", a.get("content"), "ecname", e.name, "star", a.get("star"), "uts", a.get("uts"));
            if (a.containsKey("result")) r.putAll(Json.of("result", a.get("result"), "yaosu", a.get("result")));
            r.putAll(question);
            return r;
        }
        if (question == null) return err(2, "题目不存在");
        List<Object> users = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, Map<String, Object>>> x : e.answers.entrySet()) {
            Map<String, Object> a = x.getValue().get(key);
            if (a == null) continue;
            Map<String, Object> m = Json.of("student", nick(c, x.getKey()), "uid", x.getKey(), "answer", a.get("content"),
                    "content", a.get("content"), "uts", a.get("uts"), "star", a.get("star"));
            if (a.containsKey("result")) m.put("yaosu", a.get("result"));
            if (a.containsKey("writes")) // a character: its score, how often it was written and where its strokes are
                m.putAll(Json.of("fen", a.get("star"), "count", ((List<?>) a.get("writes")).size(), "ocrjson", "app.example/ocrjson/" + a.get("aid")));
            users.add(m);
        }
        Map<String, Object> r = Json.of("tmid", key, "users", users);
        r.putAll(question);
        return r;
    }

    /** the teacher's star rating of one answer */
    private Object comment(User u, Map<String, String> q) {
        Exercise e = visible(u, toInt(q.getOrDefault("ecid", "")), true);
        if (e == null) return err(1, "练习不存在");
        String key = q.getOrDefault("tmid", q.getOrDefault("part", ""));
        Map<String, Object> a = e.answers.getOrDefault(toInt(q.getOrDefault("userid", "")), Map.of()).get(key);
        if (a == null) return err(2, "还没有提交答案");
        a.put("star", toInt(q.getOrDefault("star", "")));
        a.put("txt", q.getOrDefault("txt", ""));
        return done();
    }

    /** A character written for a handwriting exercise (a practice record with "ecid"): its score is the answer. */
    @SuppressWarnings("unchecked")
    Object handwriting(User u, String body, Object reply) {
        Map<String, Object> b = Json.obj(body);
        Exercise e = visible(u, toInt(s(b, "ecid")), false);
        String word = s(b, "word");
        if (e != null && e.status == 1 && e.questions.containsKey(word) && reply instanceof Map
                && Integer.valueOf(0).equals(((Map<String, Object>) reply).get("eid"))) {
            Map<String, Object> r = (Map<String, Object>) reply;
            Map<String, Object> a = e.answers.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).computeIfAbsent(word,
                    k -> Json.of("content", word, "aid", srv.nextId++, "writes", new ArrayList<Object>()));
            a.putAll(Json.of("star", r.get("fen"), "uts", 0, "cdt", StandInServer.now(), "recid", r.get("recid")));
            String points = s(b, "points");
            ((List<Object>) a.get("writes")).add(Json.of("points", points, "EvalResult", HwrRoutes.evaluate(word, points, b.containsKey("ENGEval"))));
        }
        return reply;
    }

    /** Every write of one character answer, at its "ocrjson" address, which is fetched without an account. */
    Object writes(String path) {
        for (Exercise e : exercises.values())
            for (Map<String, Map<String, Object>> mine : e.answers.values())
                for (Map<String, Object> a : mine.values())
                    if (path.equals("/ocrjson/" + a.get("aid"))) return a.get("writes");
        return err(404, "stand-in: no such file " + path);
    }

    // ---- exercise commits over TCP (mt 2) ----

    @SuppressWarnings("unchecked")
    Object tcp(User u, int st, Map<String, Object> q) {
        if (st == 24) { // the questions of an exercise by their tmids
            List<Object> r = new ArrayList<>();
            for (String tmid : s(q, "timu").split(","))
                for (Exercise e : exercises.values()) {
                    Map<String, Object> x = e.questions.get(tmid.trim());
                    if (x != null && e.type.equals("xieju") && visible(u, e.id, false) != null) {
                        r.add(Json.of("tid", toInt(tmid.trim()), "title", x.get("title"), "content_disp", x.get("content_disp")));
                        break;
                    }
                }
            return Json.of("eid", 0, "data", r);
        }
        Exercise e = visible(u, toInt(s(q, "ecid")), false);
        if (e == null || e.status == 2) return err(1, e == null ? "练习不存在" : "练习已结束");
        String key = st == 12 ? s(q, "part") : s(q, "tid");
        if (!e.questions.containsKey(key)) return err(2, "题目不存在");
        String content = s(q, "content").trim();
        if (content.isEmpty()) return err(3, "请输入内容");
        Map<String, Object> reply;
        int star;
        if (st == 25) {
            reply = (Map<String, Object>) srv.courses.handle(u, 25, Json.of("tid", key, "content", content));
            if (!(reply.get("detail") instanceof List)) return reply;
            Object flag = ((Map<String, Object>) ((List<Object>) reply.get("detail")).get(0)).get("flag");
            star = "好".equals(flag) ? 2 : "中".equals(flag) ? 1 : 0;
        } else { // a paragraph (2/12) or a synchronous unit (2/27): checked first (status 0), kept when sent (status 1)
            Map<String, Object> p = e.type.equals("tongbu") ? practice(key) : null;
            int need = p == null ? 100 : 100 * toInt(String.valueOf(p.get("stepid")));
            star = Math.max(10, Math.min(50, content.length() * 50 / need / 10 * 10));
            Map<String, Object> result = review(content, p == null ? "第" + key + "部分" : (String) p.get("element"), need);
            result.put("score", star * 2);
            result.put("level", star);
            // the review as the paragraph (result) and synchronous (detail) result screens read it
            reply = Json.of("eid", 0, "ecid", e.id, "tid", key, "part", toInt(key), "star", star, "score", star * 2,
                    "result", result, "detail", result);
            if (!"1".equals(s(q, "status"))) return reply;
            e.answers.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).put(key, Json.of("content", content, "star", star,
                    "uts", toInt(s(q, "uts")), "cdt", StandInServer.now(), "recid", srv.nextId++, "result", result));
            return reply;
        }
        e.answers.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).put(key, Json.of("content", content, "star", star,
                "uts", toInt(s(q, "uts")), "cdt", StandInServer.now(), "recid", srv.nextId++));
        return reply;
    }

    /** The plain review of a written paragraph: whether it is long enough, its first sentence marked. */
    private static Map<String, Object> review(String text, String element, int need) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[^。！？!?\n]+[。！？!?]*").matcher(text);
        List<Object> marks = m.find() ? List.of(Json.of("begin", m.start(), "end", m.end(), "text", m.group())) : List.of();
        boolean enough = text.length() >= need;
        List<Object> detail = List.of(Json.of("zname", element, "flag", enough ? "好" : "再多写一些", "flag-wav", "", "flag-wavTxt", "",
                "labelA", marks));
        String comment = "共" + text.length() + "字，" + (enough ? "写得很充实。" : "要求不少于" + need + "字。");
        return Json.of("inputText", text, "detail", detail,
                "ncourse-list", Json.of("comment", comment, "level-wav", "", "level-wavTxt", "", "detail", detail));
    }
}
