// The local server: a small stand-in for the office's backend, which can't be had. One JDK HTTP
// server on 127.0.0.1 answers every path the app calls (each module's Api class registers its
// paths), working on the records of stubs/data/*.json, kept in memory. Tests and the start glue
// point the app at it with the "app.server" setting (HostSetting).
package com.telberel.myczproject.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class LocalServer {

    /** A request: its path, its form, query and multipart fields, and its uploaded files. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public static class Upload {
        public String fileName;
        public byte[] bytes;
    }

    /** The answer to a request: a body and its type. */
    public static class Resp {
        final int status;
        final String type;
        final byte[] body;

        public Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One part of the backend: registers its paths and reads its data file. */
    public interface Api {
        void register(LocalServer server);
    }

    private static LocalServer current;

    public static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> crossOrigin = new HashSet<>();
    private final Map<String, Resp> files = new HashMap<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    public final long startMillis = System.currentTimeMillis();

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        for (Api api : new Api[]{new ShellApi(), new DangerApi(), new RealInfoApi(), new WeatherApi(),
                new OfficeApi(), new PatrolApi()}) {
            api.register(this);
        }
        http.start();
    }

    /** Starts a fresh server (new data) on a free port and points the app at it. */
    public static synchronized LocalServer start() throws IOException {
        return start(0);
    }

    public static synchronized LocalServer start(int port) throws IOException {
        if (current != null) {
            current.http.stop(0);
        }
        current = new LocalServer(port);
        System.setProperty("app.server", current.url());
        return current;
    }

    public static LocalServer current() {
        return current;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- for the Api classes ----

    /** Registers a path, without its leading slash (case as the app sends it). */
    public void on(String path, Handler handler) {
        handlers.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** Lets pages of other origins (the app's own files among them) read a path's answers. */
    public void allowCrossOrigin(String path) {
        crossOrigin.add(path.toLowerCase(Locale.ROOT));
    }

    /** Serves bytes under a path (a picture, a document, an upload). */
    public void putFile(String path, String type, byte[] body) {
        files.put(path.toLowerCase(Locale.ROOT).replaceFirst("^/", ""), new Resp(200, type, body));
    }

    /**
     * The data file stubs/data/NAME.json, loaded once. Strings "@Nd", "@Nd HH:mm[:ss]" and "@Nh"
     * become times N days or hours from the server's start. Its "files" object is served: each
     * path maps to {"text": ..., "type": ...} or {"png": "RRGGBB"}.
     */
    public synchronized JsonObject data(String name) {
        JsonObject obj = data.get(name);
        if (obj == null) {
            try {
                File f = new File(System.getProperty("stubs.dir", "stubs"), "data/" + name + ".json");
                obj = resolveTimes(JsonParser.parseString(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            data.put(name, obj);
            if (obj.has("files")) {
                for (Map.Entry<String, JsonElement> e : obj.getAsJsonObject("files").entrySet()) {
                    JsonObject f = e.getValue().getAsJsonObject();
                    if (f.has("png")) {
                        putFile(e.getKey(), "image/png", png(f.get("png").getAsString()));
                    } else {
                        putFile(e.getKey(), f.has("type") ? f.get("type").getAsString() : "text/html; charset=utf-8",
                                f.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        }
        return obj;
    }

    /** {"MsgType":"success","MsgData":[...]} */
    public static JsonObject msg(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgType", "success");
        o.add("MsgData", rows);
        return o;
    }

    /** {"MsgType":"error","MsgData":[]} */
    public static JsonObject fail() {
        JsonObject o = msg(new JsonArray());
        o.addProperty("MsgType", "error");
        return o;
    }

    /** A field of a row as text ("" when absent). */
    public static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Whether a "yyyy-MM-dd[ HH[:mm[:ss]]]" time lies between two such bounds (by text, so both
     *  bounds count; an end given as a day takes in the whole day). */
    public static boolean between(String time, String from, String to) {
        String t = time == null ? "" : time.trim();
        return (from.isEmpty() || t.compareTo(from.trim()) >= 0)
                && (to.isEmpty() || t.compareTo(to.trim()) <= 0 || t.startsWith(to.trim()));
    }

    /** A time "days" days and "hours" hours from the server's start, in the given pattern. */
    public String time(int days, int hours, String pattern) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startMillis);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return new SimpleDateFormat(pattern, Locale.ROOT).format(c.getTime());
    }

    /** The time now, "yyyy-MM-dd HH:mm:ss" (an upload's time). */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static final Pattern REL = Pattern.compile("@(-?\\d+)([dh])(?: (\\d\\d:\\d\\d(?::\\d\\d)?))?");

    private JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), resolveTimes(x.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolveTimes(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL.matcher(e.getAsString());
            if (m.matches()) {
                int n = Integer.parseInt(m.group(1));
                if (m.group(2).equals("h")) {
                    return new JsonPrimitive(time(0, n, "yyyy-MM-dd HH:00:00"));
                }
                String day = time(n, 0, "yyyy-MM-dd");
                return new JsonPrimitive(m.group(3) == null ? day : day + " " + m.group(3));
            }
        }
        return e;
    }

    /** A 32x32 PNG of one colour. */
    public static byte[] png(String rgb) {
        int w = 32;
        byte[] raw = new byte[w * (1 + w * 3)];
        int r = Integer.parseInt(rgb.substring(0, 2), 16), g = Integer.parseInt(rgb.substring(2, 4), 16),
                b = Integer.parseInt(rgb.substring(4, 6), 16);
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = body.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(body, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = parse(ex);
            if (crossOrigin.contains(req.path.toLowerCase(Locale.ROOT))) {
                ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
            }
            Handler h = handlers.get(req.path.toLowerCase(Locale.ROOT));
            if (h != null) {
                Object out = h.handle(req);
                resp = out instanceof Resp ? (Resp) out
                        : new Resp(200, "application/json; charset=utf-8",
                        (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8));
            } else {
                Resp f = files.get(req.path.toLowerCase(Locale.ROOT));
                resp = f != null ? f : new Resp(404, "text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        if (resp.body.length > 0) {
            ex.getResponseBody().write(resp.body);
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        // "a//b" is "a/b", as web servers take it
        req.path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/+", "").replaceAll("/{2,}", "/");
        form(ex.getRequestURI().getRawQuery(), req);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    private static void form(String s, Req req) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            req.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                Upload u = new Upload();
                u.fileName = file.group(1);
                u.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                req.files.put(name.group(1), u);
            } else {
                req.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java ... LocalServer [port] */
    public static void main(String[] args) throws Exception {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("local server: " + s.url());
    }
}
