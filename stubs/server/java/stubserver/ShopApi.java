// Part of a small stand-in for the app's backend server, which can't be had: recharge, the goods that
// gold buys, exchange records and ticket payment orders. Goods, past exchanges and merchant settings
// come from data/shop.json; recharges and orders are kept in memory. The payment providers can't be
// had, so the payloads are built in their formats with made-up merchant values and a stand-in
// signature, and the server can't verify a payment: /v1/recharge/confirm, which the app calls after
// its payment SDK says paid, credits the gold (once).
//   GET  /v1/goods/{page}                  -> {resultcode, page, totalpage, qq, goods:[{name, imageurl, gold}]}
//   POST /v1/goods/exchange/record/{page}  {usercode} -> {resultcode, page, totalpage, exchanges:[{name, goldnum,
//                                            createtime, statusname}]}; 999 "暂无兑换记录" if none
//   GET  /v1/recharge/init                 -> {resultcode, rechargeinfo (HTML)}
//   POST /v1/recharge                      {usercode, rechargetype 1 Alipay/2 WeChat/3 UnionPay, fee (fen = coins)}
//                                          -> {resultcode, msg, rechargeid, rechargeinfo (the channel's payload)}
//   POST /v1/recharge/records/{page}       {usercode} -> {resultcode, page, totalpage, records:[{rechargeid,
//                                            rechargetype, rechargetime, fee, status, gold}]}; 9999 if none
//   POST /v1/recharge/confirm              {rechargeid} -> {resultcode, msg, gold, totalgold}
//   GET  /v1/pay/wechatpay/do?productId&count&money&userCode -> {resultcode, orderid, appid, partnerid, prepayid,
//                                            noncestr, timestamp, package, sign}
//   POST /v1/pay/alipay/do  form productId, count, money (元), userCode -> {resultcode, orderid, alipayBody}
//   GET  /v1/pay/unionpay/do [productId,] count, money, userCode     -> {resultcode, orderid, tn}
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ShopApi {

    private static final int PAGE = 10;

    private ShopApi() {
    }

    public static void register(final Server s) {
        final JsonObject data = Server.data("shop"), pay = data.getAsJsonObject("pay");
        final List<Map<String, Object>> recharges = new ArrayList<>(); // newest first; "usercode" is dropped on output
        final List<Map<String, Object>> orders = s.orders; // ticket payment orders
        final SecureRandom random = new SecureRandom();
        final int[] seq = {0};

        final class Payloads {
            String id(String prefix) {
                return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq[0] % 10000);
            }

            /** An Alipay app-pay order string for amount fen. */
            String alipay(String id, long fen, String subject) throws Exception {
                JsonObject biz = new JsonObject();
                biz.addProperty("out_trade_no", id);
                biz.addProperty("total_amount", String.format("%d.%02d", fen / 100, fen % 100));
                biz.addProperty("subject", subject);
                biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
                Map<String, String> p = new TreeMap<>();
                p.put("app_id", pay.get("alipay_appid").getAsString());
                p.put("biz_content", biz.toString());
                p.put("charset", "utf-8");
                p.put("method", "alipay.trade.app.pay");
                p.put("sign_type", "RSA2");
                p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                p.put("version", "1.0");
                StringBuilder plain = new StringBuilder(), out = new StringBuilder();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                    out.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                }
                byte[] sign = MessageDigest.getInstance("SHA-256").digest((plain + pay.get("alipay_key").getAsString())
                        .getBytes(StandardCharsets.UTF_8));
                return out + "sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(sign), "UTF-8");
            }

            /** The fields a WeChat app-pay request (PayReq) is filled from. */
            Map<String, Object> wechat(String id) throws Exception {
                Map<String, Object> p = new TreeMap<>();
                p.put("appid", pay.get("wechat_appid").getAsString());
                p.put("noncestr", String.format("%032x", new BigInteger(128, random)));
                p.put("package", "Sign=WXPay");
                p.put("partnerid", pay.get("wechat_partnerid").getAsString());
                p.put("prepayid", "wx" + id.substring(1) + String.format("%08x", random.nextInt()));
                p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder plain = new StringBuilder();
                for (Map.Entry<String, Object> e : p.entrySet()) {
                    plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
                }
                byte[] md5 = MessageDigest.getInstance("MD5").digest((plain + "key=" + pay.get("wechat_key").getAsString())
                        .getBytes(StandardCharsets.UTF_8));
                p.put("sign", String.format("%032X", new BigInteger(1, md5)));
                return p;
            }

            /** A UnionPay transaction number (21 digits). */
            String tn() {
                return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", random.nextInt(10000000));
            }
        }
        final Payloads pl = new Payloads();

        s.route("GET", "/v1/goods/{page}", r -> {
            int page = NewsApi.num(r.param("page"));
            if (page < 1) {
                return Server.result(1005, "页码错误");
            }
            List<JsonElement> goods = new ArrayList<>();
            for (JsonElement g : data.getAsJsonArray("goods")) {
                JsonObject o = g.getAsJsonObject().deepCopy();
                o.addProperty("imageurl", r.url(o.get("imageurl").getAsString()));
                goods.add(o);
            }
            Map<String, Object> res = NewsApi.paged(goods, page, PAGE, "goods");
            res.put("qq", data.get("qq").getAsString());
            return res;
        });

        s.route("POST", "/v1/goods/exchange/record/{page}", r -> {
            String user = r.field("usercode");
            int page = NewsApi.num(r.param("page"));
            if (s.user(user) == null) {
                return Server.result(2014, "请先登录");
            }
            if (page < 1) {
                return Server.result(1005, "页码错误");
            }
            List<JsonElement> mine = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("exchanges")) {
                if (user.equals(e.getAsJsonObject().get("usercode").getAsString())) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.remove("usercode");
                    mine.add(o);
                }
            }
            if (mine.isEmpty()) {
                return Server.result(999, "暂无兑换记录");
            }
            mine.sort((a, b) -> b.getAsJsonObject().get("createtime").getAsString()
                    .compareTo(a.getAsJsonObject().get("createtime").getAsString()));
            return NewsApi.paged(mine, page, PAGE, "exchanges");
        });

        s.route("GET", "/v1/recharge/init", r -> {
            Map<String, Object> res = Server.result(1000, "成功");
            res.put("rechargeinfo", data.get("rechargeinfo").getAsString());
            return res;
        });

        s.route("POST", "/v1/recharge", r -> {
            String user = r.field("usercode");
            int type = NewsApi.num(r.field("rechargetype")), fee = NewsApi.num(r.field("fee"));
            if (s.user(user) == null) {
                return Server.result(2014, "请先登录");
            }
            if (type < 1 || type > 3) {
                return Server.result(3001, "不支持的支付方式");
            }
            if (fee <= 0) {
                return Server.result(3002, "充值金额错误");
            }
            Map<String, Object> rc = new LinkedHashMap<>();
            rc.put("rechargeid", pl.id("R"));
            rc.put("rechargetype", type);
            rc.put("rechargetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            rc.put("fee", fee);
            rc.put("status", 0);
            rc.put("gold", fee); // 1 coin per fen: 1000 coins = 10.00元
            rc.put("usercode", user);
            recharges.add(0, rc);
            String id = (String) rc.get("rechargeid");
            Map<String, Object> res = Server.result(1000, "成功");
            res.put("rechargeid", id);
            res.put("rechargeinfo", type == 1 ? pl.alipay(id, fee, fee + "金币")
                    : type == 2 ? new GsonBuilder().disableHtmlEscaping().create().toJson(pl.wechat(id)) : pl.tn());
            return res;
        });

        s.route("POST", "/v1/recharge/records/{page}", r -> {
            String user = r.field("usercode");
            int page = NewsApi.num(r.param("page"));
            if (s.user(user) == null) {
                return Server.result(2014, "请先登录");
            }
            if (page < 1) {
                return Server.result(1005, "页码错误");
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> rc : recharges) {
                if (user.equals(rc.get("usercode"))) {
                    Map<String, Object> m = new LinkedHashMap<>(rc);
                    m.remove("usercode");
                    mine.add(m);
                }
            }
            if (mine.isEmpty()) {
                return Server.result(9999, "暂无充值记录");
            }
            return NewsApi.paged(mine, page, PAGE, "records");
        });

        s.route("POST", "/v1/recharge/confirm", r -> {
            String id = r.field("rechargeid");
            for (Map<String, Object> rc : recharges) {
                if (rc.get("rechargeid").equals(id)) {
                    Server.User u = s.user((String) rc.get("usercode"));
                    boolean first = rc.get("status").equals(0);
                    Map<String, Object> res = first ? Server.result(1000, "充值成功") : Server.result(3004, "该充值已确认");
                    if (first) {
                        rc.put("status", 1);
                        u.gold += (Integer) rc.get("gold");
                    }
                    res.put("gold", first ? rc.get("gold") : 0);
                    res.put("totalgold", u.gold);
                    return res;
                }
            }
            return Server.result(3003, "充值记录不存在");
        });

        // Ticket payment: the order form sends what it knows (productId, count, money in 元, userCode),
        // possibly nothing; a missing count is 1 and a missing amount is count x the ticket price.
        final class Orders {
            Map<String, Object> create(Req r, String channel) throws Exception {
                int count = r.param("count") == null ? 1 : NewsApi.num(r.param("count"));
                int money = r.param("money") == null ? count * data.get("ticketprice").getAsInt() : NewsApi.num(r.param("money"));
                if (count < 1 || money < 0) {
                    return Server.result(3005, "订单参数错误");
                }
                Map<String, Object> o = new LinkedHashMap<>();
                String id = pl.id("T");
                o.put("orderid", id);
                o.put("productId", r.param("productId"));
                o.put("count", count);
                o.put("money", money);
                o.put("usercode", r.param("userCode"));
                o.put("status", 0);
                o.put("channel", channel);
                Map<String, Object> res = Server.result(1000, "成功");
                res.put("orderid", id);
                if (channel.equals("wechat")) {
                    res.putAll(pl.wechat(id));
                } else {
                    res.put(channel.equals("alipay") ? "alipayBody" : "tn",
                            channel.equals("alipay") ? pl.alipay(id, money * 100L, "门票" + count + "张") : pl.tn());
                }
                o.put("payload", res);
                orders.add(o);
                return res;
            }
        }
        final Orders od = new Orders();

        s.route("GET", "/v1/pay/wechatpay/do", r -> od.create(r, "wechat"));
        s.route("POST", "/v1/pay/alipay/do", r -> od.create(r, "alipay"));
        s.route("GET", "/v1/pay/unionpay/do", r -> od.create(r, "unionpay"));
    }
}
