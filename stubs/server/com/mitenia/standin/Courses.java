// Stand-in back end (not the real server): the composition course (TCP mt 2): a small built-in catalogue
// (categories, sub-categories, levels, writing parts, model compositions) and each user's composition tasks.
// Comments and scores are plain values computed from the submitted text (no AI here).
package com.mitenia.standin;

import com.mitenia.standin.StandInServer.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.mitenia.standin.TcpGate.s;

final class Courses {
    /** cateID (3 characters), cateName, then subcateID (4 characters)/subcateName pairs */
    static final String[][] CATES = {
            {"C01", "写人", "S011", "我的妈妈", "S012", "我的老师"},
            {"C02", "记事", "S021", "一件难忘的事", "S022", "第一次做饭"},
            {"C03", "写景", "S031", "美丽的校园", "S032", "秋天的公园"},
            {"C51", "同步作文", "G003", "三年级", "G004", "四年级"}};
    private static final String[] LEVELS = {"入门", "进阶", "提高"};
    /** grades of an experience lesson's sample compositions, best first: a lower grade keeps fewer parts of the model */
    private static final String[] GRADES = {"优秀", "良好", "一般"};
    static final String[] PARTS = {"开头", "中间", "结尾"};
    private static final String MEDIA = "http://app.example/zuowen/demo/";

    private final StandInServer srv;

    Courses(StandInServer srv) {
        this.srv = srv;
    }

    Object handle(User u, int st, Map<String, Object> q) {
        String sv = s(q, "sendvalue").isEmpty() ? s(q, "sendValue") : s(q, "sendvalue");
        switch (st) {
            case 1: return list("cates", cates());
            case 2: return list("subcates", subcates(sv.split("\\|")[0]));
            case 3: return list("levels", levels(u, idIn(sv)));
            case 4: return videos(idIn(sv));
            case 5: return guide(sv);
            case 7:
            case 91: return CourseRoutes.guide(sv);
            case 9: return list("parts", parts(), "wav", "", "wavTxt", "把作文分成" + PARTS.length + "段来写。");
            case 10: return createTask(u, s(q, "cid"));
            case 11: return update(u, q);
            case 12: return commit(u, q);
            case 13: return option(u, q);
            case 14: return taskInfo(u, q);
            case 15: return taskList(u, q);
            case 16: return example(u, s(q, "cid"), s(q, "type"));
            case 17: return samples(s(q, "cid"));
            case 18: return List.of(Json.of("name", "购买课时", "picurl", MEDIA + "banner1.jpg", "action", "app", "path", "购买课时", "width", 750, "height", 300),
                    Json.of("name", "关于我们", "picurl", MEDIA + "banner2.jpg", "action", "app", "path", "关于我们", "width", 750, "height", 300));
            case 19: return upload(u, q);
            case 20: return collect(u, q);
            case 21: return collectList(u, q);
            case 23: return Json.of("point", s(q, "point"), "h5", "", "video", List.of(Json.of("url", MEDIA + "xiezuo.mp4", "title", s(q, "point"), "tm", "03:00", "img", "")));
            case 22:
            case 24:
            case 25: return Comments.sentence(srv, u, st, q);
            case 26: return split(q);
            case 27: return commit(u, Json.of("tid", q.get("tid"), "part", 1, "content", q.get("content")));
            case 28: {
                Map<String, Object> t = task(u, q.get("tid"));
                return t == null ? StandInServer.err(1, "作文不存在") : list("doc-list", docs(subcateOf((String) t.get("cid")), null));
            }
            case 90: return list("experience_list", experience());
            case 101: case 102: case 103: case 104: case 105: case 106:
            case 107: return srv.materials.handle(u, st, q);
            case 108: return detail(u, sv);
            case 109: return list("doc-list", docs(null, null).subList(0, 5), "videos", List.of(Json.of("levelVideoPic", "xiezuo.jpg",
                    "levelVideoDesc", "每日一课", "levelVideoTitle", "每日一课", "levelVideoUrl", "zuowen/demo/xiezuo.mp4")), "vsubcate", "我的妈妈", "vsendvalue", levelId("S011", 1), "vlevel", LEVELS[0]);
            case 110: return list("text-list", q.containsKey("t") ? srv.materials.sentences(s(q, "t")) : helper(sv));
            default: return StandInServer.err(-2, "unknown command 2/" + st);
        }
    }

    private static Map<String, Object> list(String key, Object value, Object... more) {
        Map<String, Object> inner = Json.of(more);
        inner.put(key, value);
        return Json.of("eid", 0, "ncourse-list", inner);
    }

    // ---- catalogue ----

    private List<Object> cates() {
        List<Object> r = new ArrayList<>();
        for (String[] c : CATES) {
            r.add(Json.of("cateID", c[0], "cateName", c[1], "cateIntro", c[1] + "类作文", "cateStatus", "true", "subcates", subcates(c[0])));
        }
        return r;
    }

    private List<Object> subcates(String cateId) {
        List<Object> r = new ArrayList<>();
        for (String[] c : CATES) {
            if (!c[0].equals(cateId)) continue;
            for (int i = 2; i < c.length; i += 2)
                r.add(Json.of("subcateID", c[i], "subcateName", c[i + 1], "subcateFullName", c[1] + "·" + c[i + 1],
                        "subcateIntro", "学写《" + c[i + 1] + "》", "subcatePicUrl", MEDIA + c[i] + ".jpg", "subcateStatus", "true"));
        }
        return r;
    }

    /** {cateID, cateName, subcateID, subcateName} for a sub-category id; unknown ids name themselves */
    static String[] subcate(String id) {
        for (String[] c : CATES)
            for (int i = 2; i < c.length; i += 2)
                if (c[i].equals(id)) return new String[]{c[0], c[1], c[i], c[i + 1]};
        return new String[]{"C0", "其他", id, id};
    }

    /** the id a screen's send value ends with: "C01|写人_S011|我的妈妈" -> S011, "…_C01S011L01|入门" -> C01S011L01 */
    static String idIn(String sv) {
        String last = sv.substring(sv.lastIndexOf('_') + 1);
        return last.contains("|") ? last.substring(0, last.indexOf('|')) : last;
    }

    /** level ids are 10 characters: cateID + subcateID + "L0" + 1..3 (the class screens cut them at 3 and 7) */
    static String levelId(String subcateId, int n) {
        return subcate(subcateId)[0] + subcateId + "L0" + n;
    }

    private static String subcateOf(String levelId) {
        return levelId.length() == 10 ? levelId.substring(3, 7) : levelId;
    }

    private static int levelNo(String levelId) {
        try {
            return Math.max(1, Math.min(LEVELS.length, Integer.parseInt(levelId.substring(levelId.lastIndexOf('L') + 1))));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private boolean unlocked(User u, String levelId) {
        return levelNo(levelId) == 1 || srv.hasVip(u, "vip");
    }

    private List<Object> levels(User u, String subcateId) {
        List<Object> r = new ArrayList<>();
        for (int n = 1; n <= LEVELS.length; n++) {
            String id = levelId(subcateId, n);
            Map<String, Object> t = latestTask(u, id);
            r.add(Json.of("levelID", id, "levelName", LEVELS[n - 1], "levelIntro", subcate(subcateId)[3] + "·" + LEVELS[n - 1],
                    "levelDesc", "写" + 200 * n + "到" + 400 * n + "字", "levelMinChars", 200 * n, "levelMaxChars", 400 * n,
                    "levelPicUrl", MEDIA + id + ".jpg", "free", n == 1 ? 1 : 0, "unlock", unlocked(u, id) ? 1 : 0,
                    "tid", t == null ? 0 : t.get("tid")));
        }
        return r;
    }

    private List<Object> videoList(String title) {
        return List.of(Json.of("levelVideoPic", MEDIA + "xiezuo.jpg", "levelVideoDesc", title, "levelVideoName", "xiezuo",
                "levelVideoTitle", title, "levelVideoUrl", MEDIA + "xiezuo.mp4"));
    }

    private Object videos(String levelId) {
        String[] sc = subcate(subcateOf(levelId));
        return list("videos", videoList(sc[3] + "·" + LEVELS[levelNo(levelId) - 1]), "levelDesc", "写" + 200 * levelNo(levelId) + "字以上",
                "wav", "", "wavTxt", "先看视频，再动笔。");
    }

    private List<Object> parts() {
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < PARTS.length; i++)
            r.add(Json.of("partID", String.valueOf(i + 1), "partName", PARTS[i], "partIntro", "写好" + PARTS[i], "default", "true"));
        return r;
    }

    private Object guide(String sv) {
        Map<String, Object> t = srv.tasks.get(toInt(sv));
        String level = t == null ? idIn(sv) : (String) t.get("cid");
        List<Object> parts = new ArrayList<>();
        for (Object p : parts()) {
            @SuppressWarnings("unchecked") Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) p);
            m.put("docPartList", CourseRoutes.examples(subcateOf(level), parts.size()));
            m.put("labelBasicList", CourseRoutes.guides(parts.size()));
            parts.add(m);
        }
        return Json.of("type", "zuowen", "sendvalue", level, "ncourse-list", Json.of("wav", "", "parts", parts));
    }

    private List<Object> experience() {
        List<Object> r = new ArrayList<>();
        for (String sub : new String[]{"S011", "S021"}) {
            String[] sc = subcate(sub);
            r.add(Json.of("cateID", sc[0], "cateName", sc[1], "subcateID", sc[2], "subcateName", sc[3], "levelID", levelId(sub, 1), "levelName", LEVELS[0]));
        }
        return r;
    }

    /** model text of one part of a sub-category's model composition */
    static String modelText(String name, int part) {
        switch (part) {
            case 0: return "　　说起" + name + "，我总有说不完的话。";
            case 1: return "　　那一次，" + name + "让我明白了很多道理，我一直记在心里。";
            default: return "　　这就是" + name + "，我永远不会忘记。";
        }
    }

    /** a level's model composition as the sample of a grade (the whole of it for any other type) */
    private static List<String> sample(String levelId, String grade) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < PARTS.length - Math.max(0, List.of(GRADES).indexOf(grade)); i++) r.add(modelText(subcate(subcateOf(levelId))[3], i));
        return r;
    }

    /** the samples of an experience lesson (2/17), one per grade, starred (10..50) by their comment */
    private List<Object> samples(String levelId) {
        List<Object> r = new ArrayList<>();
        for (String g : GRADES) {
            String text = String.join("\n", sample(levelId, g));
            Map<?, ?> c = (Map<?, ?>) Comments.part(text, levelId, text.length() >= 200 * levelNo(levelId)).get("ncourse-list");
            r.add(Json.of("title", subcate(subcateOf(levelId))[3] + "·" + g, "star", c.get("level"), "type", g));
        }
        return r;
    }

    /** a level's example (2/16); with a type (the sample picked in the newcomer dialog) that sample, the level then being the user's experience lesson */
    private Map<String, Object> example(User u, String levelId, String type) {
        if (!type.isEmpty()) u.trials.add(levelId);
        List<Object> details = new ArrayList<>();
        for (String text : sample(levelId, type)) details.add(Json.of("part", details.size() + 1, "content", text));
        return Json.of("eid", 0, "cid", levelId, "title", subcate(subcateOf(levelId))[3], "details", details, "outline", List.of());
    }

    // ---- model compositions (materials) ----

    /** one model composition per sub-category and level (docid = subcateID + "D" + level) */
    List<Map<String, Object>> docs(String subcateId, String keyword) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (String[] c : CATES)
            for (int i = 2; i < c.length; i += 2) {
                if (subcateId != null && !subcateId.isEmpty() && !subcateId.equals(c[i]) && !subcateId.equals(c[0])) continue;
                if (keyword != null && !keyword.isEmpty() && !(c[1] + c[i + 1]).contains(keyword)) continue;
                for (int n = 1; n <= LEVELS.length; n++) r.add(docRow(c[i] + "D" + n));
            }
        return r;
    }

    Map<String, Object> docRow(String docid) {
        String[] sc = subcate(docid.substring(0, docid.length() - 2));
        int len = 0;
        for (int i = 0; i < PARTS.length; i++) len += modelText(sc[3], i).length();
        int collects = 0, zans = 0;
        for (User u : srv.users.values()) {
            if (u.collects.contains(docid)) collects++;
            if (u.zans.contains(docid)) zans++;
        }
        int n = levelNo(docid.replace('D', 'L'));
        return Json.of("docid", docid, "tid", 0, "cid", levelId(sc[2], n), "title", sc[3], "cateID", sc[0], "cateName", sc[1],
                "cate", sc[1], "subcateID", sc[2], "subcateName", sc[3], "subcate", sc[3], "level", LEVELS[n - 1], "levelName", LEVELS[n - 1],
                "star", 20 + 10 * n, "infolen", len, "type", "fanwen", "collects", collects, "zans", zans, "status", "end");
    }

    /** {id, name} of every sub-category */
    List<Object> subcateList() {
        List<Object> subs = new ArrayList<>();
        for (String[] c : CATES)
            for (int i = 2; i < c.length; i += 2) subs.add(Json.of("id", c[i], "name", c[i + 1]));
        return subs;
    }

    /** {levelid, levelname} of every level, "1".."3" as in the model compositions' cid */
    List<Object> levelList() {
        List<Object> r = new ArrayList<>();
        for (int n = 1; n <= LEVELS.length; n++) r.add(Json.of("levelid", String.valueOf(n), "levelname", LEVELS[n - 1]));
        return r;
    }

    /** a model composition (2/108, and /zuowen/sucaishare for its comment), commented as a pupil's: each part, the whole (docjson), overall */
    Object detail(User u, String docid) {
        if (docid.length() < 3 || subcate(docid.substring(0, docid.length() - 2))[0].equals("C0")) return StandInServer.err(1, "没有这篇范文");
        Map<String, Object> d = docRow(docid);
        int need = 200 * levelNo(docid.replace('D', 'L'));
        List<Object> parts = new ArrayList<>();
        List<Map<String, Object>> texts = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < PARTS.length; i++) {
            String text = modelText((String) d.get("title"), i);
            parts.add(Json.of("name", PARTS[i], "text", text, "partjson", Comments.part(text, docid, text.length() >= need / PARTS.length).get("ncourse-list")));
            texts.add(Json.of("content", text));
            all.append(text).append('\n');
        }
        d.put("docjson", Json.write(Comments.part(all.toString(), docid, (Integer) d.get("infolen") >= need)));
        d.putAll(Comments.overall(texts));
        d.put("collect", u.collects.contains(docid) ? 1 : 0);
        d.put("zan", u.zans.contains(docid) ? 1 : 0);
        d.put("docstar", String.valueOf(d.get("star")));
        d.put("showid", "No." + docid);
        d.put("part-list", parts);
        List<Map<String, Object>> sim = docs((String) d.get("subcateID"), null);
        sim.removeIf(x -> docid.equals(x.get("docid")));
        d.put("simdoc", sim);
        return Json.of("eid", 0, "ncourse-list", d);
    }

    private Object collect(User u, Map<String, Object> q) {
        String docid = s(q, "docid");
        if (docid.length() < 3 || subcate(docid.substring(0, docid.length() - 2))[0].equals("C0")) return StandInServer.err(1, "没有这篇范文");
        if (q.containsKey("collect")) {
            if ("1".equals(s(q, "collect"))) u.collects.add(docid); else u.collects.remove(docid);
        } else {
            if ("1".equals(s(q, "zan"))) u.zans.add(docid); else u.zans.remove(docid);
        }
        return StandInServer.ok();
    }

    private Object collectList(User u, Map<String, Object> q) {
        List<Object> r = new ArrayList<>();
        int size = Math.max(1, toInt(s(q, "pagesize"))), page = Math.max(1, toInt(s(q, "page")));
        List<String> ids = new ArrayList<>(u.collects);
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            Map<String, Object> d = docRow(ids.get(i));
            d.put("collect", 1);
            d.put("udt", StandInServer.now());
            r.add(d);
        }
        return r;
    }

    private List<Object> helper(String sv) {
        List<Object> r = CourseRoutes.hotWords(sv);
        if (r != null) return r;
        r = new ArrayList<>();
        String key = sv.replace("_home", "");
        for (Map<String, Object> d : docs(null, key.equals("home") ? null : key))
            if (((String) d.get("docid")).endsWith("D1")) r.add(Json.of("text", d.get("title"), "sendvalue", d.get("docid")));
        return r;
    }

    /** Splits a text into parts on its line breaks (first line = opening, last = ending). */
    private Object split(Map<String, Object> q) {
        String[] lines = s(q, "text").trim().split("\\s*\n\\s*");
        List<Object> parts = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            int p = lines.length == 1 ? 1 : i == 0 ? 0 : i == lines.length - 1 ? 2 : 1;
            parts.add(Json.of("name", PARTS[p], "index", String.valueOf(i + 1), "text", lines[i]));
        }
        return list("part-list", parts, "title", s(q, "title"));
    }

    // ---- composition tasks ----

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Map<String, Object> latestTask(User u, String levelId) {
        Map<String, Object> r = null;
        for (Map<String, Object> t : srv.tasks.values())
            if (t.get("uid").equals(u.uid) && levelId.equals(t.get("cid")) && !Boolean.TRUE.equals(t.get("deleted"))) r = t;
        return r;
    }

    /** the user's own, not deleted task, or null */
    Map<String, Object> task(User u, Object tid) {
        Map<String, Object> t = srv.tasks.get(toInt(String.valueOf(tid)));
        return t != null && t.get("uid").equals(u.uid) && !Boolean.TRUE.equals(t.get("deleted")) ? t : null;
    }

    Map<String, Object> newTask(User u, String levelId, String title) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("tid", srv.nextTid++);
        t.put("uid", u.uid);
        t.put("cid", levelId);
        t.put("title", title);
        t.put("status", "writing");
        t.put("sdt", StandInServer.now());
        t.put("edt", StandInServer.now());
        t.put("outline", List.of());
        t.put("parts", new TreeMap<Integer, Map<String, Object>>());
        t.put("matid", "");
        srv.tasks.put((Integer) t.get("tid"), t);
        return t;
    }

    private Object createTask(User u, String levelId) {
        if (levelId.isEmpty()) return StandInServer.err(1, "缺少等级");
        boolean newer = latestTask(u, levelId) == null && srv.tasks.values().stream().noneMatch(t -> t.get("uid").equals(u.uid));
        if (!unlocked(u, levelId) && !srv.useCredit(u, false)) return StandInServer.err(5, "课时不足，请购买课时");
        Map<String, Object> t = newTask(u, levelId, subcate(subcateOf(levelId))[3]);
        return Json.of("eid", 0, "emsg", "", "tid", t.get("tid"), "newer", newer);
    }

    private Object update(User u, Map<String, Object> q) {
        Map<String, Object> t = task(u, q.get("tid"));
        if (t == null) return StandInServer.err(1, "作文不存在");
        if (q.containsKey("title")) t.put("title", s(q, "title"));
        if (q.containsKey("outline")) t.put("outline", q.get("outline"));
        t.put("edt", StandInServer.now());
        return StandInServer.ok();
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<Integer, Map<String, Object>> parts(Map<String, Object> t) {
        return (TreeMap<Integer, Map<String, Object>>) t.get("parts");
    }

    /** stars 1..5 from the share of the level's minimum length reached */
    private static int stars(int chars, int need) {
        return Math.max(1, Math.min(5, chars * 5 / Math.max(1, need)));
    }

    private Object commit(User u, Map<String, Object> q) {
        Map<String, Object> t = task(u, q.get("tid"));
        if (t == null) return StandInServer.err(1, "作文不存在");
        int part = Math.max(1, toInt(s(q, "part")));
        String content = s(q, "content");
        // no text (the comment screen moving the progress on): nothing is written to the part
        if (!q.containsKey("content")) return Json.of("eid", 0, "emsg", "", "tid", t.get("tid"), "part", part);
        Map<String, Object> p = parts(t).computeIfAbsent(part, k -> new LinkedHashMap<>());
        int need = 200 * levelNo((String) t.get("cid")) / PARTS.length;
        p.put("part", part);
        p.put("partName", PARTS[Math.min(part, PARTS.length) - 1]);
        p.put("content", content);
        p.put("sendvalue", s(q, "sendvalue"));
        p.put("udt", StandInServer.now());
        p.put("uptimes", ((Number) p.getOrDefault("uptimes", 0)).intValue() + 1);
        p.put("star", stars(content.length(), need));
        p.put("score", Math.min(100, content.length() * 100 / Math.max(1, need)));
        t.put("edt", StandInServer.now());
        int total = 0;
        for (Map<String, Object> x : parts(t).values()) total += ((String) x.get("content")).length();
        t.put("star", stars(total, 200 * levelNo((String) t.get("cid"))));
        Map<String, Object> r = Json.of("eid", 0, "emsg", "", "tid", t.get("tid"), "part", part);
        r.put("result", comment(p));
        return r;
    }

    private Map<String, Object> comment(Map<String, Object> p) {
        return Comments.part((String) p.get("content"), String.valueOf(p.get("sendvalue")), ((Number) p.get("score")).intValue() >= 100);
    }

    private Object option(User u, Map<String, Object> q) {
        Map<String, Object> t = task(u, q.get("tid"));
        if (t == null) return StandInServer.err(1, "作文不存在");
        String opt = s(q, "opt");
        switch (opt) {
            case "delete":
                t.put("deleted", true);
                return Json.of("eid", 0, "tid", t.get("tid"));
            case "copy": {
                Map<String, Object> c = newTask(u, (String) t.get("cid"), (String) t.get("title"));
                c.put("outline", t.get("outline"));
                for (Map.Entry<Integer, Map<String, Object>> e : parts(t).entrySet()) parts(c).put(e.getKey(), new LinkedHashMap<>(e.getValue()));
                c.put("star", t.get("star"));
                return Json.of("eid", 0, "newtid", c.get("tid"));
            }
            case "dianping":
                if (!srv.hasVip(u, "vip") && commentsToday(u) >= 3) return StandInServer.err(6, "今日点评次数已用完");
                t.put("dpdt", StandInServer.now() / 86400);
                return Json.of("eid", 0, "tid", t.get("tid"));
            case "pgreq":
                return StandInServer.err(8, "老师批改次数不足");
            default:
                if (opt.equals("end")) composed(u, t.get("cid"));
                t.put("status", opt);
                t.put("edt", StandInServer.now());
                return Json.of("eid", 0, "tid", t.get("tid"), "status", opt);
        }
    }

    /** a finished composition completes the newcomer task "compose" (写一篇作文), one of the user's experience lesson also "nblesson" (体验课) */
    private static void composed(User u, Object levelId) {
        if (u.newbie.getOrDefault("compose", 0) == 0) u.newbie.put("compose", 1);
        if (u.trials.contains(levelId) && u.newbie.getOrDefault("nblesson", 0) == 0) u.newbie.put("nblesson", 1);
    }

    int commentsToday(User u) {
        int n = 0;
        for (Map<String, Object> t : srv.tasks.values())
            if (t.get("uid").equals(u.uid) && Integer.valueOf(StandInServer.now() / 86400).equals(t.get("dpdt"))) n++;
        return n;
    }

    Map<String, Object> taskRow(Map<String, Object> t) {
        String cid = (String) t.get("cid");
        String[] sc = subcate(subcateOf(cid));
        int len = 0;
        for (Map<String, Object> p : parts(t).values()) len += ((String) p.get("content")).length();
        return Json.of("tid", t.get("tid"), "cid", cid, "docid", "", "title", t.get("title"), "status", t.get("status"),
                "star", t.getOrDefault("star", 0), "sdt", t.get("sdt"), "edt", t.get("edt"), "cateID", sc[0], "cateName", sc[1],
                "subcateID", sc[2], "subcateName", sc[3], "subcate", sc[3], "level", LEVELS[levelNo(cid) - 1],
                "levelName", LEVELS[levelNo(cid) - 1], "matid", t.get("matid"), "infolen", len, "type", "zuowen");
    }

    private Object taskList(User u, Map<String, Object> q) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> t : srv.tasks.values()) {
            if (!t.get("uid").equals(u.uid) || Boolean.TRUE.equals(t.get("deleted"))) continue;
            if (q.containsKey("cid") && !s(q, "cid").equals(t.get("cid"))) continue;
            // for a contest: the finished compositions that can be entered (matid names the contest one is in)
            if (q.containsKey("matid") && "writing".equals(t.get("status"))) continue;
            r.add(0, taskRow(t));
        }
        return r;
    }

    private Object taskInfo(User u, Map<String, Object> q) {
        Map<String, Object> t = task(u, q.get("tid"));
        if (t == null) return StandInServer.err(1, "作文不存在");
        Map<String, Object> r = taskRow(t);
        String cid = (String) t.get("cid");
        r.put("levelMinChars", 200 * levelNo(cid));
        List<Object> parts = new ArrayList<>();
        int latest = 0;
        for (Map<String, Object> p : parts(t).values()) {
            if (q.containsKey("part") && toInt(s(q, "part")) != (Integer) p.get("part")) continue;
            Map<String, Object> m = new LinkedHashMap<>(p);
            if (q.containsKey("comment")) m.put("yaosu", comment(p));
            parts.add(m);
            latest = Math.max(latest, (Integer) p.get("part"));
        }
        r.put("parts", parts);
        r.put("latestPartId", latest);
        if (t.containsKey("dpdt") || !"writing".equals(t.get("status"))) r.putAll(Comments.overall(parts(t).values()));
        if (q.containsKey("outline")) r.put("outline", t.get("outline"));
        return r;
    }

    /** a finished composition uploaded as text (photo / paragraph sort) */
    @SuppressWarnings("unchecked")
    private Object upload(User u, Map<String, Object> q) {
        String cid = s(q, "cid").isEmpty() ? levelId("S011", 1) : s(q, "cid");
        Map<String, Object> t = newTask(u, cid, s(q, "title").isEmpty() ? subcate(subcateOf(cid))[3] : s(q, "title"));
        List<Object> texts = q.get("parts") instanceof List ? (List<Object>) q.get("parts") : List.of(s(q, "text"));
        for (int i = 0; i < texts.size(); i++)
            commit(u, Json.of("tid", t.get("tid"), "part", i + 1, "content", String.valueOf(texts.get(i)), "sendvalue", s(q, "sendValue")));
        t.put("status", "end");
        composed(u, cid);
        return Json.of("eid", 0, "tid", t.get("tid"));
    }
}
