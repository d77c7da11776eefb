// Part of a small stand-in for the app's backend server, which can't be had: one request as the
// handlers see it (path variables, query and form parameters, headers, the body).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {

    public String method, path;
    private final HttpExchange ex;
    private final Map<String, String> vars;
    private final Map<String, String> params = new HashMap<>();
    private final String body;
    private JsonObject json;

    Req(HttpExchange ex, Map<String, String> vars) throws IOException {
        this.ex = ex;
        this.vars = vars;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        String ct = header("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
        parse(ex.getRequestURI().getRawQuery()); // the query wins over a form field of the same name
    }

    private void parse(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** The path variable, else the query parameter, else the form field; null if none. */
    public String param(String name) {
        return vars.containsKey(name) ? vars.get(name) : params.get(name);
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public String body() {
        return body;
    }

    public JsonObject json() {
        if (json == null) {
            try {
                JsonElement e = JsonParser.parseString(body);
                json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                json = new JsonObject();
            }
        }
        return json;
    }

    /** A JSON body field as text (numbers too), or null when absent or null. */
    public String field(String name) {
        JsonElement e = json().get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** p as an absolute URL on this server (as the app addressed it) unless it already is one. */
    public String url(String p) {
        if (p == null || p.isEmpty() || p.startsWith("http://") || p.startsWith("https://")) {
            return p;
        }
        String host = header("Host") == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : header("Host");
        return "http://" + host + (p.startsWith("/") ? p : "/" + p);
    }
}
