// Part of the stand-in back end (not the real server): the dictation book's paths. /zuowen/ncourse answers a
// small catalogue of textbooks, units and their words; /english/search a small English-Chinese dictionary made
// of the same words; /tts/get the address of a spoken text; /en/dictation puts recognised English words into
// the lines of the dictation book they were written on (one line, one entry); /zuowen/hwxieju and /zuowen/hwen,
// when told the word being dictated, read the writing as that word.
package com.mitenia.standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class DictationRoutes {
    /** textbooks: cid, course, grade, version, term */
    private static final String[][] BOOKS = {{"101", "语文", "一年级", "部编版", "上册"}, {"102", "英语", "一年级", "外研版(一年级起点)", "上册"},
            {"103", "英语", "三年级", "人教版", "上册"}};
    /** units: uid, cid, module, name, then the words: "wtype:word" (Chinese, words split by spaces) or "wtype:word:exp" */
    private static final String[][] UNITS = {
            {"10101", "101", "第一单元", "识字1 天地人", "zi:天 地 人 你 我 他", "ci:天地 人们 你们"},
            {"10102", "101", "第一单元", "识字2 金木水火土", "zi:金 木 水 火 土", "ci:水土 火山"},
            {"10201", "102", "Module 1", "Unit 1 Hello", "main:hello:int. 你好", "main:hi:int. 嗨", "sup:goodbye:int. 再见"},
            {"10202", "102", "Module 2", "Unit 1 Colours", "main:red:adj. 红色的", "main:blue:adj. 蓝色的;忧郁的", "ext:green:adj. 绿色的"},
            {"10301", "103", "Unit 1", "Hello!", "main:ruler:n. 尺子;直尺", "main:pencil:n. 铅笔", "main:eraser:n. 橡皮",
                    "sup:bag:n. 书包;袋子", "ext:school bus:n. 校车"}};
    /** the /en line grid of the English dictation book, in mm: top, line height, lines */
    private static final float EN_TOP = 250 / 23.7f, EN_LINE = 278 / 23.7f;
    private static final int EN_LINES = 11;

    private DictationRoutes() {
    }

    /** Paths that carry no account; null when the path is not one of them. */
    static Object open(String path, Map<String, String> q, String body) {
        switch (path) {
            case "/english/search": return search(q.getOrDefault("word", "").trim());
            case "/tts/get": return List.of("http://tts.example/tts/audio/" + URLEncoder.encode(q.getOrDefault("nt", ""), StandardCharsets.UTF_8) + ".mp3");
            case "/en/dictation": return lines(body);
            case "/zuowen/hwxieju":
            case "/zuowen/hwen": return expected(Json.obj(body));
            default: return null;
        }
    }

    static Object ncourse(Map<String, String> q) {
        List<Object> r = new ArrayList<>();
        if (q.containsKey("grade")) {
            List<Object> obj = new ArrayList<>();
            for (String[] b : BOOKS)
                if (b[1].equals(q.get("course")) && b[2].equals(q.get("grade")))
                    obj.add(Json.of("cid", Integer.parseInt(b[0]), "ver", b[3], "term", b[4], "tdesc", b[3] + b[2] + b[4]));
            r.add(Json.of("grade", q.get("grade"), "course", q.get("course"), "obj", obj));
        } else if (q.containsKey("cid")) {
            for (String[] u : UNITS)
                if (u[1].equals(q.get("cid"))) r.add(Json.of("uid", Integer.parseInt(u[0]), "idx", Integer.parseInt(u[0]) % 100, "type", "unit", "mname", u[2], "name", u[3]));
        } else {
            for (String[] u : UNITS) {
                if (!u[0].equals(q.get("unitid"))) continue;
                for (int i = 4; i < u.length; i++) {
                    String[] w = u[i].split(":");
                    r.add(w.length > 2 ? Json.of("wtype", w[0], "word", w[1], "exp", w[2]) : Json.of("wtype", w[0], "word", w[1]));
                }
            }
        }
        return r;
    }

    /** The meanings of a word of the catalogue, grouped by part of speech; none for other words. */
    private static Object search(String word) {
        List<Object> means = new ArrayList<>();
        for (String[] u : UNITS)
            for (int i = 4; i < u.length; i++) {
                String[] w = u[i].split(":");
                if (w.length < 3 || !w[1].equalsIgnoreCase(word)) continue;
                String pos = w[2].substring(0, w[2].indexOf(". ") + 1);
                List<String> m = List.of(w[2].substring(pos.length() + 1).split(";"));
                means.add(Json.of("pos", pos, "zh", pos.startsWith("n") ? "名词" : pos.startsWith("adj") ? "形容词" : "感叹词", "mean", m, "tts", m));
            }
        return Json.of("word", word, "meaning_zh_show", means);
    }

    /**
     * Dictation recognition: writing sent with the word it should be is read as that word (one unit around all
     * the ink); without ink nothing is read. Requests without a word are left to the general recogniser (null).
     */
    @SuppressWarnings("unchecked")
    private static Object expected(Map<String, Object> b) {
        Object word = b.get("word");
        if (word == null) return null;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        List<float[]> dots = new ArrayList<>();
        for (String d : String.valueOf(b.getOrDefault("points", "")).split("\\|")) {
            String[] f = d.split(",");
            if (f.length >= 2) dots.add(new float[]{Float.parseFloat(f[0]), Float.parseFloat(f[1])});
        }
        for (Object s : (List<Object>) b.getOrDefault("strokes", List.of()))
            for (Object p : (List<Object>) ((Map<String, Object>) s).getOrDefault("points", List.of()))
                dots.add(new float[]{num(((Map<String, Object>) p).get("x")), num(((Map<String, Object>) p).get("y"))});
        for (float[] d : dots) {
            minX = Math.min(minX, d[0]);
            minY = Math.min(minY, d[1]);
            maxX = Math.max(maxX, d[0]);
            maxY = Math.max(maxY, d[1]);
        }
        if (dots.isEmpty()) return Json.of("eid", 0, "text", "", "recognitionUnits", List.of());
        return Json.of("eid", 0, "text", word, "recognitionUnits", List.of(Json.of("category", "inkWord", "recognizedText", word,
                "boundingRectangle", Json.of("topLeftX", minX, "topLeftY", minY, "width", maxX - minX, "height", maxY - minY))));
    }

    /** Recognition units (in mm) into the book's lines, left to right; units outside the lines are left out. */
    @SuppressWarnings("unchecked")
    private static Object lines(String body) {
        Map<Integer, TreeMap<Float, String>> rows = new TreeMap<>();
        for (Object o : (List<Object>) Json.obj(body).getOrDefault("recognitionUnits", List.of())) {
            Map<String, Object> u = (Map<String, Object>) o;
            if (!"inkWord".equals(u.get("category"))) continue;
            Map<String, Object> r = (Map<String, Object>) u.getOrDefault("boundingRectangle", Map.of());
            float y = num(r.get("topLeftY")) + num(r.get("height")) / 2;
            int line = (int) Math.floor((y - EN_TOP) / EN_LINE);
            if (line < 0 || line >= EN_LINES) continue;
            rows.computeIfAbsent(line, k -> new TreeMap<>()).put(num(r.get("topLeftX")), String.valueOf(u.get("recognizedText")));
        }
        List<Object> r = new ArrayList<>();
        for (Map.Entry<Integer, TreeMap<Float, String>> e : rows.entrySet())
            r.add(Json.of("id", e.getKey(), "txt", String.join(" ", e.getValue().values())));
        return r;
    }

    private static float num(Object o) {
        return o instanceof Number ? ((Number) o).floatValue() : 0;
    }
}
