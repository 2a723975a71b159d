// Stand-in back end (not the real server): the materials library (TCP 2/101-2/107 and the sentence search of
// 2/110) over the course catalogue's model compositions (Courses.docs), and the word look-up of the robot
// service (/hanyu/search, /english/exist) from a small built-in dictionary.
// Hot words are the keywords searched most.
package com.mitenia.standin;

import com.mitenia.standin.StandInServer.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mitenia.standin.TcpGate.s;

final class Materials {
    /** topic id, name, then the words its compositions are found by */
    private static final String[][] TOPICS = {{"T1", "亲情", "妈妈", "做饭"}, {"T2", "校园", "老师", "校园"}, {"T3", "四季", "秋天"}};
    /** word, kind, meaning */
    private static final String[][] HANYU = {{"春", "字", "一年的第一季。"}, {"妈妈", "词语", "母亲。"}, {"美丽", "词语", "好看；使人看了产生快感的。"},
            {"一丝不苟", "成语", "形容办事认真，连最细微的地方也不马虎。"}, {"画蛇添足", "成语", "比喻做了多余的事，反而不恰当。"}};
    /** word, part of speech, meanings */
    private static final String[][] ENGLISH = {{"apple", "n.", "苹果"}, {"book", "n.", "书；书籍"}, {"run", "v.", "跑；奔跑"},
            {"beautiful", "adj.", "美丽的"}, {"teacher", "n.", "老师；教师"}};

    private final StandInServer srv;
    /** how often each keyword was searched */
    private final Map<String, Integer> searches = new LinkedHashMap<>();

    Materials(StandInServer srv) {
        this.srv = srv;
        for (String w : new String[]{"妈妈", "老师", "校园", "秋天", "第一次"}) searches.put(w, 1);
    }

    Object handle(User u, int st, Map<String, Object> q) {
        String sv = (s(q, "sendvalue").isEmpty() ? s(q, "sendValue") : s(q, "sendvalue")).trim();
        switch (st) {
            case 101: return page(q, srv.courses.docs(null, null), "subcate-list", srv.courses.subcateList(), "level-list", srv.courses.levelList());
            case 102:
            case 103: return page(q, category(sv));
            case 104: return page(q, topic(TOPICS[0][1]), "tag-list", tags());
            case 105: {
                List<Map<String, Object>> docs = topic(sv);
                return docs == null ? StandInServer.err(1, "没有这个专题") : page(q, docs);
            }
            case 106: {
                List<String> hot = new ArrayList<>(searches.keySet());
                hot.sort((a, b) -> searches.get(b) - searches.get(a));
                return Json.of("eid", 0, "ncourse-list", Json.of("hotword-list", hot.subList(0, Math.min(8, hot.size()))));
            }
            case 107: {
                if (sv.isEmpty()) return StandInServer.err(1, "请输入关键词");
                searches.merge(sv, 1, Integer::sum);
                if (Integer.valueOf(0).equals(u.newbie.get("search"))) u.newbie.put("search", 1);
                List<Map<String, Object>> docs = new ArrayList<>();
                for (Map<String, Object> d : srv.courses.docs(null, null))
                    if ((d.get("title") + " " + d.get("cate") + " " + d.get("level")).contains(sv)) docs.add(d);
                return page(q, docs);
            }
            default: return StandInServer.err(-2, "unknown command 2/" + st);
        }
    }

    /** One page (page from 0, num per page) of docs, with more ncourse-list keys. */
    private static Map<String, Object> page(Map<String, Object> q, List<Map<String, Object>> docs, Object... more) {
        int num = Math.max(1, toInt(s(q, "num"))), page = Math.max(0, toInt(s(q, "page")));
        int from = Math.min(docs.size(), page * num);
        Map<String, Object> inner = Json.of(more);
        inner.put("start", from);
        inner.put("page", page);
        inner.put("allpage", (docs.size() + num - 1) / num);
        inner.put("doc-list", new ArrayList<>(docs.subList(from, Math.min(docs.size(), from + num))));
        return Json.of("eid", 0, "ncourse-list", inner);
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "S011|我的妈妈_2|进阶": the sub-category (or category) id, then the level id; a missing level means all levels */
    private List<Map<String, Object>> category(String key) {
        String[] p = key.split("_");
        String level = p.length > 1 ? p[1].split("\\|")[0] : "";
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> d : srv.courses.docs(p[0].split("\\|")[0], null))
            if (level.isEmpty() || ((String) d.get("cid")).endsWith("L0" + level)) r.add(d);
        return r;
    }

    private static List<Object> tags() {
        List<Object> r = new ArrayList<>();
        for (String[] t : TOPICS) r.add(Json.of("id", t[0], "name", t[1]));
        return r;
    }

    /** the model compositions of a topic by its name, or null for an unknown topic */
    private List<Map<String, Object>> topic(String name) {
        for (String[] t : TOPICS) {
            if (!t[1].equals(name)) continue;
            List<Map<String, Object>> r = new ArrayList<>();
            for (int i = 2; i < t.length; i++) r.addAll(srv.courses.docs(null, t[i]));
            return r;
        }
        return null;
    }

    /** the model compositions' sentences that contain word */
    List<Object> sentences(String word) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> d : srv.courses.docs(null, null)) {
            if (!((String) d.get("docid")).endsWith("D1")) continue;
            for (int part = 0; part < 3; part++) {
                String text = Courses.modelText((String) d.get("title"), part).strip();
                if (!word.isEmpty() && text.contains(word)) r.add(text);
            }
        }
        return r;
    }

    /** /hanyu/search?entityname, /english/exist?word: whether the word is known and its meaning */
    static Object lookup(String path, Map<String, String> q) {
        String word = q.getOrDefault(path.endsWith("/hanyu/search") ? "entityname" : "word", "").trim();
        for (String[] e : path.endsWith("/hanyu/search") ? HANYU : ENGLISH) {
            if (!e[0].equalsIgnoreCase(word)) continue;
            if (path.endsWith("/hanyu/search")) return Json.of("exist", true, "entityname", e[0], "entitytype", e[1], "hanyi", List.of(e[2]));
            return Json.of("exist", true, "word", e[0], "meaning", List.of(Json.of("cixing", e[1], "shiyi", List.of(e[2]))));
        }
        return Json.of("exist", false, "entityname", word);
    }
}
