// Part of a small stand-in for the app's backend server, which can't be had: the recommend (推荐) calls
// and the team logos. Matches come from data/football.json; week and logo URLs are worked out per request.
//   GET /v1/recommand/init    -> {resultcode, leagues:[{name, code}]}   (the app spells it "recommand")
//   GET /v1/recommand/{code}  -> {resultcode, teams:[{hostteamname, guestteamname, status, gametime, week,
//                                 hostteamlog, guestteamlog, baseinfo:{hostteam, guestteam:{strength, injury:{scale, content}}}}]}
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public final class RecommendApi {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private RecommendApi() {
    }

    public static void register(final Server s) {
        final JsonObject data = Server.data("football");

        s.route("GET", "/v1/recommand/init", r -> QuizApi.leagues(data.getAsJsonArray("recommend")));

        s.route("GET", "/v1/recommand/{code}", r -> {
            for (JsonElement l : data.getAsJsonArray("recommend")) {
                if (!l.getAsJsonObject().get("code").getAsString().equals(r.param("code"))) {
                    continue;
                }
                List<JsonObject> teams = new ArrayList<>();
                for (JsonElement e : l.getAsJsonObject().getAsJsonArray("teams")) {
                    JsonObject m = e.getAsJsonObject(), t = new JsonObject();
                    t.add("hostteamname", m.get("hostteamname"));
                    t.add("guestteamname", m.get("guestteamname"));
                    t.add("status", m.get("status"));
                    t.add("gametime", m.get("gametime"));
                    Calendar c = Calendar.getInstance();
                    c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(m.get("gametime").getAsString()));
                    t.addProperty("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
                    t.addProperty("hostteamlog", logo(r, m.get("hostteamname").getAsString()));
                    t.addProperty("guestteamlog", logo(r, m.get("guestteamname").getAsString()));
                    t.add("baseinfo", m.get("baseinfo"));
                    teams.add(t);
                }
                Map<String, Object> res = Server.result(1000, "成功");
                res.put("teams", teams);
                return res;
            }
            return Server.result(1001, "没有该联赛的推荐");
        });
    }

    /** The absolute URL of a team's logo on this server (AccountApi's /img placeholders), from the Host the app used. */
    static String logo(Req r, String team) throws Exception {
        return r.url("/img/" + URLEncoder.encode(team, "UTF-8").replace("+", "%20") + ".png");
    }
}
