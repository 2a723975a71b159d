// Stand-in back end (not the real server): composition contests (/zuowen/match, /zuowen/matchzuowen).
// One contest is open for votes, with two entries of earlier contestants; a user enters finished
// compositions of their own (each composition once), and any user may vote once for each entry.
package com.mitenia.standin;

import com.mitenia.standin.StandInServer.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.mitenia.standin.StandInServer.err;

final class Contests {
    private static final class Contest {
        final String matid, name, status;
        /** entered tids (in entry order) and the uids that voted for each */
        final Map<Integer, Set<Integer>> votes = new LinkedHashMap<>();

        Contest(String matid, String name, String status) {
            this.matid = matid;
            this.name = name;
            this.status = status;
        }
    }

    private final StandInServer srv;
    private final Map<String, Contest> contests = new LinkedHashMap<>();

    Contests(StandInServer srv) {
        this.srv = srv;
        Contest c = new Contest("M1", "春季作文大赛", "voting");
        contests.put(c.matid, c);
        String[][] earlier = {{"小明", "C03S031L01", "美丽的校园"}, {"小红", "C03S032L01", "秋天的公园"}};
        Set<Integer> firstVoters = null;
        for (String[] e : earlier) {
            User u = srv.newUser("contestant-" + e[0]);
            u.nick = e[0];
            Map<String, Object> t = srv.courses.newTask(u, e[1], e[2]);
            t.put("status", "end");
            t.put("matid", c.matid);
            Set<Integer> voters = new LinkedHashSet<>();
            c.votes.put((Integer) t.get("tid"), voters);
            if (firstVoters == null) firstVoters = voters;
            else firstVoters.add(u.uid); // the second contestant voted for the first
        }
    }

    Object route(User u, String method, String path, Map<String, String> q) {
        if (path.endsWith("/match")) {
            List<Object> r = new ArrayList<>();
            for (Contest c : contests.values())
                if (!q.containsKey("status") || c.status.equals(q.get("status")))
                    r.add(Json.of("matid", c.matid, "name", c.name, "status", c.status, "count", c.votes.size()));
            return r;
        }
        Contest c = contests.get(q.getOrDefault("matid", ""));
        if (method.equals("GET")) {
            List<Object[]> rows = new ArrayList<>();
            for (Contest x : contests.values())
                for (Map.Entry<Integer, Set<Integer>> e : x.votes.entrySet()) {
                    Map<String, Object> t = srv.tasks.get(e.getKey());
                    if (t != null && !Boolean.TRUE.equals(t.get("deleted")) && (c == null ? t.get("uid").equals(u.uid) : x == c)) rows.add(new Object[]{t, e.getValue().size()});
                }
            rows.sort((a, b) -> (int) b[1] - (int) a[1]);
            int size = Math.max(1, toInt(q.getOrDefault("pagesize", "30"))), from = (Math.max(1, toInt(q.get("page"))) - 1) * size;
            List<Object> r = new ArrayList<>();
            for (Object[] row : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
                @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) row[0];
                Map<String, Object> info = srv.courses.taskRow(t);
                User owner = srv.users.get(t.get("uid"));
                r.add(Json.of("matid", t.get("matid"), "tid", t.get("tid"), "uid", t.get("uid"), "vote", row[1], "title", t.get("title"),
                        "levelname", info.get("levelName"), "subcatename", info.get("subcateName"),
                        "nickname", owner == null ? "" : owner.nick, "picurl", owner == null ? "" : owner.picurl));
            }
            return r;
        }
        if (c == null) return err(1, "比赛不存在");
        if (method.equals("POST")) { // enter compositions "tid,tid,"
            List<Map<String, Object>> entered = new ArrayList<>();
            for (String tid : q.getOrDefault("tid", "").split(",")) {
                if (tid.isBlank()) continue;
                Map<String, Object> t = srv.courses.task(u, tid.trim());
                if (t == null || "writing".equals(t.get("status"))) return err(2, "只能用写完的作文参赛");
                if (!"".equals(t.get("matid"))) return err(3, "《" + t.get("title") + "》已经参赛");
                entered.add(t);
            }
            if (entered.isEmpty()) return err(4, "请选择参赛作文");
            for (Map<String, Object> t : entered) {
                t.put("matid", c.matid);
                c.votes.put((Integer) t.get("tid"), new LinkedHashSet<>());
            }
            return Json.of("eid", 0, "count", entered.size());
        }
        Set<Integer> voters = c.votes.get(toInt(q.get("tid")));
        if (voters == null) return err(5, "作文没有参赛");
        if (!voters.add(u.uid)) return err(6, "已经投过票了");
        return Json.of("eid", 0, "vote", voters.size());
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
