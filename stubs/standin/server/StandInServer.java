// Stand-in for the app's REST backend (and the pay, patch, update and agreement URLs it names), JDK HttpServer + Gson.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.*;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    /** Private half of src/main/assets/public_key.pem (PKCS#8, base64). */
    static final String PRIVATE_KEY =
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDJg3fkgzMwZb5IRFahc2xOkwsFNxNfFn+RCcj/B9OJPAh0AtBE"
            + "/yxjg8zcgZlLKHPuzZ1nu8sw59Pg3+VcyXLez4/20cj5duFYT1+ZiOkq1Fo9/8N/nESEOqjIuUZAh5iQy54Ow5+ASHkavEqDMTUL"
            + "BgC0CvPNAlj7qQRRxO4H5JQyx4XwCzSnrjs1oDvbVZnrt8Hf8Oy12XRNrz4C3iiTQeeQPt5guRTKPKKoD0Y/+Algsgb65uS+6QL9"
            + "u4gt541eMEWtSJ7q55GJqzze/AFfojXjzGWxBKjWt0hPTPwnobwztBWs3+a3ACAUvUBxX8STiQLdlt+M01FSwZnhaKHpAgMBAAEC"
            + "ggEAAU5XktTR2lyycsP0nsfBejHkRqSgfMOH0KAUXCjIE3He6SeSg3v25O83/u7dGDpbI/9Tp5Y1PywleKXi1erdUnncaEBcUdeW"
            + "Js0e5L8ZKcSmEBROB0/zNrstmF1xCd6HG9sh+10DteBiXoy9W+PQAPIJQ6F1iozbGEh0ZXZGB6mN5aN5FKOIn4jY22umWxOWRJk7"
            + "sZ04h9i4tpwolZnzp35ic8zsdeOPNBjzxOFSPsHwMTiy+QeQSgTvDR2AY3U82JKEfm9swtnxjeBWAhiM0gdV3xDY6TAXPBVT8AYJ"
            + "jKvvmKDjsGlRpwGciIjiuWAh5GiSQ5j17gbAf6SvdSPLvQKBgQDjNA4RwAjHuKxFTgn6EY25YvBVwZL5QoRKrlNpJWlYJ99FlcsY"
            + "HynKvI1y6V7VrqOM/GbtUmG3JLYgNfNbOTk3TLWNzFL5YyfqBttaEDqq8HFdcsCRJy/m55y+9c2W0PIGbTtIy4T2RA5vPciC66Nt"
            + "KXXL6HettRz68Ghm2jGpJQKBgQDjDd7XHWhGnt2P4sLXbLJsjUxxySKlz7I+qwm/As1oos+ayPRLkUF7+8+DBQA5EjLqSiQbx9bN"
            + "uM1wFfORe09glFlg93Wag9u8ttycyLFqk9ytaFNqcNFWsqT+95KjcTbbQUg923lWaXFw3VVRoYv2p7lOqaXiJHKrILFvZ37EdQKB"
            + "gAW+ljB6s34hPDHQZE4vTW8Hgl4Ys9ebh+6/c5pv+Lbi4zFGNUlZ2Fuo4saqAdzTOo1hAFU1xQS1Z+luk8WVr82nIdwA84QcrrCr"
            + "Fba0PFeAFs2vDhFddUeYSY1Gd7k9dTEWZ+5SPv1fASJs5Hny7UHgT3slWIlKz/3EQE+BasoFAoGAapJzGxMhg6xDoKq1+3l4kf0M"
            + "eYgH7D39ku6jB3XgRhHNUgCqseF/FBvQfdXWEfOZ1GBybFuzViI8wzR6e7meO13GSf48xAbKF9zY1fpZVAYNGZOTO62yhHgbe9Vm"
            + "jbKxJd6Rcv9WB5o8ddZdmpAx6tc04lg8lVW4QNx6jCjO1pUCgYEApKzo4vl2FbsJ/naXUzKOO+Dy0DppjxFGqZHcVmbybpWi1DF0"
            + "DAnaplDFVoXUGU1NLt7BNUa1YvlCUHrtFZEp5f+rqVqdbSf/3647tC7v7eIl9H+iYUEOr+MW1F9CVHdZPBBakpjBo6Fk1rflesNU"
            + "LKDmgFDd4qvaL7g6KzFmrjE=";

    /** The loopback address it listens on (-Dstandin.ip, the one the test JVM's hosts file names). */
    static final String ADDRESS = System.getProperty("standin.ip", "127.0.0.1");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An error answered as {"message": ...} with the given status. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }
    /** A non-JSON answer (files, pages). */
    static class Raw {
        final byte[] body; final String type;
        Raw(byte[] body, String type) { this.body = body; this.type = type; }
    }
    static class Part { String filename; byte[] data; }

    /** One request: path, query + form/multipart fields, file parts, raw body. */
    static class Call {
        String path;
        byte[] body;
        final Map<String, List<String>> p = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        void add(String k, String v) { p.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
        boolean has(String k) { return s(k) != null; }
        String s(String k) { List<String> l = p.get(k); return l == null ? null : l.get(0); }
        String s(String k, String def) { String v = s(k); return v == null ? def : v; }
        String need(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(400, "参数错误：缺少" + k);
            return v.trim();
        }
        long l(String k) { String v = s(k); return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v.trim()); }
        double d(String k) { String v = s(k); return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.trim()); }
        /** A list sent as k[0]=..&k[1]=.., k[]=.., repeated k, or comma-separated. */
        List<Long> ids(String k) {
            List<Long> r = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : p.entrySet())
                if (e.getKey().equals(k) || e.getKey().matches(java.util.regex.Pattern.quote(k) + "\\[\\d*]"))
                    for (String v : e.getValue()) for (String x : v.split(",")) if (!x.trim().isEmpty()) r.add(Long.parseLong(x.trim()));
            return r;
        }
        /** Every file part whose name starts with the prefix, in order. */
        List<Part> parts(String prefix) {
            List<Part> r = new ArrayList<>();
            for (Map.Entry<String, Part> e : files.entrySet()) if (e.getKey().startsWith(prefix)) r.add(e.getValue());
            return r;
        }
    }

    final Store store = new Store();
    final Api api = new Api(store);
    private HttpServer http;
    private HttpsServer https;

    public static StandInServer start(int httpPort) throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress(ADDRESS, httpPort), 0);
        s.serve(s.http);
        s.store.base = "http://" + ADDRESS + ":" + s.port() + "/";
        s.store.seed();
        return s;
    }

    /** Also answers over HTTPS (same handler tree) with the key in the given keystore; returns the bound port. */
    public int startHttps(int port, String keystore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, password.toCharArray()); }
        // The JDK's own TLS, not a provider a test host may have put first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(ADDRESS, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(https);
        return https.getAddress().getPort();
    }

    private void serve(HttpServer server) {
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return store.base; }
    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 3) System.out.println("https on port " + s.startHttps(Integer.parseInt(args[1]), args[2], args[3]));
        System.out.println("stand-in server at " + s.baseUrl() + " (API base " + s.baseUrl() + "api/)");
    }

    static String decrypt(String b64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(b64.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(400, "参数错误");
        }
    }

    /** Requests being answered, and when the last one ended (for tests that wait for the app to settle). */
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastAnswered;

    /** No request in hand, and none answered for the given milliseconds. */
    public boolean quietFor(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    private void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswered = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            Call c = parse(ex);
            synchronized (store) { out = api.route(c); }
            if (out == null) throw new Fail(404, "接口不存在");
        } catch (Fail f) {
            code = f.code;
            out = Store.m("message", f.getMessage());
        } catch (NumberFormatException | com.google.gson.JsonParseException | IllegalStateException e) {
            code = 400;
            out = Store.m("message", "参数错误");
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Store.m("message", "服务器错误");
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(code, raw.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(raw.body); }
    }

    private static Call parse(HttpExchange ex) throws IOException {
        Call c = new Call();
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        c.path = path.startsWith("api/") ? path.substring(4) : path;
        form(c, ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) { c.body = in.readAllBytes(); }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || c.body.length == 0) return c;
        if (type.startsWith("multipart/form-data")) multipart(c, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (type.startsWith("application/x-www-form-urlencoded")) form(c, new String(c.body, StandardCharsets.UTF_8));
        return c;
    }

    private static void form(Call c, String q) throws UnsupportedEncodingException {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            c.add(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void multipart(Call c, String boundary) {
        byte[] b = c.body, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2, next = indexOf(b, delim, start);
            if (next < 0) break;
            int h = indexOf(b, sep, start);
            if (h > 0 && h < next) {
                String head = new String(b, start, h - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, h + 4, next - 2);
                String name = head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    Part p = new Part();
                    p.filename = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    p.data = data;
                    c.files.put(name, p);
                } else c.add(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }
}
