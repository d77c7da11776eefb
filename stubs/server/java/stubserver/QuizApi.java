// Part of a small stand-in for the app's backend server, which can't be had: the quiz (竞猜) calls.
// Leagues, matches and bets come from data/football.json; bets placed are kept in memory per user.
//   GET  /v1/bet/init            -> {resultcode, leagues:[{name, code}]}
//   GET  /v1/bet/{code}          -> {resultcode, guesss:[{pk, gametime, teams:[{name}], bets:[{type, outright, handicap, betcode}]}]}
//   POST /v1/bet/order           {usercode, pk, betcode, outright, gold} -> {resultcode, msg, code, gold, wingold}
//   POST /v1/bet/records/{page}  {usercode} -> {resultcode, totalpage, records:[...]}, 9999 when the user has none
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QuizApi {

    private static final int PAGE_SIZE = 10;

    private QuizApi() {
    }

    public static void register(final Server s) {
        final JsonObject data = Server.data("football");
        final JsonObject types = data.getAsJsonObject("bettypes");
        // pk -> match, pk -> league name, betcode -> bet
        final Map<String, JsonObject> matches = new HashMap<>(), bets = new HashMap<>();
        final Map<String, String> leagueOf = new HashMap<>();
        for (JsonElement l : data.getAsJsonArray("quiz")) {
            for (JsonElement m : l.getAsJsonObject().getAsJsonArray("guesss")) {
                String pk = m.getAsJsonObject().get("pk").getAsString();
                matches.put(pk, m.getAsJsonObject());
                leagueOf.put(pk, l.getAsJsonObject().get("name").getAsString());
                for (JsonElement b : m.getAsJsonObject().getAsJsonArray("bets")) {
                    bets.put(b.getAsJsonObject().get("betcode").getAsString(), b.getAsJsonObject());
                }
            }
        }
        final Map<String, List<Map<String, Object>>> records = new HashMap<>(); // usercode -> newest first
        final int[] seq = {0};

        s.route("GET", "/v1/bet/init", r -> leagues(data.getAsJsonArray("quiz")));

        s.route("GET", "/v1/bet/{code}", r -> {
            for (JsonElement l : data.getAsJsonArray("quiz")) {
                if (l.getAsJsonObject().get("code").getAsString().equals(r.param("code"))) {
                    Map<String, Object> res = Server.result(1000, "成功");
                    res.put("guesss", l.getAsJsonObject().get("guesss"));
                    return res;
                }
            }
            return Server.result(1001, "没有该联赛的竞猜");
        });

        s.route("POST", "/v1/bet/order", r -> {
            JsonObject o = r.json();
            Server.User user = s.user(str(o, "usercode"));
            String pk = str(o, "pk");
            JsonObject bet = bets.get(str(o, "betcode"));
            JsonObject match = pk == null ? null : matches.get(pk);
            Double outright = num(o, "outright"), gold = num(o, "gold");
            if (user == null) {
                return Server.result(1002, "用户不存在，请重新登录");
            }
            if (match == null) {
                return Server.result(1003, "该场比赛不存在");
            }
            if (bet == null || !match.getAsJsonArray("bets").contains(bet)) {
                return Server.result(1004, "投注项不存在");
            }
            double odds = bet.get("outright").getAsDouble();
            if (outright == null || Math.abs(outright - odds) > 1e-4) {
                return Server.result(1005, "赔率已变化，请刷新后再投注");
            }
            if (gold == null || gold <= 0 || gold != Math.floor(gold)) {
                return Server.result(1006, "投注金额必须大于0");
            }
            if (gold > user.gold) {
                return Server.result(1007, "金币不足，请充值");
            }
            int stake = gold.intValue(), type = bet.get("type").getAsInt();
            // the app's own "可赢" rule: odds of types 17-19 include the stake, the others are net
            float o1 = Float.parseFloat(Double.toString(odds));
            if (type >= 17) {
                o1 = o1 - 1;
            }
            int wingold = (int) Math.rint(stake * o1);
            String[] t = {"", ""};
            int side = -1;
            if (types.has(String.valueOf(type))) {
                t[0] = types.getAsJsonArray(String.valueOf(type)).get(0).getAsString();
                t[1] = types.getAsJsonArray(String.valueOf(type)).get(1).getAsString();
                side = types.getAsJsonArray(String.valueOf(type)).get(2).getAsInt();
            }
            String handicap = bet.get("handicap").getAsString();
            String home = match.getAsJsonArray("teams").get(0).getAsJsonObject().get("name").getAsString();
            String guest = match.getAsJsonArray("teams").get(1).getAsJsonObject().get("name").getAsString();
            Date now = new Date();
            String code = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", ++seq[0]);

            user.gold -= stake;
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("team", side == 0 ? home : side == 1 ? guest : (t[1] + " " + handicap).trim());
            rec.put("handicap", handicap);
            rec.put("outright", odds);
            rec.put("betname", (t[0] + " " + t[1] + " " + handicap).trim());
            rec.put("leaguename", leagueOf.get(pk));
            rec.put("pkname", home + " VS " + guest);
            rec.put("gametime", match.get("gametime").getAsString());
            rec.put("gold", stake);
            rec.put("wingold", wingold);
            rec.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            rec.put("code", code);
            if (!records.containsKey(user.code)) {
                records.put(user.code, new ArrayList<Map<String, Object>>());
            }
            records.get(user.code).add(0, rec);

            Map<String, Object> res = Server.result(1000, "投注成功");
            res.put("code", code);
            res.put("gold", user.gold);
            res.put("wingold", wingold);
            return res;
        });

        s.route("POST", "/v1/bet/records/{page}", r -> {
            Server.User user = s.user(str(r.json(), "usercode"));
            if (user == null) {
                return Server.result(1002, "用户不存在，请重新登录");
            }
            int page = NewsApi.num(r.param("page"));
            if (page < 1) {
                return Server.result(1008, "页码错误");
            }
            List<Map<String, Object>> list = records.get(user.code);
            int size = list == null ? 0 : list.size();
            Map<String, Object> res = size == 0 ? Server.result(9999, "暂无投注记录") : Server.result(1000, "成功");
            res.put("totalpage", (size + PAGE_SIZE - 1) / PAGE_SIZE);
            res.put("records", size == 0 ? new ArrayList<Object>() : NewsApi.page(list, page, PAGE_SIZE));
            return res;
        });
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    static Double num(JsonObject o, String key) {
        try {
            return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsDouble() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** {resultcode:1000, leagues:[{name, code}]} for the leagues of a data list (quiz or recommend). */
    static Map<String, Object> leagues(JsonArray list) {
        List<Map<String, String>> leagues = new ArrayList<>();
        for (JsonElement l : list) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("name", l.getAsJsonObject().get("name").getAsString());
            m.put("code", l.getAsJsonObject().get("code").getAsString());
            leagues.add(m);
        }
        Map<String, Object> res = Server.result(1000, "成功");
        res.put("leagues", leagues);
        return res;
    }
}
