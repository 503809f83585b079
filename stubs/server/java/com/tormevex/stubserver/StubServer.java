/*
 * Stand-in for the app's servers (api.example, media.example, files.example), which can't be had.
 * One plain JDK HTTP server on 127.0.0.1 that takes requests in proxy form: the app keeps the URLs
 * it names and reaches this server through http.proxyHost/http.proxyPort. It dispatches on the
 * request's `h` parameter and answers from the data files in stubs/server/data/*.json (tables of
 * rows and a spec per handler: list, one, count, insert, update, delete, raw, custom), filtering and
 * paging by the request's parameters and keeping what is posted. Requests without `h` are served
 * from stubs/server/files/; a POST to /filesystem/file.s stores the uploaded file.
 */
package com.tormevex.stubserver;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class StubServer {

    /** A handler whose answer no data-file op gives. */
    public interface Handler {
        String handle(String handler, Map<String, String> params, StubServer server);
    }

    /**
     * Whole numbers from the data files come back as Long and others as Double, and null fields
     * are still written into answers.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final File root;
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Map<String, Object>> handlers = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    public StubServer(File root) throws IOException {
        this.root = root;
        File[] files = new File(root, "data").listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) files = new File[0];
        java.util.Arrays.sort(files);
        for (File f : files) {
            Map<String, Object> data = GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
            Map<String, List<Map<String, Object>>> t = (Map) data.get("tables");
            // Tables of the same name in several files are joined in file-name order, while a
            // later file's handler spec replaces an earlier one.
            if (t != null) for (Map.Entry<String, List<Map<String, Object>>> e : t.entrySet())
                tables.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).addAll(e.getValue());
            Map<String, Map<String, Object>> h = (Map) data.get("handlers");
            if (h != null) handlers.putAll(h);
        }
    }

    /** Starts on 127.0.0.1 with the data under stubs/server and points Java's HTTP proxy at it. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(new File(System.getProperty("stubserver.root", "stubs/server")));
        s.listen(0);
        return s;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        // These properties are JVM-wide, so later plain HTTP connections that honour them keep
        // coming here; stop does not clear them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live rows of a table (created empty when absent). */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Handler names (or paths) received, in order. */
    public List<String> requests() {
        return requests;
    }

    /** Runs the main looper until cond holds or 5 seconds pass; answers cond's last value. */
    public static boolean idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            // Body values are read after the query string, so a key in both takes the body's
            // value.
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            String h = params.get("h");
            String path = ex.getRequestURI().getPath();
            if (h == null) {
                requests.add(path);
                if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/filesystem/file.s")) {
                    send(ex, 200, upload(contentType, body, params));
                } else {
                    serveFile(ex, path);
                }
                return;
            }
            requests.add(h);
            Map<String, Object> spec = handlers.get(h);
            if (spec == null) {
                send(ex, 404, "{\"result\":\"error\",\"msg\":\"unknown handler " + h + "\"}");
                return;
            }
            send(ex, 200, answer(h, spec, params));
        } catch (Exception e) {
            send(ex, 500, "{\"result\":\"error\",\"msg\":" + GSON.toJson(String.valueOf(e)) + "}");
        }
    }

    private synchronized String answer(String h, Map<String, Object> spec, Map<String, String> params) throws Exception {
        String op = String.valueOf(spec.get("op"));
        Map<String, Object> out = new LinkedHashMap<>();
        // A spec without a table gives null rows, so every op but raw and custom then throws and
        // the request gets a 500.
        List<Map<String, Object>> rows = spec.get("table") == null ? null : table((String) spec.get("table"));
        switch (op) {
            case "list": {
                List<Map<String, Object>> found = select(rows, spec, params);
                Object page = spec.get("page") == null ? null : params.get((String) spec.get("page"));
                if (page != null && spec.get("size") != null) {
                    int size = ((Number) spec.get("size")).intValue();
                    int base = spec.get("pageBase") == null ? 1 : ((Number) spec.get("pageBase")).intValue();
                    // Example: page 3, size 10, base 1 gives rows 20 to 29; a page below base
                    // clamps to the first page.
                    int from = Math.max(0, (Integer.parseInt(page.toString()) - base) * size);
                    found = from >= found.size() ? new ArrayList<>() : found.subList(from, Math.min(found.size(), from + size));
                }
                out.put(key(spec, "datas"), found);
                break;
            }
            case "one": {
                List<Map<String, Object>> found = select(rows, spec, params);
                out.put(key(spec, "data"), found.isEmpty() ? null : found.get(0));
                break;
            }
            case "count":
                out.put(key(spec, "count"), select(rows, spec, params).size());
                break;
            case "insert": {
                Map<String, Object> row = new LinkedHashMap<>(params);
                row.remove("h");
                if (!row.containsKey("id")) row.put("id", nextId(rows));
                rows.add(row);
                out.put("result", "ok");
                out.put(key(spec, "data"), row);
                break;
            }
            case "update": {
                List<Map<String, Object>> found = select(rows, spec, params);
                for (Map<String, Object> row : found) {
                    Object incr = spec.get("incr");
                    if (incr != null) {
                        Object v = row.get(incr);
                        // The incr field counts up by one from its number, or from 0 when absent;
                        // a non-numeric text value makes the request fail.
                        row.put((String) incr, (v instanceof Number ? ((Number) v).longValue() : v == null ? 0 : Long.parseLong(v.toString())) + 1);
                    }
                    Map<String, String> set = (Map) spec.get("set");
                    if (set != null) for (Map.Entry<String, String> e : set.entrySet()) row.put(e.getKey(), params.get(e.getValue()));
                }
                out.put("result", found.isEmpty() ? "error" : "ok");
                out.put(key(spec, "data"), found.isEmpty() ? null : found.get(0));
                break;
            }
            case "delete": {
                List<Map<String, Object>> found = select(rows, spec, params);
                rows.removeAll(found);
                out.put("result", "ok");
                out.put(key(spec, "count"), found.size());
                break;
            }
            case "raw":
                out.putAll((Map) spec.get("raw"));
                break;
            case "custom":
                return ((Handler) Class.forName((String) spec.get("class")).getDeclaredConstructor().newInstance())
                        .handle(h, params, this);
            default:
                throw new IllegalStateException("unknown op " + op);
        }
        if (spec.get("extra") != null) out.putAll((Map) spec.get("extra"));
        return GSON.toJson(out);
    }

    private static String key(Map<String, Object> spec, String def) {
        return spec.get("wrap") == null ? def : (String) spec.get("wrap");
    }

    private static List<Map<String, Object>> select(List<Map<String, Object>> rows, Map<String, Object> spec, Map<String, String> params) {
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, String> match = (Map) spec.get("match");
        Map<String, List<String>> search = (Map) spec.get("search");
        for (Map<String, Object> row : rows) {
            boolean ok = true;
            if (match != null) for (Map.Entry<String, String> m : match.entrySet()) {
                String want = params.get(m.getKey());
                // A match key absent from the request does not filter, so a request with none of
                // them matches every row.
                if (want != null && !want.equals(text(row.get(m.getValue())))) ok = false;
            }
            if (search != null) for (Map.Entry<String, List<String>> s : search.entrySet()) {
                String want = params.get(s.getKey());
                if (want == null) continue;
                boolean any = false;
                for (String field : s.getValue())
                    any |= text(row.get(field)).toLowerCase().contains(want.toLowerCase());
                ok &= any;
            }
            if (ok) found.add(row);
        }
        return found;
    }

    static String text(Object v) {
        // Whole Doubles print without a fraction, so an id read as 5.0 compares equal to the text
        // 5.
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? "" : String.valueOf(v);
    }

    private static Object nextId(List<Map<String, Object>> rows) {
        long max = 0;
        boolean numeric = !rows.isEmpty() && rows.get(0).get("id") instanceof Number;
        for (Map<String, Object> r : rows) {
            try {
                max = Math.max(max, Long.parseLong(text(r.get("id"))));
            } catch (NumberFormatException ignored) {
            }
        }
        return numeric ? (Object) (max + 1) : String.valueOf(max + 1);
    }

    private String upload(String contentType, byte[] body, Map<String, String> params) {
        String name = params.getOrDefault("name", "upload-" + (uploads.size() + 1));
        byte[] data = body;
        int b = contentType.indexOf("boundary=");
        if (b >= 0) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int fn = text.indexOf("filename=\"");
            if (fn >= 0) name = text.substring(fn + 10, text.indexOf('"', fn + 10));
            // Without a filename the data starts after the first blank line of the body, and
            // without a closing boundary it runs to the body's end.
            int start = text.indexOf("\r\n\r\n", Math.max(fn, 0)) + 4;
            int end = text.indexOf("\r\n--" + contentType.substring(b + 9).replace("\"", ""), start);
            data = java.util.Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
        }
        String path = "uploads/" + System.nanoTime() + "-" + new File(name).getName();
        synchronized (this) {
            uploads.put(path, data);
        }
        return "{\"result\":\"ok\",\"url\":\"http://files.example/" + path + "\",\"path\":\"" + path + "\"}";
    }

    /** Bytes of a file uploaded under this path (as the upload answered it), or null. */
    public synchronized byte[] uploaded(String path) {
        return uploads.get(path);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        byte[] data;
        synchronized (this) {
            data = uploads.get(rel);
        }
        File f = new File(root, "files/" + rel);
        if (data == null && !rel.contains("..") && f.isFile()) data = Files.readAllBytes(f.toPath());
        if (data == null) {
            send(ex, 404, "not found");
            return;
        }
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
