// Stand-in back end (not the real server): comments. The "AI" comment of a composition part and
// the overall comment are computed from the submitted text: a writing point is met by the sentences that
// hold one of its marker words, each such sentence is a highlighted span [begin, end) of the text. Sentence
// practice (TCP 2/22, 2/24, 2/25) judges a sentence by the markers of its point; only the first point of
// each sentence type is free, the others answer "仅限vip" unless the account holds a VIP order.
package com.mitenia.standin;

import com.mitenia.standin.StandInServer.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.mitenia.standin.TcpGate.s;

final class Comments {
    /** zid, writing point, marker words */
    private static final String[][] POINTS = {
            {"Z1", "比喻", "像|好像|仿佛|犹如|似的"},
            {"Z2", "动作描写", "拿|抱|摸|拍|跑|跳|抓|走"},
            {"Z3", "语言描写", "说|问|喊|“"},
            {"Z4", "心理描写", "想|觉得|心里|感到"},
            {"Z5", "抒发感情", "！|爱|永远|难忘"}};
    /** sentence type, point, marker words, three model sentences */
    private static final String[][] SENTENCES = {
            {"修辞", "比喻", "像|好像|仿佛|犹如", "弯弯的月亮<b>像</b>一只小船。", "雪花<b>像</b>一只只白蝴蝶在空中飞舞。", "操场上的人群<b>好像</b>一片流动的海洋。"},
            {"修辞", "拟人", "笑|点头|招手|唱|跳舞|睡", "小草探出头来，<b>笑着向我们招手</b>。", "风儿<b>唱着歌</b>从窗前走过。", "路灯<b>睡</b>了一整天，晚上才睁开眼睛。"},
            {"描写", "外貌描写", "眼睛|头发|脸|个子|鼻子", "她有一双<b>水汪汪的大眼睛</b>。", "爷爷的<b>头发</b>像雪一样白。", "他<b>个子</b>高高的，<b>脸</b>晒得黑黑的。"},
            {"描写", "动作描写", "拿|抱|跑|跳|拍|抓|走", "他<b>抓</b>起书包，飞快地<b>跑</b>出门。", "妹妹<b>抱</b>着小猫，轻轻地<b>拍</b>着它。", "小明<b>跳</b>起来，一把<b>拿</b>住了球。"}};
    private static final Pattern SENTENCE = Pattern.compile("[^。！？!?\n]+[。！？!?]*");

    private Comments() {
    }

    /** The comment of one part: {sendvalue, ncoursenum, inputText, ncourse-list:{level, level-wav, detail}}. */
    static Map<String, Object> part(String text, String sendvalue, boolean longEnough) {
        List<Object> detail = new ArrayList<>();
        int hits = 0;
        for (String[] p : POINTS) {
            List<Object> spans = spans(text, p[2]);
            Map<String, Object> point = Json.of("zid", p[0], "zname", p[1], "num", spans.size(), "flag-wav", "",
                    "flag", spans.size() >= 2 ? "好" : spans.isEmpty() ? "无" : "中");
            if (!spans.isEmpty()) {
                point.put("labelA", spans);
                hits++;
            }
            detail.add(point);
        }
        int level = Math.min(50, 10 + 8 * hits + (longEnough ? 10 : 0));
        return Json.of("sendvalue", sendvalue, "ncoursenum", sentences(text), "inputText", text,
                "ncourse-list", Json.of("level", level, "level-wav", "", "detail", detail));
    }

    /** The overall comment of a composition's parts: {doccomment, radarchart}. */
    static Map<String, Object> overall(Collection<Map<String, Object>> parts) {
        StringBuilder all = new StringBuilder();
        for (Map<String, Object> p : parts) all.append(p.get("content")).append('\n');
        String text = all.toString();
        List<Object> radar = new ArrayList<>();
        List<String> used = new ArrayList<>(), missing = new ArrayList<>();
        for (String[] p : POINTS) {
            int n = spans(text, p[2]).size();
            radar.add(Json.of("name", p[1], "value", String.valueOf(Math.min(100, 40 + 20 * n))));
            (n > 0 ? used : missing).add(p[1]);
        }
        String comment = "总评：全文共" + text.replace("\n", "").length() + "字，" + parts.size() + "个部分，" + sentences(text) + "句话。\n"
                + (used.isEmpty() ? "" : "亮点：用到了" + String.join("、", used) + "。\n")
                + (missing.isEmpty() ? "" : "建议：试着加上" + String.join("、", missing) + "。");
        return Json.of("doccomment", comment, "radarchart", radar);
    }

    /** the sentences of text that hold one of the markers, as {begin, end} */
    private static List<Object> spans(String text, String markers) {
        List<Object> r = new ArrayList<>();
        Pattern marker = Pattern.compile(markers);
        Matcher m = SENTENCE.matcher(text);
        while (m.find())
            if (marker.matcher(m.group()).find()) r.add(Json.of("begin", m.start(), "end", m.end()));
        return r;
    }

    private static int sentences(String text) {
        int n = 0;
        Matcher m = SENTENCE.matcher(text);
        while (m.find()) if (!m.group().isBlank()) n++;
        return n;
    }

    // ---- sentence practice ----

    static Object sentence(StandInServer srv, User u, int st, Map<String, Object> q) {
        if (st == 22) {
            List<Object> r = new ArrayList<>();
            for (String[] p : SENTENCES) r.add(Json.of("type", p[0], "point", p[1], "tmcn", 3));
            return r;
        }
        if (st == 24) {
            int k = indexOf(s(q, "point"));
            if (k < 0) return StandInServer.err(1, "没有这个知识点");
            if (k > 0 && SENTENCES[k - 1][0].equals(SENTENCES[k][0]) && !srv.hasVip(u, "vip"))
                return StandInServer.err(7, "仅限vip用户练习" + SENTENCES[k][1]);
            List<Object> r = new ArrayList<>();
            for (int i = 1; i <= 3; i++)
                r.add(Json.of("tid", 1000 + 10 * k + i, "title", "仿照例句，用" + SENTENCES[k][1] + "写一句话", "content_disp", SENTENCES[k][2 + i]));
            return Json.of("eid", 0, "data", r);
        }
        // 25: a sentence meets its point when it holds one of the point's markers
        int tid = (int) Double.parseDouble("0" + s(q, "tid")), k = tid / 10 - 100, i = tid % 10;
        if (k < 0 || k >= SENTENCES.length || i < 1 || i > 3) return StandInServer.err(1, "没有这道题");
        String content = s(q, "content").trim();
        Matcher m = Pattern.compile(SENTENCES[k][2]).matcher(content);
        boolean met = m.find();
        String answer = met ? m.replaceAll("<b>$0</b>") : content;
        String flag = !met ? "无" : content.length() >= 10 ? "好" : "有";
        return Json.of("eid", 0, "tid", tid, "detail", List.of(Json.of("zname", SENTENCES[k][1], "answer", answer,
                "stdanswer", SENTENCES[k][2 + i], "flag", flag)));
    }

    private static int indexOf(String point) {
        for (int k = 0; k < SENTENCES.length; k++) if (SENTENCES[k][1].equals(point)) return k;
        return -1;
    }
}
