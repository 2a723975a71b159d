// Part of the stand-in back end (not the real server): handwriting practice (/xiezi/...): textbooks, volumes and
// lessons, lessons unlocked per user with red flowers, practice records with their awards, badges, ranking and
// the red-flower market; and the plain evaluators (/eval, /hweval, /hwevalen, /engEval) that score a character
// or an English word from the strokes sent: stroke count against the standard, size and place in the cell
// (/eval with CNWEval 2 or 3 takes a page of the handwriting book and scores each written cell).
// Points are "X,Y,type,..|.." in book units (type 2 = pen up). A paid state (vip2) only comes from grantVip.
package com.mitenia.standin;

import com.mitenia.standin.StandInServer.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.mitenia.standin.StandInServer.err;
import static com.mitenia.standin.StandInServer.ok;

final class HwrRoutes {
    /** textbooks: jcbh, type, iname, dname */
    private static final String[][] JIAOCAIS = {{"01", "cn", "语文", "部编版语文"}, {"02", "en", "英语", "人教版英语"}};
    /** volumes: cebh, ceming, tdesc */
    private static final String[][] CES = {{"011a", "一年级上册", "独体字和简单的合体字"}, {"011b", "一年级下册", "常用独体字"},
            {"021a", "三年级上册", "字母与单词"}};
    /** lessons: kebh, keming, characters or words, red flowers that unlock it (0 = open to all) */
    private static final String[][] KES = {{"011a01", "第1课 天地人", "天,地,人", "0"}, {"011a02", "第2课 金木水火土", "金,木,水,火,土", "0"},
            {"011a03", "第3课 口耳目", "口,耳,目", "2"}, {"011b01", "第1课 大小", "大,小", "0"}, {"011b02", "第2课 日月", "日,月", "2"},
            {"021a01", "Unit 1 Hello", "hello,hi", "0"}, {"021a02", "Unit 2 Colours", "red,blue", "2"}};
    /** characters: hanzi, pinyin, structure, stroke names in order */
    private static final String[][] HANZI = {{"天", "tiān", "独体字", "横,横,撇,捺"}, {"地", "dì", "左右结构", "横,竖,提,横折钩,竖,竖弯钩"},
            {"人", "rén", "独体字", "撇,捺"}, {"金", "jīn", "上下结构", "撇,捺,横,横,竖,点,撇,横"}, {"木", "mù", "独体字", "横,竖,撇,点"},
            {"水", "shuǐ", "独体字", "竖钩,横撇,撇,捺"}, {"火", "huǒ", "独体字", "点,撇,撇,点"}, {"土", "tǔ", "独体字", "横,竖,横"},
            {"口", "kǒu", "独体字", "竖,横折,横"}, {"耳", "ěr", "独体字", "横,竖,竖,横,横,提"}, {"目", "mù", "独体字", "竖,横折,横,横,横"},
            {"大", "dà", "独体字", "横,撇,捺"}, {"小", "xiǎo", "独体字", "竖钩,点,点"},
            {"日", "rì", "独体字", "竖,横折,横,横"}, {"月", "yuè", "独体字", "撇,横折钩,横,横"}};
    private static final String[][] GOODS = {{"1", "贴纸", "3"}, {"2", "铅笔", "10"}, {"3", "笔记本", "30"}};
    /** a cell of the handwriting book and a line of the English book, in book units */
    private static final int CELL = 329, LINE = 278, CELL_X0 = 188, CELL_Y0 = 216;

    private final StandInServer srv;
    /** lessons each user has unlocked with red flowers */
    private final Map<Integer, Set<String>> unlocked = new HashMap<>();

    HwrRoutes(StandInServer srv) {
        this.srv = srv;
    }

    /** The evaluators, which carry no account; null for other paths. */
    static Object open(String path, String body) {
        if (!path.matches("/(eval|hweval|hwevalen|engEval)")) return null;
        Map<String, Object> b = Json.obj(body);
        String mode = String.valueOf(b.get("CNWEval"));
        if (path.equals("/eval") && (mode.equals("2") || mode.equals("3"))) return page(String.valueOf(b.getOrDefault("word", "")), String.valueOf(b.getOrDefault("points", "")));
        boolean en = path.endsWith("en") || path.equals("/engEval") || b.containsKey("ENGEval");
        Map<String, Object> r = evaluate(String.valueOf(b.getOrDefault("word", "")), String.valueOf(b.getOrDefault("points", "")), en);
        if (en) r.put("efont", b.getOrDefault("efont", "ITAL"));
        return r;
    }

    /** A page of the handwriting book: the strokes of each cell are one character, each scored; in cell order. */
    private static Object page(String word, String points) {
        Map<Integer, StringBuilder> cells = new java.util.TreeMap<>();
        StringBuilder stroke = new StringBuilder();
        int sx = 0, sy = 0, n = 0;
        for (String d : points.split("\\|")) {
            String[] f = d.split(",");
            if (f.length < 3) continue;
            stroke.append(stroke.length() == 0 ? "" : "|").append(d);
            sx += (int) Float.parseFloat(f[0]);
            sy += (int) Float.parseFloat(f[1]);
            n++;
            if (!f[2].trim().equals("2")) continue;
            int cell = Math.floorDiv(sy / n - CELL_Y0, CELL) * 10 + Math.floorDiv(sx / n - CELL_X0, CELL);
            StringBuilder c = cells.computeIfAbsent(cell, k -> new StringBuilder());
            c.append(c.length() == 0 ? "" : "|").append(stroke);
            stroke.setLength(0);
            sx = sy = n = 0;
        }
        List<Object> r = new ArrayList<>();
        for (StringBuilder c : cells.values()) {
            Map<String, Object> eval = evaluate(word, c.toString(), false);
            r.add(Json.of("word", word.isEmpty() ? eval.get("tag") : word, "points", c.toString(), "EvalResult", eval));
        }
        return r;
    }

    Object xiezi(User u, String method, String path, Map<String, String> q, String body) {
        String[] p = path.substring("/xiezi".length()).split("/");
        String a = p.length > 1 ? p[1] : "", b = p.length > 2 ? p[2] : "", c = p.length > 3 ? p[3] : "";
        switch (a) {
            case "jiaocais":
                if (p.length == 2) {
                    List<Object> r = new ArrayList<>();
                    for (String[] j : JIAOCAIS) r.add(Json.of("jcbh", j[0], "type", j[1], "iname", j[2], "dname", j[3]));
                    return r;
                }
                if (p.length == 4) {
                    List<Object> r = new ArrayList<>();
                    for (String[] ce : CES)
                        if (ce[0].startsWith(b)) r.add(Json.of("cebh", ce[0], "ceming", ce[1], "tdesc", ce[2], "pic", "app.example/xiezi/pic/" + ce[0] + ".png"));
                    return r;
                }
                if (p.length == 6) {
                    List<Object> r = new ArrayList<>();
                    for (String[] ke : KES) if (ke[0].startsWith(p[4])) r.add(lesson(u, ke));
                    return r;
                }
                return p.length == 7 && ke(p[6]) != null ? lesson(u, ke(p[6])) : err(404, "没有这一课");
            case "kes":
                if (!method.equals("PUT") || !"unlock".equals(c) || ke(b) == null) return err(404, "没有这一课");
                return unlock(u, ke(b));
            case "hanzis": {
                List<Object> r = new ArrayList<>();
                for (String h : b.split(",")) r.add(hanzi(h));
                return r.size() == 1 ? r.get(0) : r;
            }
            case "bishuns": {
                List<Object> r = new ArrayList<>();
                for (String[] h : HANZI) r.add(Json.of("word", h[0], "bihua", h[3].split(",").length));
                return r;
            }
            case "honghuaexchange": return market(u, method, q);
            case "users": return ranking(u, q);
            case "user":
                if (b.isEmpty()) return userInfo(u);
                if (b.equals("huizhangs")) return badges(u, q.get("cebh"));
                if (c.isEmpty()) return method.equals("POST") ? write(u, Json.obj(body)) : records(u, q);
                if (c.equals("search")) return search(u, q);
                User w = writer(u, c);
                Map<String, Object> rec = w == null ? null : record(w, c);
                if (rec == null) return err(1, "记录不存在");
                return p.length > 4 ? evals(rec) : detail(w, rec);
            default: return err(404, "stand-in: no such path " + path);
        }
    }

    private static String[] ke(String kebh) {
        for (String[] ke : KES) if (ke[0].equals(kebh)) return ke;
        return null;
    }

    private boolean locked(User u, String[] ke) {
        return !"0".equals(ke[3]) && !srv.hasVip(u, "vip2") && !unlocked.getOrDefault(u.uid, Set.of()).contains(ke[0]);
    }

    private Map<String, Object> lesson(User u, String[] ke) {
        return Json.of("kebh", ke[0], "keming", ke[1], "hanzi", List.of(ke[2].split(",")), "cdt", 0,
                "jshonghua", Integer.parseInt(ke[3]), "lockme", locked(u, ke) ? 1 : 0);
    }

    private Object unlock(User u, String[] ke) {
        if (!locked(u, ke)) return lesson(u, ke);
        int cost = Integer.parseInt(ke[3]);
        if (honghua(u) < cost) return err(1, "小红花不够");
        u.spentHonghua += cost;
        unlocked.computeIfAbsent(u.uid, k -> new LinkedHashSet<>()).add(ke[0]);
        return lesson(u, ke);
    }

    private static String[] han(String h) {
        for (String[] x : HANZI) if (x[0].equals(h)) return x;
        return null;
    }

    private static Object hanzi(String h) {
        String[] x = han(h);
        if (x == null) return Json.of("hanzi", h, "jiegou", "", "bihua", 0, "pinyin", "", "bihuashunxu", "");
        return Json.of("hanzi", h, "jiegou", x[2], "bihua", x[3].split(",").length, "pinyin", x[1], "bihuashunxu", x[3]);
    }

    // ---- records ----

    /**
     * One written character or word: recid continues a practice, end=1 finishes it and gives its red flowers
     * (3 for an average of 90 or more, 2 for 75 or more, else 1). A locked lesson takes no records.
     */
    @SuppressWarnings("unchecked")
    private Object write(User u, Map<String, Object> b) {
        String word = String.valueOf(b.getOrDefault("word", "")), kebh = String.valueOf(b.getOrDefault("kebh", ""));
        String[] ke = ke(kebh);
        if (!kebh.isEmpty() && (ke == null || locked(u, ke))) return err(3, "课程未解锁");
        String userdef = String.valueOf(b.getOrDefault("userdef", ""));
        if (kebh.isEmpty() && !srv.hasVip(u, "vip2") && userdef.contains("free")) return err(4, "自由练字需购买练字VIP");
        boolean en = b.containsKey("ENGEval");
        Map<String, Object> rec = b.containsKey("recid") ? record(u, String.valueOf(b.get("recid"))) : null;
        if (rec == null || Boolean.TRUE.equals(rec.get("ended"))) {
            rec = Json.of("recid", srv.nextId++, "kebh", kebh, "keming", ke == null ? (en ? "英文练字" : "自选字") : ke[1],
                    "userdef", userdef, "cdt", StandInServer.now(), "fen", 0, "honghua", 0, "objs", new ArrayList<Object>());
            u.records.add(0, rec);
        }
        String points = String.valueOf(b.getOrDefault("points", ""));
        Map<String, Object> eval = evaluate(word, points, en);
        List<Object> objs = (List<Object>) rec.get("objs");
        objs.add(Json.of("word", word.isEmpty() ? eval.get("tag") : word, "fen", eval.get("score"), "points", points,
                "EvalResult", Json.write(eval)));
        int sum = 0;
        for (Object o : objs) sum += ((Number) ((Map<String, Object>) o).get("fen")).intValue();
        int fen = sum / objs.size();
        rec.put("fen", fen);
        if ("1".equals(String.valueOf(b.get("end")))) {
            rec.put("ended", true);
            rec.put("honghua", fen >= 90 ? 3 : fen >= 75 ? 2 : 1);
        }
        return Json.of("eid", 0, "recid", rec.get("recid"), "fen", eval.get("score"), "score", eval.get("score"));
    }

    private static Map<String, Object> row(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.remove("objs");
        m.remove("ended");
        return m;
    }

    private Map<String, Object> record(User u, String recid) {
        for (Map<String, Object> r : u.records) if (String.valueOf(r.get("recid")).equals(recid)) return r;
        return null;
    }

    /** who wrote a record the asking user may read: the user, or a student of a class the user teaches */
    private User writer(User u, String recid) {
        if (record(u, recid) != null) return u;
        for (User o : srv.users.values()) if (record(o, recid) != null && srv.classes.teaches(u, o.uid)) return o;
        return null;
    }

    private Object records(User u, Map<String, String> q) {
        int size = Math.max(1, toInt(q.getOrDefault("pagesize", "20"))), page = Math.max(1, toInt(q.get("page")));
        List<Object> r = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(u.records.size(), page * size); i++) r.add(row(u.records.get(i)));
        return r;
    }

    private Object search(User u, Map<String, String> q) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> rec : u.records)
            if (q.containsKey("kebh") ? rec.get("kebh").equals(q.get("kebh")) : day(rec).equals(q.get("date"))) r.add(row(rec));
        return r;
    }

    /** The record with its characters; the evaluations come from the "url" of each group. */
    private Object detail(User u, Map<String, Object> rec) {
        Map<String, Object> r = row(rec);
        List<Object> objs = new ArrayList<>();
        for (Object o : (List<?>) rec.get("objs")) {
            Map<?, ?> x = (Map<?, ?>) o;
            objs.add(Json.of("word", x.get("word"), "fen", x.get("fen"), "points", x.get("points")));
        }
        r.put("records", List.of(Json.of("url", "app.example/xiezi/user/records/" + rec.get("recid") + "/evals", "objs", objs)));
        r.put("jingyan", rec.get("fen"));
        r.put("zjingyan", jingyan(u, ""));
        List<User> all = ranked("");
        r.put("users", all.size());
        r.put("zjingyanrank", all.indexOf(u) + 1);
        String kebh = String.valueOf(rec.get("kebh"));
        if (!kebh.isEmpty()) {
            int better = 0;
            for (User o : srv.users.values()) if (o != u && best(o, kebh) > best(u, kebh)) better++;
            r.put("rank", Json.of("rankke", better + 1));
            r.put("dengji", Boolean.TRUE.equals(rec.get("ended")) && best(u, kebh) == (Integer) rec.get("fen") ? level(best(u, kebh)) : 0);
        }
        return r;
    }

    private static Object evals(Map<String, Object> rec) {
        List<Object> r = new ArrayList<>();
        for (Object o : (List<?>) rec.get("objs")) {
            Map<?, ?> x = (Map<?, ?>) o;
            r.add(Json.of("word", x.get("word"), "book_no", String.valueOf(rec.get("userdef")).startsWith("en") || !String.valueOf(rec.get("kebh")).startsWith("01")
                    && !String.valueOf(rec.get("kebh")).isEmpty() ? 1004 : 1006, "EvalResult", x.get("EvalResult")));
        }
        return r;
    }

    /** The best finished average of a lesson, or -1. */
    private static int best(User u, String kebh) {
        int best = -1;
        for (Map<String, Object> r : u.records)
            if (kebh.equals(r.get("kebh")) && Boolean.TRUE.equals(r.get("ended"))) best = Math.max(best, (Integer) r.get("fen"));
        return best;
    }

    /** badge of a lesson: 3 gold (90+), 2 silver (75+), 1 copper, 0 none */
    private static int level(int fen) {
        return fen < 0 ? 0 : fen >= 90 ? 3 : fen >= 75 ? 2 : 1;
    }

    private int honghua(User u) {
        int n = 0;
        for (Map<String, Object> r : u.records) n += ((Number) r.get("honghua")).intValue();
        return n - u.spentHonghua;
    }

    private static String day(Map<String, Object> rec) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(((Number) rec.get("cdt")).longValue() * 1000));
    }

    /** experience: the averages of the finished records, those of one period (wYYYYWW / mYYYYMM) when given */
    private static int jingyan(User u, String dw) {
        int n = 0;
        for (Map<String, Object> r : u.records)
            if (Boolean.TRUE.equals(r.get("ended")) && (dw.isEmpty() || dw.equals(period(r, dw.charAt(0), false)) || dw.equals(period(r, dw.charAt(0), true))))
                n += (Integer) r.get("fen");
        return n;
    }

    /**
     * the week or month of a record, counted as the ranking screen counts it on the record's day or (sunday) on the last day of
     * its week: the screen names a week across the turn of the year w(old year)53 in December but w(new year)01 in January
     */
    private static String period(Map<String, Object> r, char kind, boolean sunday) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(((Number) r.get("cdt")).longValue() * 1000);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        if (sunday && kind == 'w') c.add(Calendar.DAY_OF_MONTH, (8 - c.get(Calendar.DAY_OF_WEEK)) % 7);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        if (c.get(Calendar.MONTH) >= 11 && week == 1) week += 52;
        return kind == 'w' ? String.format("w%d%02d", c.get(Calendar.YEAR), week) : String.format("m%d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private List<User> ranked(String dw) {
        List<User> r = new ArrayList<>();
        for (User o : srv.users.values()) if (jingyan(o, dw) > 0) r.add(o);
        r.sort((x, y) -> jingyan(y, dw) - jingyan(x, dw));
        return r;
    }

    private Object userInfo(User u) {
        Set<String> days = new LinkedHashSet<>();
        for (Map<String, Object> r : u.records) days.add(day(r));
        List<Object> lastdays = new ArrayList<>();
        for (String d : days) {
            int cishu = 0, hh = 0;
            for (Map<String, Object> r : u.records)
                if (day(r).equals(d)) {
                    cishu++;
                    hh += (Integer) r.get("honghua");
                }
            if (lastdays.size() < 7) lastdays.add(Json.of("date", d, "cishu", cishu, "honghua", hh));
        }
        int huizhang = 0;
        for (String[] ke : KES) if (best(u, ke[0]) >= 0) huizhang++;
        List<User> all = ranked("");
        return Json.of("honghua", honghua(u), "jingyan", jingyan(u, ""), "huizhang", huizhang, "tianshu", days.size(),
                "paiming", all.contains(u) ? (all.size() - all.indexOf(u)) * 100f / all.size() : 0, "lastdays", lastdays);
    }

    /** Badges by volume: one per lesson, its level from the best finished practice, and how many hold it. */
    private Object badges(User u, String cebh) {
        List<Object> r = new ArrayList<>();
        for (String[] ce : CES) {
            if (cebh != null && !cebh.isEmpty() && !ce[0].equals(cebh)) continue;
            List<Object> objs = new ArrayList<>();
            for (String[] ke : KES) {
                if (!ke[0].startsWith(ce[0])) continue;
                int renshu = 0;
                for (User o : srv.users.values()) if (best(o, ke[0]) >= 0) renshu++;
                objs.add(Json.of("name", ke[1], "hzbh", "h" + ke[0], "kebh", ke[0], "hanzi", ke[2].split(",")[0],
                        "dengji", level(best(u, ke[0])), "renshu", renshu));
            }
            r.add(Json.of("name", ce[1], "objs", objs));
        }
        return r;
    }

    /** Ranking by experience of a period: the caller's own row first (with its distance to the one above), then the top. */
    private Object ranking(User u, Map<String, String> q) {
        String dw = q.getOrDefault("dw", "");
        List<User> all = ranked(dw);
        int size = Math.max(1, toInt(q.getOrDefault("pagesize", "20")));
        List<Object> r = new ArrayList<>();
        int me = all.indexOf(u);
        if (me >= 0) r.add(rankRow(u, me + 1, dw, me == 0 ? 0 : jingyan(all.get(me - 1), dw) - jingyan(u, dw)));
        for (int i = 0; i < Math.min(size, all.size()); i++) if (i != me) r.add(rankRow(all.get(i), i + 1, dw, 0));
        return r;
    }

    private static Object rankRow(User o, int rank, String dw, int dist) {
        return Json.of("uid", o.uid, "rank", rank, "name", o.nick, "loginname", o.name, "picurl", o.picurl,
                "jingyan", jingyan(o, dw), "jingyan_dist", dist);
    }

    private Object market(User u, String method, Map<String, String> q) {
        if (method.equals("PUT")) {
            for (String[] g : GOODS) {
                if (!g[0].equals(q.get("exid"))) continue;
                int cost = Integer.parseInt(g[2]);
                if (honghua(u) < cost) return err(1, "红花不够");
                u.spentHonghua += cost;
                return ok();
            }
            return err(2, "没有这件商品");
        }
        List<Object> r = new ArrayList<>();
        for (String[] g : GOODS) r.add(Json.of("exid", g[0], "name", g[1], "honghua", Integer.parseInt(g[2]), "img", "", "desc1", g[2] + "朵红花", "desc2", ""));
        return r;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- evaluation ----

    /**
     * Scores writing from its strokes: each standard stroke that was written scores by its length, missing and
     * extra strokes cost 10 each; the size (against a cell, or a line for English) and, for a character, the
     * distance from the cell's centre give the shape score. Unknown characters are taken as written.
     */
    static Map<String, Object> evaluate(String word, String points, boolean en) {
        List<int[]> dots = new ArrayList<>();
        for (String d : points.split("\\|")) {
            String[] f = d.split(",");
            if (f.length >= 3) dots.add(new int[]{(int) Float.parseFloat(f[0]), (int) Float.parseFloat(f[1]), (int) Float.parseFloat(f[2])});
        }
        List<int[]> strokes = new ArrayList<>(); // start, end (dot indexes, end exclusive)
        for (int i = 0, s = 0; i < dots.size(); i++)
            if (dots.get(i)[2] == 2 || i == dots.size() - 1) {
                strokes.add(new int[]{s, i + 1});
                s = i + 1;
            }
        String[] h = en ? null : han(word);
        String tag = word;
        if (word.isEmpty() && !en) // nothing expected: the character with this many strokes
            for (String[] x : HANZI) if (x[3].split(",").length == strokes.size()) { h = x; tag = x[0]; break; }
        String[] names = h != null ? h[3].split(",") : new String[Math.max(1, en ? word.length() : strokes.size())];
        int n = strokes.size(), diff = n - names.length;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int[] d : dots) {
            minX = Math.min(minX, d[0]);
            minY = Math.min(minY, d[1]);
            maxX = Math.max(maxX, d[0]);
            maxY = Math.max(maxY, d[1]);
        }
        if (dots.isEmpty()) minX = minY = maxX = maxY = 0;
        int cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
        float ratio = en ? (maxY - minY) / (float) LINE : Math.max(maxX - minX, maxY - minY) / (float) CELL;
        int size = clamp(100 - (int) (Math.abs(ratio - 0.7f) * 100));
        int ccx = CELL_X0 + Math.floorDiv(cx - CELL_X0, CELL) * CELL + CELL / 2, ccy = CELL_Y0 + Math.floorDiv(cy - CELL_Y0, CELL) * CELL + CELL / 2;
        int bias = en ? 90 : clamp(100 - (int) (Math.hypot(cx - ccx, cy - ccy) * 200 / CELL));
        List<Object> strokeRows = new ArrayList<>();
        int strokeSum = 0, worst = 100, worstIdx = 0;
        for (int i = 0; i < names.length; i++) {
            boolean written = i < n;
            int[] s = written ? strokes.get(i) : new int[]{dots.size(), dots.size()};
            int len = 0;
            for (int k = s[0] + 1; k < s[1]; k++) len += (int) Math.hypot(dots.get(k)[0] - dots.get(k - 1)[0], dots.get(k)[1] - dots.get(k - 1)[1]);
            int score = !written ? 0 : len * 10 >= CELL ? 95 : 70;
            strokeSum += score;
            if (score < worst) {
                worst = score;
                worstIdx = i;
            }
            String name = names[i] != null ? names[i] : en ? "字母" + word.charAt(Math.min(i, word.length() - 1)) : "笔画";
            Map<String, Object> row = Json.of("name", name, "score", score, "wrongOrder", written ? 0 : 1, "start", s[0], "end", s[1]);
            if (written && score < 90) row.put("issue", List.of(Json.of("comment", "笔画太短", "score", score)));
            strokeRows.add(row);
        }
        int stroke = clamp(strokeSum / names.length - 10 * Math.abs(diff)), shape = (size + bias) / 2;
        int score = clamp((stroke * 4 + shape * 6) / 10);
        List<Object> issue = new ArrayList<>(), improve = new ArrayList<>(), merit = new ArrayList<>();
        if (diff != 0) issue.add(Json.of("src", "stroke", "index", Math.min(worstIdx, names.length - 1), "score", stroke,
                "comment", diff < 0 ? "少写了" + -diff + "笔" : "多写了" + diff + "笔"));
        else if (worst < 90) improve.add(Json.of("src", "stroke", "index", worstIdx, "score", worst, "comment", "第" + (worstIdx + 1) + "笔太短"));
        (size >= 90 ? merit : size >= 75 ? improve : issue).add(Json.of("src", "char", "index", 0, "score", size,
                "comment", size >= 90 ? "大小合适" : ratio < 0.7f ? "字写得偏小" : "字写得偏大"));
        if (!en) (bias >= 90 ? merit : bias >= 75 ? improve : issue).add(Json.of("src", "char", "index", 0, "score", bias,
                "comment", bias >= 90 ? "位置居中" : "位置偏离格子中心"));
        Map<String, Object> whole = Json.of("wrongOrder", 0, "score", shape, "SIZEScore", size, "BIASScore", bias, "SLOPEScore", shape,
                "SHAPEScore", shape, "WHRATIOScore", shape, "SMOOTHScore", stroke, "issue", issue, "improve", improve, "merit", merit);
        Map<String, Object> r = Json.of("eid", 0, "ver", 1, "score", score, "tag", tag, "wrongOrder", !en && diff != 0 ? 1 : 0,
                "strokeDiff", diff, "scale", 1.0, "centerX", cx, "centerY", cy, "STROKEScore", stroke, "strokes", strokeRows,
                "issue", issue, "improve", improve, "merit", merit);
        if (en) {
            List<Object> letters = new ArrayList<>();
            int m = Math.max(1, word.length());
            for (int i = 0; i < word.length(); i++) { // the strokes shared out over the letters in order
                int from = i * n / m, to = (i + 1) * n / m;
                letters.add(Json.of("code", String.valueOf(word.charAt(i)), "score", to > from ? stroke : 0, "wrongOrder", to > from ? 0 : 1,
                        "start", from < n ? strokes.get(from)[0] : dots.size(), "end", to > from ? strokes.get(to - 1)[1] : dots.size()));
            }
            r.putAll(Json.of("word", whole, "letter", letters, "LETTERScore", stroke, "WORDScore", shape));
        } else {
            r.putAll(Json.of("char", whole, "radical", List.of(Json.of("start", 0, "end", dots.size(), "wrongOrder", 0, "score", shape,
                    "issue", issue, "improve", improve, "merit", merit)), "CHARScore", shape, "RADICALScore", shape));
        }
        return r;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(100, v));
    }
}
