package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which can't be had: a loopback HTTP server that the start command
 * and the tests start. start() binds a free port on 127.0.0.1 and sets the setting
 * {@code theater.server.host} (read by IdcManager) to it, so that the app's requests come here.
 * Each API path is a Route that computes its answer from the request (query, JSON or form body)
 * and the small data set in AppServerData; a path with no route is the CDN's art where its
 * extension names art (CdnRoutes), else it answers 404. Each part registers
 * the paths its jobs call in its own routes class, listed in ROUTES.
 */
public final class AppServer {
    public static final String SERVER_HOST_SETTING = "theater.server.host";

    /** Computes the answer to one request. */
    public interface Route {
        JSONObject answer(Request request) throws JSONException;
    }

    /** One request as a route sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        /** The JSON body, or the form fields as a JSON object, or an empty object. */
        public final JSONObject body;
        /** The body as sent (a protobuf body is only here: its JSON body is empty). */
        public final byte[] raw;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, JSONObject body, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.raw = raw;
        }
    }

    private static AppServer sRunning;
    /** The port of the first server this sandbox started (0 before). */
    private static int sPort;

    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
    private final AppServerData mData = new AppServerData();
    private HttpServer mServer;

    private AppServer() {
        AppServerRoutes.register(this);
    }

    /** Starts the server once per process and points the app at it; returns the running server. */
    public static synchronized AppServer start() {
        if (sRunning != null) {
            // Test sandboxes each hold their own server but share the setting: point it back here.
            System.setProperty(SERVER_HOST_SETTING, sRunning.host());
            return sRunning;
        }
        AppServer server = new AppServer();
        try {
            // A restart keeps the port, as a real server keeps its address: clients built once
            // for it (the passport's requester) still reach it.
            server.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), sPort), 0);
        } catch (IOException e) {
            try {
                server.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException again) {
                throw new IllegalStateException("cannot bind the loopback server", again);
            }
        }
        sPort = server.mServer.getAddress().getPort();
        server.mServer.createContext("/", server::handle);
        server.mServer.setExecutor(Executors.newCachedThreadPool());
        server.mServer.start();
        System.setProperty(SERVER_HOST_SETTING, server.host());
        sRunning = server;
        return server;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            System.clearProperty(SERVER_HOST_SETTING);
            sRunning = null;
        }
    }

    /** host:port of the server. */
    public String host() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    public String url(String path) {
        return "http://" + host() + path;
    }

    public AppServerData data() {
        return mData;
    }

    public void register(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** The usual answer: result 1 and the fields given. */
    public static JSONObject ok(JSONObject fields) throws JSONException {
        JSONObject answer = fields == null ? new JSONObject() : fields;
        answer.put("result", 1);
        return answer;
    }

    /** The usual answer whose data the app's models parse from a JSON string. */
    public static JSONObject okData(Object data) throws JSONException {
        return ok(new JSONObject().put("data", data.toString()));
    }

    /** The same, with the host that answered, as the feed's models keep it. */
    public JSONObject okHostData(Object data) throws JSONException {
        return okData(data).put("host", host());
    }

    /** An answer that the app reports as an error: the result code and its message. */
    public static JSONObject fail(int result, String errorMsg) throws JSONException {
        return new JSONObject().put("result", result).put("errorMsg", errorMsg);
    }

    /** The request's body object under the key, sent as an object or as its JSON text. */
    static JSONObject param(Request request, String key) throws JSONException {
        Object param = request.body.opt(key);
        if (param instanceof String) {
            return new JSONObject((String) param);
        }
        return param instanceof JSONObject ? (JSONObject) param : new JSONObject();
    }

    /** The request's "tubeParam" body object (an empty one when it has none). */
    static JSONObject tubeParam(Request request) {
        JSONObject param = request.body.optJSONObject("tubeParam");
        return param == null ? new JSONObject() : param;
    }

    /**
     * A drama's info as every list sends it (tubeInfo): its id, name, episode count, rating,
     * tube type (3 for one sold by episode) and its tags (the data set gives the dramas none).
     */
    static JSONObject tubeInfo(AppServerData.Drama drama) throws JSONException {
        return new JSONObject()
                .put("tubeId", String.valueOf(drama.id))
                .put("tubeIdOrigin", String.valueOf(drama.id))
                .put("name", drama.name)
                .put("totalEpisodeCount", drama.episodeCount)
                .put("tubeScore", drama.score)
                .put("tubeType", SlideRoutes.isPaid(drama) ? 3 : 0)
                .put("tagList", new JSONArray());
    }

    /** A request's list of ids (history, ...) as strings; none when it has none. */
    static List<String> strings(JSONArray ids) throws JSONException {
        List<String> strings = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            strings.add(ids.getString(i));
        }
        return strings;
    }

    /** Makes a list item's JSON. */
    interface Item<T> {
        JSONObject json(T key) throws JSONException;
    }

    /**
     * One page of a list kept oldest first, answered latest first (the param's pcursor counts pages
     * from 1, pcount items each): the items under itemsKey, the list's total and whether more follow.
     */
    <T> JSONObject latestFirstPage(List<T> oldestFirst, JSONObject param, String itemsKey, Item<T> item) throws JSONException {
        List<T> keys = new ArrayList<>(oldestFirst);
        Collections.reverse(keys);
        int count = param.optInt("pcount", 15);
        int from = (Math.max(1, param.optInt("pcursor", 1)) - 1) * count;
        int to = Math.min(keys.size(), from + count);
        JSONArray items = new JSONArray();
        for (int i = from; i < to; i++) {
            items.put(item.json(keys.get(i)));
        }
        JSONObject data = new JSONObject().put("total", keys.size()).put("hasMore", to < keys.size()).put(itemsKey, items);
        return okHostData(data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = mRoutes.get(path);
            if (route == null) {
                CdnRoutes.Art art = CdnRoutes.art(path);
                if (art == null) {
                    send(exchange, 404, "no such path: " + path, "text/plain");
                } else {
                    send(exchange, 200, art.bytes, art.type);
                }
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, java.util.List<String>> entry : exchange.getRequestHeaders().entrySet()) {
                headers.put(entry.getKey().toLowerCase(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
            }
            byte[] bytes = readAll(exchange.getRequestBody());
            String raw = new String(bytes, StandardCharsets.UTF_8);
            String type = headers.getOrDefault("content-type", "");
            JSONObject body;
            if (raw.isEmpty() || type.startsWith("application/x-protobuf")) {
                body = new JSONObject();
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                body = new JSONObject(parseQuery(raw));
            } else {
                body = unwrapMessage(new JSONObject(raw));
            }
            Request request = new Request(exchange.getRequestMethod(), path,
                    parseQuery(exchange.getRequestURI().getRawQuery()), headers, body, bytes);
            send(exchange, 200, route.answer(request).toString(), "application/json; charset=utf-8");
        } catch (JSONException e) {
            send(exchange, 400, "bad request: " + e.getMessage(), "text/plain");
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e), "text/plain");
        }
    }

    /**
     * The retrofit requests send their body as the string field "message" beside the app's
     * version fields (the app's EncryptHelper passes it through unchanged): its fields join the
     * body, so every route reads one body.
     */
    private static JSONObject unwrapMessage(JSONObject body) throws JSONException {
        Object message = body.opt("message");
        if (!(message instanceof String) || !((String) message).trim().startsWith("{")) {
            return body;
        }
        JSONObject inner = new JSONObject((String) message);
        for (Iterator<String> keys = inner.keys(); keys.hasNext(); ) {
            String key = keys.next();
            body.put(key, inner.get(key));
        }
        body.remove("message");
        return body;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String text, String type) throws IOException {
        send(exchange, code, text.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
