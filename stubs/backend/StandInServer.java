// Stand-in for the app's backend server, which can't be had here: a small working replacement.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's backend: an HTTP server on 127.0.0.1 answering POST /api/ROUTE (the
 * paths of model/ApiService) from an in-memory {@link Store}, and GET /files/NAME for uploads.
 *
 * <p>Every answer is JSON: {"code":20000,"msg":M,"message":M,"data":D} on success, and
 * {"code":C,"msg":M,"message":M,"data":null} when a handler throws {@link Fail} (HTTP 200 both,
 * as the screens read the code from the body). An unknown route answers HTTP 404 with code 404.
 *
 * <p>Adding an area: write class backend.NAME with {@code public static void register(StandInServer s)}
 * calling {@link #route(String, Route)} for each endpoint, and optionally a seed file
 * stubs/backend/seed-NAME.json whose collections are joined to seed.json's. If NAME is not yet
 * in {@link #AREAS}, add it there (the one list of areas).
 */
public final class StandInServer {
    /**
     * The areas, each a class backend.NAME with static register(StandInServer). A name with no
     * such class is skipped.
     */
    static final String[] AREAS = {"Accounts", "Common", "Social", "Home", "Wines", "Media", "Brands", "Find", "Search", "Center"};

    /** Largest request body taken, in bytes. */
    static final int MAX_BODY = 50 * 1024 * 1024;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]*");

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Object lock = new Object();
    private final Store store;
    private final File filesDir;
    private final AtomicInteger uploadCount = new AtomicInteger();
    private HttpServer http;
    private ExecutorService executor;

    private StandInServer(Store store, File filesDir) {
        this.store = store;
        this.filesDir = filesDir;
    }

    /** Starts a server with a fresh seeded store on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(Store.seeded(AREAS),
                Files.createTempDirectory("standin-files").toFile());
        for (String area : AREAS) registerArea(s, area);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    private static void registerArea(StandInServer s, String area) {
        Class<?> c;
        try {
            c = Class.forName("backend." + area);
        } catch (ClassNotFoundException e) {
            return; // no such area
        }
        try {
            Method m = c.getDeclaredMethod("register", StandInServer.class);
            if (!Modifier.isStatic(m.getModifiers())) throw new NoSuchMethodException("register is not static");
            m.setAccessible(true);
            m.invoke(null, s);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("backend." + area + " needs static void register(StandInServer): " + e, e);
        }
    }

    /** Adds an endpoint; route like "user/Profile/getCode" (trimmed). Refuses a duplicate. */
    public void route(String route, Route handler) {
        String r = normalise(route);
        if (routes.containsKey(r)) throw new IllegalStateException("Route registered twice: " + r);
        routes.put(r, handler);
    }

    /** The registered routes, sorted. */
    public Set<String> routeNames() {
        return Collections.unmodifiableSet(new TreeSet<>(routes.keySet()));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/api/", the base URL for the app's Retrofit. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The absolute URL at which an uploaded file of that name is served. */
    public String fileUrl(String name) {
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    /** The state, for tests that look into it; hold {@link #lock()} while touching it. */
    public Store store() {
        return store;
    }

    /** The lock every handler runs under. */
    public Object lock() {
        return lock;
    }

    /** The last SMS code made for that mobile (used or not), or null: the test's view of the SMS. */
    public String lastCode(String mobile) {
        synchronized (lock) {
            return Accounts.lastCode(store, mobile);
        }
    }

    /** Stops the server and deletes the uploaded files. */
    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        File[] files = filesDir.listFiles();
        if (files != null) for (File f : files) f.delete();
        filesDir.delete();
    }

    /** Starts a server for a person: port from args[0], default 8080. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final StandInServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in backend at " + s.baseUrl() + " (" + s.routes.size() + " routes; SMS codes are printed here)");
    }

    // ---- request handling --------------------------------------------------------------------

    static String normalise(String route) {
        String r = route.trim();
        while (r.startsWith("/")) r = r.substring(1).trim();
        while (r.endsWith("/")) r = r.substring(0, r.length() - 1).trim();
        return r;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/api/")) {
                api(ex, normalise(path.substring("/api/".length())));
            } else {
                send(ex, 404, failure(404, "Not found: " + path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, failure(500, "Stand-in server error: " + e));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route) throws Exception {
        byte[] body = readBody(ex.getRequestBody());
        if (body == null) {
            send(ex, 413, failure(413, "Request body over " + MAX_BODY + " bytes"));
            return;
        }
        Route handler = routes.get(route);
        if (handler == null) {
            send(ex, 404, failure(404, "No such route: " + route));
            return;
        }
        Map<String, List<String>> params = new LinkedHashMap<>();
        JsonElement json = null;
        List<Req.Upload> uploads = new ArrayList<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        try {
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if (lower.startsWith("multipart/")) {
                String boundary = Multipart.boundary(type);
                if (boundary == null) throw new Fail("Malformed multipart body: no boundary");
                for (Multipart.Part p : Multipart.parse(body, boundary)) {
                    if (p.fileName == null) add(params, p.name, p.text());
                    else uploads.add(save(p));
                }
            } else if (lower.contains("json") || (!lower.contains("form") && looksLikeJson(body))) {
                json = parseJson(body);
                if (json != null && json.isJsonObject()) { // its plain top-level values serve as fields too
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive() && !params.containsKey(e.getKey())) {
                            add(params, e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        } catch (Fail f) {
            send(ex, 200, failure(f.code, f.getMessage()));
            return;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        String answer;
        synchronized (lock) {
            Req req = new Req(route, params, headers, json, uploads, store);
            try {
                Object data = handler.handle(req);
                JsonObject ok = new JsonObject();
                ok.addProperty("code", 20000);
                ok.addProperty("msg", req.successMessage());
                ok.addProperty("message", req.successMessage());
                ok.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
                answer = GSON.toJson(ok);
            } catch (Fail f) {
                answer = failure(f.code, f.getMessage());
            }
        }
        send(ex, 200, answer);
    }

    private static String failure(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        o.addProperty("message", message);
        o.add("data", JsonNull.INSTANCE);
        return GSON.toJson(o);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The whole body, or null when it is over MAX_BODY. */
    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) return null;
        }
        return out.toByteArray();
    }

    /** Adds the fields of an application/x-www-form-urlencoded text (UTF-8) to params. */
    static void parseForm(String form, Map<String, List<String>> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                add(params, URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException e) {
                throw new Fail("Malformed form field: " + pair);
            }
        }
    }

    private static void add(Map<String, List<String>> params, String name, String value) {
        List<String> values = params.get(name);
        if (values == null) params.put(name, values = new ArrayList<>());
        values.add(value);
    }

    private static boolean looksLikeJson(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        return s.startsWith("{") || s.startsWith("[");
    }

    private static JsonElement parseJson(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return null;
        try {
            return new JsonParser().parse(s);
        } catch (JsonParseException e) {
            throw new Fail("Malformed JSON body");
        }
    }

    // ---- uploaded files ----------------------------------------------------------------------

    private Req.Upload save(Multipart.Part p) throws IOException {
        String ext = "";
        int dot = p.fileName.lastIndexOf('.');
        if (dot >= 0 && p.fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,8}")) ext = p.fileName.substring(dot);
        String name = "u" + uploadCount.incrementAndGet() + "_" + Store.randomString(8) + ext.toLowerCase();
        File f = new File(filesDir, name);
        Files.write(f.toPath(), p.data);
        return new Req.Upload(p.name, p.fileName, p.contentType, f, fileUrl(name));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(filesDir, name);
        if (!FILE_NAME.matcher(name).matches() || name.contains("..") || !f.isFile()) {
            send(ex, 404, failure(404, "No such file: " + name));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }
}
