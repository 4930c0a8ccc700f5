// Stand-in for the app's backend and resource hosts (not the real service): a small working server on loopback.
package ren.qiutu.app;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Serves, on 127.0.0.1, what the app asks of its hosts (ApiClient sends them here through the
 * ybty.server property): GET /notice, POST /sync, GET /user/loginByQQ, GET /video/getParseJs, and
 * the files the app downloads (placeholders from stubs/server/files). Data comes from
 * stubs/server/data; users and synced records are kept in memory while the server runs.
 */
public class StubServer {
    /** At most this many new records are taken per sync request; the app posts again until synced. */
    static final int SYNC_BATCH_LIMIT = 20;
    private static final File ROOT = new File(System.getProperty("user.dir"), "stubs/server");
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static StubServer instance;

    private final Map<String, JsonObject> usersByOpenid = new HashMap<>();
    /** Per token (the user's, or "" without login): record key -> the record as it was taken. */
    private final Map<String, Map<String, JsonObject>> recordsByToken = new HashMap<>();

    /**
     * Each Robolectric sandbox has its own copy of this class, so the app is pointed at the calling
     * sandbox's server on every call, not only when it starts.
     */
    public static synchronized void startOnLoopback() {
        if (server != null) {
            System.setProperty(ApiClient.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not bind", e);
        }
        instance = new StubServer();
        server.createContext("/", exchange -> instance.handle(exchange));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        // Started from a daemon thread, so the server's own threads never keep the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty(ApiClient.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Proxied requests carry an absolute URI; both forms have the path the app asked for.
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("GET") && path.equals("/notice")) {
                sendJson(exchange, 200, currentNotice());
            } else if (method.equals("POST") && path.equals("/sync")) {
                try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                    sendJson(exchange, 200, sync(query.getOrDefault("token", ""), JsonParser.parseReader(body).getAsJsonObject()));
                }
            } else if (method.equals("GET") && path.equals("/user/loginByQQ")) {
                if (query.get("openid") == null || query.get("openid").isEmpty()) {
                    sendText(exchange, 400, "缺少 openid");
                } else {
                    sendJson(exchange, 200, loginByQq(query));
                }
            } else if (method.equals("GET") && path.equals("/video/getParseJs")) {
                sendJson(exchange, 200, parseCode(query.get("videoId")));
            } else if (method.equals("GET") && placeholderFor(path) != null) {
                sendFile(exchange, placeholderFor(path));
            } else {
                sendText(exchange, 404, "没有这个地址：" + path);
            }
        } catch (RuntimeException e) {
            sendText(exchange, 400, "请求有误：" + e.getMessage());
        }
    }

    /** The latest published notice that is in force today, or a NULL notice. */
    private JsonObject currentNotice() throws IOException {
        String today = LocalDate.now().toString();
        JsonObject current = null;
        for (JsonElement element : readJson("notices.json").getAsJsonArray()) {
            JsonObject notice = element.getAsJsonObject();
            boolean inForce = notice.get("published").getAsString().compareTo(today) <= 0
                    && notice.get("expires").getAsString().compareTo(today) >= 0;
            if (inForce && (current == null
                    || notice.get("published").getAsString().compareTo(current.get("published").getAsString()) > 0)) {
                current = notice;
            }
        }
        if (current == null) {
            current = new JsonObject();
            current.addProperty("type", "NULL");
        }
        return current;
    }

    /**
     * Takes the posted records it does not hold yet (a record is its action and creation time),
     * at most SYNC_BATCH_LIMIT, stamps their sync time and answers them with their ids (creation
     * times). synced is true once every posted record is held.
     */
    private synchronized JsonObject sync(String token, JsonObject batch) {
        Map<String, JsonObject> held = recordsByToken.computeIfAbsent(token, key -> new LinkedHashMap<>());
        JsonArray takenIds = new JsonArray();
        JsonArray taken = new JsonArray();
        boolean synced = true;
        JsonArray posted = batch.has("records") ? batch.getAsJsonArray("records") : new JsonArray();
        for (JsonElement element : posted) {
            JsonObject record = element.getAsJsonObject();
            String key = record.get("movesId").getAsInt() + "@" + record.get("createTime").getAsLong();
            if (held.containsKey(key)) {
                continue;
            }
            if (taken.size() == SYNC_BATCH_LIMIT) {
                synced = false;
                continue;
            }
            record.addProperty("syncTime", System.currentTimeMillis());
            held.put(key, record);
            takenIds.add(record.get("createTime").getAsLong());
            taken.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("recordIds", takenIds);
        answer.add("records", taken);
        answer.addProperty("synced", synced);
        return answer;
    }

    /** How many records the running server holds for a token ("" without login). */
    static int heldRecordCount(String token) {
        synchronized (instance) {
            Map<String, JsonObject> held = instance.recordsByToken.get(token);
            return held == null ? 0 : held.size();
        }
    }

    /** Finds the user by openid, or creates one with a new token; a sign-in's name and avatar replace the stored ones. */
    private synchronized JsonObject loginByQq(Map<String, String> query) {
        JsonObject user = usersByOpenid.get(query.get("openid"));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("token", UUID.randomUUID().toString());
            usersByOpenid.put(query.get("openid"), user);
        }
        if (query.containsKey("name")) {
            user.addProperty("name", query.get("name"));
        }
        if (query.containsKey("avatarUrl")) {
            user.addProperty("avatarUrl", query.get("avatarUrl"));
        }
        return user;
    }

    /** parse.js with the video's address from videos.json, or the failure call when there is none. */
    private JsonObject parseCode(String videoId) throws IOException {
        int id = Integer.parseInt(videoId);
        String code = "videoParseFailed();";
        for (JsonElement element : readJson("videos.json").getAsJsonArray()) {
            JsonObject video = element.getAsJsonObject();
            if (video.get("videoId").getAsInt() == id) {
                String template = new String(Files.readAllBytes(new File(ROOT, "data/parse.js").toPath()), StandardCharsets.UTF_8);
                code = template.trim().replace("%s", video.get("url").getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    private static File placeholderFor(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".webp") || name.endsWith(".gif")) {
            return new File(ROOT, "files/placeholder.png");
        }
        if (name.endsWith(".mp4")) {
            return new File(ROOT, "files/placeholder.mp4");
        }
        return null;
    }

    private static JsonElement readJson(String name) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(ROOT, "data/" + name).toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    /** Whole file, or from the start of a "Range: bytes=N-" request (206), as a resumed download asks. */
    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the open-ended bytes=N- form gives 206; closed or suffix ranges, which HTTP also
        // allows, get the whole file with 200.
        boolean partial = range != null && range.startsWith("bytes=") && range.endsWith("-");
        int from = 0;
        if (partial) {
            from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), bytes.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "video/mp4");
        send(exchange, partial ? 206 : 200, Arrays.copyOfRange(bytes, from, bytes.length));
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
