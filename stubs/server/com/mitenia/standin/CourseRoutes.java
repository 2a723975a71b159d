// Part of the stand-in back end (not the real server): the writing screens' helpers of the composition
// course. The writing assistant's hot words (TCP 2/110) are the phrases of the model composition's part
// being written; the model cases of a part (2/5) are the model compositions of the sub-category and of its
// sibling, each with its key sentence marked, and the part's writing guides (asked for with 2/7).
package com.mitenia.standin;

import java.util.ArrayList;
import java.util.List;

final class CourseRoutes {
    private CourseRoutes() {
    }

    /**
     * Hot words of a writing context "cate_subcate_level_part_title_home" (e.g.
     * "C01|写人_S011|我的妈妈_C01S011L01|入门_1|开头_我的好妈妈_home"), or null for any other send value.
     */
    static List<Object> hotWords(String sv) {
        String[] f = sv.split("_");
        if (f.length < 6 || !f[3].contains("|")) return null;
        String name = Courses.subcate(Courses.idIn(f[1]))[3];
        int part = Math.max(1, Integer.parseInt("0" + f[3].substring(0, f[3].indexOf('|')).replaceAll("\\D", "")));
        List<Object> r = new ArrayList<>();
        for (String phrase : Courses.modelText(name, part - 1).strip().split("[，。]"))
            if (!phrase.isEmpty()) r.add(Json.of("text", phrase, "sendvalue", Courses.idIn(f[1]) + "_" + part));
        return r;
    }

    /** The model cases of one part (0-based) of a sub-category: its own model composition, then its sibling's. */
    static List<Object> examples(String subcateId, int part) {
        List<Object> r = new ArrayList<>();
        for (String id : new String[]{subcateId, sibling(subcateId)}) {
            String name = Courses.subcate(id)[3], text = Courses.modelText(name, part);
            r.add(Json.of("docPartID", id + "D1_" + (part + 1), "docPartTitle", name, "docPartText", text,
                    "tip", "范文《" + name + "》的" + Courses.PARTS[part], "default", r.isEmpty() ? "true" : "false",
                    "docPartLabelJson", Json.of("detail", List.of(Json.of("zname", "点题", "flag", "1",
                            "labelA", List.of(Json.of("begin", text.indexOf(name), "end", text.indexOf(name) + name.length())))))));
        }
        return r;
    }

    /** The writing guides of a part: [label id, label name] pairs (G11 = part 1's first guide). */
    static List<Object> guides(int part) {
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < 2; i++) r.add(List.of("G" + (part + 1) + (i + 1), GUIDES[Math.min(part, 2) * 2 + i][0]));
        return r;
    }

    /** A guide (2/7 "G11_点明题目", 2/91 a writing point's zid): its question and answer; a general one for other labels. */
    static Object guide(String sv) {
        String id = sv.split("_")[0];
        String[] g = {"写作提示", "这一段要写什么？", "写清楚时间、地点、人物和事情。"};
        if (id.matches("G[1-3][12]")) {
            String[] known = GUIDES[(id.charAt(1) - '1') * 2 + id.charAt(2) - '1'];
            g = new String[]{known[0], known[0] + "要怎么写？", known[1]};
        }
        return Json.of("zid", sv, "sendvalue", sv, "ncourse-list", Json.of("labelID", id, "labelName", g[0],
                "labelIntro", g[0], "labelQuest", g[1], "labelAnswer", g[2], "xieju", "", "wav", id + ".ogg"));
    }

    private static final String[][] GUIDES = {
            {"点明题目", "开头一两句话就写出题目里的人或事。"}, {"交代人物", "写清楚人物是谁、和你是什么关系。"},
            {"写清经过", "按时间顺序写清事情的起因、经过和结果。"}, {"描写细节", "抓住动作、语言和神态，写出具体的细节。"},
            {"总结全文", "用一两句话回应开头，总结全文。"}, {"抒发感情", "写出自己的感受和对人物的感情。"}};

    /** the other sub-category of the same category (or itself when it has none) */
    private static String sibling(String subcateId) {
        for (String[] c : Courses.CATES)
            for (int i = 2; i < c.length; i += 2)
                if (c[i].equals(subcateId)) return c[i + 2 < c.length ? i + 2 : i > 2 ? 2 : i];
        return subcateId;
    }
}
