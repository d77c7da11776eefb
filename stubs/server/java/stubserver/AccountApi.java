// Part of a small stand-in for the app's backend server, which can't be had: start-up, accounts, the
// profile, the head picture, gold and the update check. Users come from data/users.json and live in
// memory; SMS codes go to the console (the SMS gateway can't be had either).
//   POST /v1/init                   any body -> {resultcode, msg, partnerkey}
//   POST /v1/user/login             {accounts (name or mobile), password} -> {resultcode, msg, code, name, mobile}
//   POST /v1/user/verify            {accounts} -> {resultcode, msg}; issues a code for the phone
//   POST /v1/user/check             {accounts} -> {resultcode, msg}; issues a code only for a registered phone
//   POST /v1/user/mobile/verify     {mobile, verifycode} -> {resultcode, msg}
//   POST /v1/user                   {name, password, mobile, thirdauthorid?, imageurl?} -> {resultcode, msg, code}
//   POST /v1/user/resetpassword     {accounts, verifycode, password} -> {resultcode, msg}
//   GET  /v1/user/third/{openid}    -> {resultcode 1000, code} or 2013
//   GET  /v1/user/{code}            -> {resultcode, name, telephone, imageurl}
//   POST /v1/user/upload            {code, suffix, filebytes (base64 JPEG)} -> {resultcode, msg, imageurl}, a new name per upload
//   GET  /img/{name}                the uploaded picture, or a solid placeholder PNG for other *.png names
//   GET  /qq/{name}                 the same (the QQ stand-in's profile picture is <server>/qq/head.png)
//   GET  /download/{name}           the update offered below: an empty archive (no signed build of the app
//                                   can be had, so the app's package and signature check refuses it)
//   GET  /v1/gold/{code}            -> {resultcode, gold}
//   POST /football/v1/update        {version} -> {resultcode 1000, msg, version, hint, url} if older, else 1001
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class AccountApi {

    private AccountApi() {
    }

    public static void register(final Server s) {
        final SecureRandom random = new SecureRandom();
        final String partnerkey = String.format("%032x", new BigInteger(128, random));
        final Set<String> verified = new HashSet<>(); // phones whose issued code was checked
        final Map<String, byte[]> images = new HashMap<>();

        s.route("POST", "/v1/init", r -> {
            Map<String, Object> res = Server.result(1000, "成功");
            res.put("partnerkey", partnerkey);
            return res;
        });

        s.route("POST", "/v1/user/login", r -> {
            String accounts = r.field("accounts"), password = r.field("password");
            Server.User u = find(s, accounts);
            if (u == null || !u.password.equals(password)) {
                return Server.result(2001, "账号或密码错误");
            }
            Map<String, Object> res = Server.result(1000, "成功");
            res.put("code", u.code);
            res.put("name", u.name);
            res.put("mobile", u.mobile);
            return res;
        });

        s.route("POST", "/v1/user/verify", r -> {
            String phone = r.field("accounts");
            if (phone == null || !phone.matches("\\d{11}")) {
                return Server.result(2002, "请输入11位手机号");
            }
            s.sendSms(phone, String.format("%06d", random.nextInt(1000000)));
            verified.remove(phone);
            return Server.result(1000, "验证码已发送");
        });

        s.route("POST", "/v1/user/check", r -> {
            String phone = r.field("accounts");
            Server.User u = find(s, phone);
            if (phone == null || u == null || !phone.equals(u.mobile)) {
                return Server.result(2010, "该手机号未注册");
            }
            s.sendSms(phone, String.format("%06d", random.nextInt(1000000)));
            verified.remove(phone);
            return Server.result(1000, "验证码已发送");
        });

        s.route("POST", "/v1/user/mobile/verify", r -> {
            String phone = r.field("mobile"), code = r.field("verifycode");
            if (phone == null || !s.sms.containsKey(phone)) {
                return Server.result(2003, "请先获取验证码");
            }
            if (!s.sms.get(phone).equals(code)) {
                return Server.result(2004, "验证码错误");
            }
            verified.add(phone);
            return Server.result(1000, "验证成功");
        });

        s.route("POST", "/v1/user", r -> {
            String name = r.field("name"), password = r.field("password"), mobile = r.field("mobile");
            String third = r.field("thirdauthorid");
            if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                return Server.result(2005, "用户名或密码不能为空");
            }
            if (find(s, name) != null) {
                return Server.result(2006, "用户名已存在");
            }
            if (mobile == null || !verified.contains(mobile)) {
                return Server.result(2007, "手机号未验证");
            }
            if (find(s, mobile) != null) {
                return Server.result(2008, "手机号已被注册");
            }
            for (Server.User o : s.users()) {
                if (third != null && third.equals(o.thirdauthorid)) {
                    return Server.result(2009, "该QQ已绑定账号");
                }
            }
            Server.User u = new Server.User();
            int next = 100001;
            for (Server.User o : s.users()) {
                next = o.code.matches("\\d{1,9}") ? Math.max(next, Integer.parseInt(o.code) + 1) : next;
            }
            u.code = String.valueOf(next);
            u.name = name;
            u.password = password;
            u.mobile = mobile;
            u.thirdauthorid = third;
            u.imageurl = r.field("imageurl") == null ? "img/head_" + u.code + ".png" : r.field("imageurl");
            s.users().add(u);
            verified.remove(mobile);
            s.sms.remove(mobile);
            Map<String, Object> res = Server.result(1000, "注册成功");
            res.put("code", u.code);
            return res;
        });

        s.route("POST", "/v1/user/resetpassword", r -> {
            String phone = r.field("accounts"), code = r.field("verifycode"), password = r.field("password");
            Server.User u = find(s, phone);
            if (phone == null || u == null || !phone.equals(u.mobile)) {
                return Server.result(2010, "该手机号未注册");
            }
            if (code == null || !code.equals(s.sms.get(phone))) {
                return Server.result(2004, "验证码错误");
            }
            if (password == null || password.isEmpty()) {
                return Server.result(2005, "密码不能为空");
            }
            u.password = password;
            verified.remove(phone);
            s.sms.remove(phone);
            return Server.result(1000, "密码已重置");
        });

        s.route("GET", "/v1/user/third/{openid}", r -> {
            for (Server.User u : s.users()) {
                if (r.param("openid").equals(u.thirdauthorid)) {
                    Map<String, Object> res = Server.result(1000, "成功");
                    res.put("code", u.code);
                    return res;
                }
            }
            return Server.result(2013, "用户未注册");
        });

        s.route("GET", "/v1/user/{code}", r -> {
            Server.User u = s.user(r.param("code"));
            if (u == null) {
                return Server.result(2014, "用户不存在");
            }
            Map<String, Object> res = Server.result(1000, "成功");
            res.put("name", u.name);
            res.put("telephone", u.mobile);
            res.put("imageurl", r.url(u.imageurl));
            return res;
        });

        s.route("POST", "/v1/user/upload", r -> {
            Server.User u = s.user(r.field("code"));
            if (u == null) {
                return Server.result(2014, "用户不存在");
            }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(r.field("filebytes") == null ? "" : r.field("filebytes"));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length < 3 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8) {
                return Server.result(2015, "图片格式错误");
            }
            // Each upload gets a new name, so a client that caches by URL fetches the new picture.
            String name = u.code + "_" + (images.size() + 1) + ".jpg";
            images.put(name, bytes);
            u.imageurl = "img/" + name;
            Map<String, Object> res = Server.result(1000, "上传成功");
            res.put("imageurl", r.url(u.imageurl));
            return res;
        });

        Server.Handler picture = r -> {
            String name = r.param("name");
            if (images.containsKey(name) || !name.endsWith(".png")) {
                return images.get(name);
            }
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.5f, 0.85f);
            for (int i = 0; i < 64 * 64; i++) {
                img.setRGB(i % 64, i / 64, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        };
        s.route("GET", "/img/{name}", picture);
        s.route("GET", "/qq/{name}", picture);
        s.route("GET", "/download/{name}", r -> new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

        s.route("GET", "/v1/gold/{code}", r -> {
            Server.User u = s.user(r.param("code"));
            if (u == null) {
                return Server.result(2014, "用户不存在");
            }
            Map<String, Object> res = Server.result(1000, "成功");
            res.put("gold", u.gold);
            return res;
        });

        s.route("POST", "/football/v1/update", r -> {
            JsonObject latest = Server.data("users").getAsJsonObject("update");
            String version = latest.get("version").getAsString();
            if (!older(r.field("version"), version)) {
                return Server.result(1001, "当前版本为最新版本");
            }
            Map<String, Object> res = Server.result(1000, latest.get("msg").getAsString());
            res.put("version", version);
            res.put("hint", latest.get("hint").getAsString());
            res.put("url", r.url(latest.get("url").getAsString()));
            return res;
        });
    }

    /** The user whose name or mobile is the given account, or null. */
    static Server.User find(Server s, String account) {
        for (Server.User u : s.users()) {
            if (account != null && (account.equals(u.name) || account.equals(u.mobile))) {
                return u;
            }
        }
        return null;
    }

    /** Whether version a (e.g. "1.0.2") is lower than b; a missing or unreadable a is not. */
    private static boolean older(String a, String b) {
        if (a == null || !a.matches("\\d+(\\.\\d+)*")) {
            return false;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }
}
