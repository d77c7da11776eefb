// A small stand-in for the app's backend server, which can't be had: one HTTP port serving both the
// UC paths (/v1/user/...) and the BALL paths (/v1/...), its state in memory, starting from the JSON
// files in stubs/server/data/ (read relative to the working directory, the project root).
// Start: java -cp <classes>:<gson jar> stubserver.Server [port]   (default port 8080)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Server {
    /** The partner code the backend knows the app by (header cfadata-partner). */
    static final String PARTNER = "tongdaobocai";

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static class User {
        public String code, name, mobile, password, thirdauthorid, imageurl;
        public int gold;
    }

    private static final Map<String, JsonObject> DATA = new ConcurrentHashMap<>();
    private static final Pattern RESULTCODE = Pattern.compile("\"resultcode\":(-?\\d+)");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Object[]> routes = new ArrayList<>(); // {method, segments, handler}
    private final List<User> users = new CopyOnWriteArrayList<>();
    /** The SMS gateway's stand-in: phone -> the last code "sent" (also printed to the console). */
    public final Map<String, String> sms = new ConcurrentHashMap<>();
    /** Ticket payment orders as made (ShopApi): orderid, productId, count, money, usercode, status, channel. */
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();

    private Server(HttpServer http) {
        this.http = http;
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on http://127.0.0.1:" + s.port() + "/ (Ctrl-C stops it)");
    }

    public static Server start(int port) throws IOException {
        Server s = new Server(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        for (User u : new Gson().fromJson(data("users").get("users"), User[].class)) {
            s.users.add(u);
        }
        AccountApi.register(s);
        NewsApi.register(s);
        ShopApi.register(s);
        QuizApi.register(s);
        RecommendApi.register(s);
        ScoreApi.register(s);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void route(String method, String pattern, Handler h) {
        routes.add(new Object[]{method, pattern.substring(1).split("/"), h});
    }

    public static JsonObject data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            try {
                String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/" + n + ".json")), StandardCharsets.UTF_8);
                return JsonParser.parseString(json).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read stubs/server/data/" + n + ".json", e);
            }
        });
    }

    public User user(String code) {
        for (User u : users) {
            if (u.code.equals(code)) {
                return u;
            }
        }
        return null;
    }

    public List<User> users() {
        return users;
    }

    public static Map<String, Object> result(int resultcode, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultcode", resultcode);
        m.put("msg", msg);
        return m;
    }

    /** Prints the code where the person running the server sees it, as the SMS gateway would send it. */
    public void sendSms(String phone, String code) {
        sms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        String[] segs = path.substring(1).split("/");
        Object[] best = null;
        Map<String, String> vars = null;
        int bestLiterals = -1;
        for (Object[] rt : routes) {
            String[] p = (String[]) rt[1];
            if (!rt[0].equals(method) || p.length != segs.length) {
                continue;
            }
            Map<String, String> v = new HashMap<>();
            int literals = 0;
            boolean ok = true;
            for (int i = 0; i < p.length && ok; i++) {
                if (p[i].startsWith("{") && p[i].endsWith("}")) {
                    v.put(p[i].substring(1, p[i].length() - 1), segs[i]);
                } else {
                    ok = p[i].equals(segs[i]);
                    literals++;
                }
            }
            if (ok && literals > bestLiterals) {
                best = rt;
                vars = v;
                bestLiterals = literals;
            }
        }
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8", log;
        try {
            // The app names its partner in every API call; an unknown partner is refused.
            String partner = ex.getRequestHeaders().getFirst("cfadata-partner");
            Object res = partner != null && !PARTNER.equals(partner) ? result(4001, "合作方不存在")
                    : best == null ? null : ((Handler) best[2]).handle(new Req(ex, vars));
            if (res == null) {
                status = 404;
                out = new byte[0];
                log = "404";
            } else if (res instanceof byte[]) {
                out = (byte[]) res;
                type = out.length > 3 && out[1] == 'P' && out[2] == 'N' && out[3] == 'G' ? "image/png" : "image/jpeg";
                log = type;
            } else {
                String s = res instanceof String ? (String) res : new GsonBuilder().disableHtmlEscaping().create().toJson(res);
                out = s.getBytes(StandardCharsets.UTF_8);
                Matcher m = RESULTCODE.matcher(s);
                log = m.find() ? m.group(1) : "-";
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
            log = "500 " + e;
        }
        System.out.println(method + " " + path + " " + log);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
