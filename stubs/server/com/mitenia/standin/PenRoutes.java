// Part of the stand-in back end (not the real server): the smart-pen paths. Pen verification answers
// from the list of the maker's pens; handwriting recognition is plain (it reports what it received,
// grouped into units by where the strokes lie); the notebook formatter (:12346/zh|en) puts each unit
// into the note cell of the printed notebook it was written in. Points are "X,Y,type|..." in book
// units (type 2 = pen up); /zuowen/hwen takes strokes in mm and answers rectangles in mm.
package com.mitenia.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.mitenia.standin.StandInServer.err;
import static com.mitenia.standin.StandInServer.ok;

public final class PenRoutes {
    /** The maker's pens (Bluetooth addresses) that /zuowen/aipen approves; any other pen is refused. */
    public static final List<String> KNOWN_PENS = List.of("5C:F8:21:60:00:01", "5C:F8:21:60:00:02", "5C:F8:21:60:00:03");
    private static final float DOT_PER_MM = 23.7f;
    /** strokes closer than this (book units) belong to one unit */
    private static final int GAP = 150;
    /** notebook grids {cols, x0, x1} {rows, y0, y1}: Chinese (1003) and English (1005) notebooks */
    private static final int[][] GRID_ZH = {{2, 92, 3572}, {15, 226, 4824}}, GRID_EN = {{2, 106, 3572}, {11, 250, 4880}};

    private PenRoutes() {
    }

    /** Paths that carry no account; null when the path is not one of them. */
    static Object open(String path, String body) {
        switch (path) {
            case "/zuowen/hwxieju": return recognize(strokes(String.valueOf(Json.obj(body).getOrDefault("points", "")), 1), 1);
            case "/zuowen/hwen": return recognize(mmStrokes(Json.obj(body).get("strokes")), DOT_PER_MM);
            case "/zh": return format(body, GRID_ZH, 1);
            case "/en": return format(body, GRID_EN, DOT_PER_MM);
            default: return null;
        }
    }

    static Object aipen(Map<String, String> q) {
        return KNOWN_PENS.contains(q.getOrDefault("imei", "").toUpperCase()) ? ok() : err(1, "非专用智能笔");
    }

    /** Composition pages (multipart parts page1..pageN, each {"page":p,"points":".."}) into text. */
    static Object handwriting(String body) {
        StringBuilder text = new StringBuilder();
        String[] parts = body.split("name=\"page");
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            Map<String, Object> p = Json.obj(part.substring(part.indexOf('{'), part.lastIndexOf('}') + 1));
            List<List<int[]>> strokes = strokes(String.valueOf(p.getOrDefault("points", "")), 1);
            int dots = 0;
            for (List<int[]> s : strokes) dots += s.size();
            text.append(text.length() == 0 ? "" : "\n").append("（第").append(p.get("page")).append("页：")
                    .append(strokes.size()).append("笔，").append(dots).append("个点）");
        }
        if (text.length() == 0) return err(2, "没有收到笔迹");
        return Json.of("eid", 0, "title", "智能笔作文", "text", text.toString(), "orig_title", "", "orig_text", text.toString());
    }

    /** Pen book fields sent as a JSON body count like form fields. */
    static Map<String, String> withJson(Map<String, String> q, String body) {
        if (body.trim().startsWith("{")) for (Map.Entry<String, Object> e : Json.obj(body).entrySet()) q.putIfAbsent(e.getKey(), String.valueOf(e.getValue()));
        return q;
    }

    private static List<List<int[]>> strokes(String points, float scale) {
        List<List<int[]>> strokes = new ArrayList<>();
        List<int[]> cur = null;
        for (String d : points.split("\\|")) {
            String[] f = d.split(",");
            if (f.length < 3) continue;
            if (cur == null) strokes.add(cur = new ArrayList<>());
            cur.add(new int[]{Math.round(Float.parseFloat(f[0]) * scale), Math.round(Float.parseFloat(f[1]) * scale)});
            if (f[2].trim().equals("2")) cur = null;
        }
        return strokes;
    }

    @SuppressWarnings("unchecked")
    private static List<List<int[]>> mmStrokes(Object strokes) {
        List<List<int[]>> r = new ArrayList<>();
        if (!(strokes instanceof List)) return r;
        for (Object s : (List<Object>) strokes) {
            StringBuilder sb = new StringBuilder();
            for (Object p : (List<Object>) ((Map<String, Object>) s).getOrDefault("points", List.of()))
                sb.append(((Map<String, Object>) p).get("x")).append(',').append(((Map<String, Object>) p).get("y")).append(",1|");
            r.addAll(strokes(sb.toString(), DOT_PER_MM));
        }
        return r;
    }

    /** One unit per group of strokes lying close together; its rectangle is given in the request's unit. */
    private static Object recognize(List<List<int[]>> strokes, float unit) {
        List<int[]> boxes = new ArrayList<>(); // minX, minY, maxX, maxY, strokes
        for (List<int[]> s : strokes) {
            int[] b = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 1};
            for (int[] p : s) merge(b, new int[]{p[0], p[1], p[0], p[1], 0});
            int[] near = null;
            for (int[] u : boxes)
                if (b[0] <= u[2] + GAP && u[0] <= b[2] + GAP && b[1] <= u[3] + GAP && u[1] <= b[3] + GAP) near = u;
            if (near == null) boxes.add(b);
            else merge(near, b);
        }
        List<Object> units = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (int[] b : boxes) {
            String t = "（" + b[4] + "笔）";
            text.append(text.length() == 0 ? "" : "\n").append(t);
            units.add(Json.of("category", "inkWord", "recognizedText", t, "boundingRectangle", Json.of("topLeftX", b[0] / unit,
                    "topLeftY", b[1] / unit, "width", (b[2] - b[0]) / unit, "height", (b[3] - b[1]) / unit)));
        }
        return Json.of("eid", 0, "text", text.toString(), "recognitionUnits", units);
    }

    private static void merge(int[] u, int[] b) {
        u[0] = Math.min(u[0], b[0]);
        u[1] = Math.min(u[1], b[1]);
        u[2] = Math.max(u[2], b[2]);
        u[3] = Math.max(u[3], b[3]);
        u[4] += b[4];
    }

    /** Recognition units into the note cells (row * cols + col) of the notebook; units outside every cell are left out. */
    @SuppressWarnings("unchecked")
    private static Object format(String body, int[][] grid, float unit) {
        Map<Integer, String> cells = new TreeMap<>();
        for (Object o : (List<Object>) Json.obj(body).getOrDefault("recognitionUnits", List.of())) {
            Map<String, Object> u = (Map<String, Object>) o;
            Map<String, Object> r = (Map<String, Object>) u.getOrDefault("boundingRectangle", new LinkedHashMap<>());
            int x = Math.round((num(r.get("topLeftX")) + num(r.get("width")) / 2) * unit);
            int y = Math.round((num(r.get("topLeftY")) + num(r.get("height")) / 2) * unit);
            int col = cell(x, grid[0]), row = cell(y, grid[1]);
            if (col < 0 || row < 0) continue;
            cells.merge(row * grid[0][0] + col, String.valueOf(u.get("recognizedText")), String::concat);
        }
        List<Object> r = new ArrayList<>();
        for (Map.Entry<Integer, String> e : cells.entrySet()) r.add(Json.of("id", e.getKey(), "txt", e.getValue()));
        return r;
    }

    private static int cell(int v, int[] axis) {
        return v < axis[1] || v >= axis[2] ? -1 : (v - axis[1]) / ((axis[2] - axis[1]) / axis[0]);
    }

    private static float num(Object o) {
        return o instanceof Number ? ((Number) o).floatValue() : 0;
    }
}
