// Part of a small stand-in for the app's backend server, which can't be had: the data tab's (数据) score tables.
// data/football.json holds each team's win/draw/loss/goal/lossgoal; session, gd, score, ranking and the
// logo URL are worked out here, and rows are sent ranked by score, then goal difference, then goals.
//   GET /v1/score/init    -> {resultcode, leagues:[{name, code}]}
//   GET /v1/score/{code}  -> {resultcode, scoreboard:[row]} or {resultcode, groupscoreboard:[{groupname, subscoreboard:[row]}]}
//                            row = {ranking, logo, name, session, win, draw, loss, goal, lossgoal, gd, score}
//   GET /v1/score/        -> 404
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ScoreApi {

    private ScoreApi() {
    }

    public static void register(final Server s) {
        final JsonObject score = Server.data("football").getAsJsonObject("score");

        s.route("GET", "/v1/score/init", r -> {
            List<Map<String, String>> leagues = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : score.entrySet()) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("name", e.getValue().getAsJsonObject().get("name").getAsString());
                m.put("code", e.getKey());
                leagues.add(m);
            }
            Map<String, Object> res = Server.result(1000, "成功");
            res.put("leagues", leagues);
            return res;
        });

        s.route("GET", "/v1/score/{code}", r -> {
            String code = r.param("code");
            if (code == null || code.isEmpty()) {
                return null;
            }
            JsonObject t = score.getAsJsonObject(code);
            if (t == null) {
                // both keys empty: whichever table the app expects, it gets an empty one
                Map<String, Object> res = Server.result(9999, "暂无数据");
                res.put("scoreboard", new ArrayList<Object>());
                res.put("groupscoreboard", new ArrayList<Object>());
                return res;
            }
            Map<String, Object> res = Server.result(1000, "成功");
            if (t.has("scoreboard")) {
                res.put("scoreboard", rows(r, t.getAsJsonArray("scoreboard")));
            } else {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (JsonElement g : t.getAsJsonArray("groupscoreboard")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("groupname", g.getAsJsonObject().get("groupname").getAsString());
                    m.put("subscoreboard", rows(r, g.getAsJsonObject().getAsJsonArray("subscoreboard")));
                    groups.add(m);
                }
                res.put("groupscoreboard", groups);
            }
            return res;
        });
    }

    private static List<Map<String, Object>> rows(Req r, Iterable<JsonElement> stored) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : stored) {
            JsonObject o = e.getAsJsonObject();
            int win = o.get("win").getAsInt(), draw = o.get("draw").getAsInt(), loss = o.get("loss").getAsInt();
            int goal = o.get("goal").getAsInt(), lossgoal = o.get("lossgoal").getAsInt();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ranking", 0);
            m.put("logo", RecommendApi.logo(r, o.get("name").getAsString()));
            m.put("name", o.get("name").getAsString());
            m.put("session", win + draw + loss);
            m.put("win", win);
            m.put("draw", draw);
            m.put("loss", loss);
            m.put("goal", goal);
            m.put("lossgoal", lossgoal);
            m.put("gd", goal - lossgoal);
            m.put("score", 3 * win + draw);
            rows.add(m);
        }
        Collections.sort(rows, (a, b) -> {
            for (String k : new String[]{"score", "gd", "goal"}) {
                int c = (Integer) b.get(k) - (Integer) a.get(k);
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        });
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("ranking", i + 1);
        }
        return rows;
    }
}
