// Stand-in for the app's backend (the server behind the apps_server string resource, which cannot
// be had here): a small HTTP server on the JDK's com.sun.net.httpserver that answers the app's
// calls, through json-path's JSON provider, from the plain JSON files in its data folder (default stubs/server/data, relative to the
// working directory) and keeps users, ad clicks and ad impressions in memory.
//
//   GET  get.php?kind=apps_ads&apps_id=&content_id=   ad configs of that pair (apps_ads.json)
//   GET  get.php?kind=mag_ads_info&mag_ads_id=        one MAG ad (mag_ads.json)
//   GET  get.php?kind=user_status&apps_id=&device_id=&token=
//   GET  get_v2.php?kind=version|ads|data&apps_id=    version.json, config.json, data.json
//   POST insert.php kind=user | click | impression
//   POST update.php kind=update_token
//   GET  images/original/NAME, images/ads/NAME        files of images/original, images/ads
//
// Run alone from the repository root, with json-path on the class path:
//   java -cp "$(mvn -q dependency:build-classpath -Dmdep.outputFile=/dev/stdout)" stubs/server/backend/BackendServer.java [port [dataDir]]
// Tests start it in-process with BackendServer.start(port) and end it with stop().
package backend;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.spi.json.JsonProvider;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_DATA_DIR = "stubs/server/data";

    // Parses to LinkedHashMap and ArrayList, and writes them back.
    private static final JsonProvider JSON = Configuration.defaultConfiguration().jsonProvider();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;

    // Users by apps_id and device_id, each the fields it was posted with.
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<Integer, Integer> clicks = new HashMap<>();
    private final Map<Integer, Integer> impressions = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    private BackendServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port with the data folder stubs/server/data. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA_DIR));
    }

    public static BackendServer start(int port, Path dataDir) throws IOException {
        BackendServer backend = new BackendServer(port, dataDir);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The port it listens on (useful when started on port 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Clicks reported for a MAG ad. */
    public synchronized int clicks(int magAdsId) {
        return clicks.getOrDefault(magAdsId, 0);
    }

    /** Impressions reported for a MAG ad. */
    public synchronized int impressions(int magAdsId) {
        return impressions.getOrDefault(magAdsId, 0);
    }

    /** A copy of the registered users, each the fields it was inserted with and its current token. */
    public synchronized List<Map<String, String>> users() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> user : users.values()) {
            copy.add(new LinkedHashMap<>(user));
        }
        return copy;
    }

    /** A copy of the lines printed so far, one per request answered. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path dir = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        BackendServer backend = start(port, dir);
        System.out.println("BackendServer on http://127.0.0.1:" + backend.port() + "/ with data from "
                + dir.toAbsolutePath());
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String line = method + " " + exchange.getRequestURI();
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if (method.equals("POST")) {
                Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
                params.putAll(form);
                line += " " + form;
            }
            if (path.startsWith("/images/original/") || path.startsWith("/images/ads/")) {
                serveImage(exchange, path, line);
                return;
            }
            Map<String, Object> answer;
            switch (path) {
                case "/get.php":
                    answer = get(params);
                    break;
                case "/get_v2.php":
                    answer = getV2(params);
                    break;
                case "/insert.php":
                    answer = method.equals("POST") ? insert(params) : error("insert.php takes a POST");
                    break;
                case "/update.php":
                    answer = method.equals("POST") ? update(params) : error("update.php takes a POST");
                    break;
                default:
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8),
                            line + " -> 404");
                    return;
            }
            String summary;
            if (answer.containsKey("error_message")) {
                summary = "json_code 0 (" + answer.get("error_message") + ")";
            } else if (answer.containsKey("json_code")) {
                String data = (String) answer.get("data");
                summary = "json_code 1 data " + (data.length() <= 40 ? "\"" + data + "\"" : data.length() + " chars");
            } else {
                summary = "keys " + answer.keySet();
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    JSON.toJson(answer).getBytes(StandardCharsets.UTF_8), line + " -> 200 " + summary);
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8),
                    line + " -> 500 " + e);
        }
    }

    /** get.php: apps_ads, mag_ads_info, user_status. */
    private Map<String, Object> get(Map<String, String> p) throws IOException {
        String kind = p.get("kind");
        if (kind == null || kind.isEmpty()) {
            return error("missing kind");
        }
        switch (kind) {
            case "apps_ads": {
                if (blank(p, "apps_id") || blank(p, "content_id")) {
                    return error("apps_ads needs apps_id and content_id");
                }
                List<Object> found = new ArrayList<>();
                for (Object item : (List<?>) readData("apps_ads.json")) {
                    Map<?, ?> ads = (Map<?, ?>) item;
                    if (p.get("apps_id").equals(String.valueOf(ads.get("apps_id")))
                            && p.get("content_id").equals(String.valueOf(ads.get("content_id")))) {
                        found.add(ads);
                    }
                }
                return ok(found.isEmpty() ? "no data" : JSON.toJson(found));
            }
            case "mag_ads_info": {
                if (blank(p, "mag_ads_id") || !p.get("mag_ads_id").matches("[0-9]+")) {
                    return error("mag_ads_info needs a numeric mag_ads_id");
                }
                Map<?, ?> ad = magAd(p.get("mag_ads_id"));
                return ok(ad == null ? "no data" : JSON.toJson(ad));
            }
            case "user_status": {
                if (blank(p, "apps_id") || blank(p, "device_id") || !p.containsKey("token")) {
                    return error("user_status needs apps_id, device_id and token");
                }
                synchronized (this) {
                    Map<String, String> user = users.get(userKey(p));
                    if (user == null) {
                        return ok("no data");
                    }
                    return ok(user.get("token").equals(p.get("token")) ? "exists" : "token");
                }
            }
            default:
                return error("unknown kind " + kind);
        }
    }

    /** get_v2.php: version, ads, data of an app the data holds entries for. No json_code on success. */
    private Map<String, Object> getV2(Map<String, String> p) throws IOException {
        String kind = p.get("kind");
        if (kind == null || kind.isEmpty()) {
            return error("missing kind");
        }
        if (blank(p, "apps_id")) {
            return error("missing apps_id");
        }
        List<Object> entries = new ArrayList<>();
        for (Object item : (List<?>) ((Map<?, ?>) readData("data.json")).get("data")) {
            if (p.get("apps_id").equals(String.valueOf(((Map<?, ?>) item).get("apps_id")))) {
                entries.add(item);
            }
        }
        if (entries.isEmpty()) {
            return error("unknown apps_id " + p.get("apps_id"));
        }
        switch (kind) {
            case "version":
                return only("version", (Map<?, ?>) readData("version.json"));
            case "ads":
                return only("ads", (Map<?, ?>) readData("config.json"));
            case "data": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("data", entries);
                return answer;
            }
            default:
                return error("unknown kind " + kind);
        }
    }

    /** insert.php: a new user, or a click or impression on a MAG ad. */
    private Map<String, Object> insert(Map<String, String> p) throws IOException {
        String kind = p.get("kind");
        if (kind == null || kind.isEmpty()) {
            return error("missing kind");
        }
        switch (kind) {
            case "user": {
                if (blank(p, "apps_id") || blank(p, "device_id") || blank(p, "token")) {
                    return error("user needs apps_id, device_id and token");
                }
                synchronized (this) {
                    if (users.containsKey(userKey(p))) {
                        return error("device " + p.get("device_id") + " is already registered");
                    }
                    Map<String, String> user = new LinkedHashMap<>(p);
                    user.remove("kind");
                    users.put(userKey(p), user);
                }
                return ok("user inserted");
            }
            case "click":
            case "impression": {
                if (blank(p, "mag_ads_id") || magAd(p.get("mag_ads_id")) == null) {
                    return error("unknown mag_ads_id " + p.get("mag_ads_id"));
                }
                int id = Integer.parseInt(p.get("mag_ads_id"));
                synchronized (this) {
                    Map<Integer, Integer> counts = kind.equals("click") ? clicks : impressions;
                    counts.merge(id, 1, Integer::sum);
                }
                return ok(kind + " recorded");
            }
            default:
                return error("unknown kind " + kind);
        }
    }

    /** update.php: a known device's new token. */
    private Map<String, Object> update(Map<String, String> p) {
        if (!"update_token".equals(p.get("kind"))) {
            return error("unknown kind " + p.get("kind"));
        }
        if (blank(p, "apps_id") || blank(p, "device_id") || blank(p, "token")) {
            return error("update_token needs apps_id, device_id and token");
        }
        synchronized (this) {
            Map<String, String> user = users.get(userKey(p));
            if (user == null) {
                return error("unknown device " + p.get("device_id"));
            }
            user.put("token", p.get("token"));
        }
        return ok("token updated");
    }

    private void serveImage(HttpExchange exchange, String path, String line) throws IOException {
        String folder = path.startsWith("/images/original/") ? "original" : "ads";
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = dataDir.resolve("images").resolve(folder).resolve(name);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !path.equals("/images/" + folder + "/" + name)
                || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8),
                    line + " -> 404");
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file);
        send(exchange, 200, type, bytes, line + " -> 200 " + bytes.length + " bytes");
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body, String line) throws IOException {
        synchronized (this) {
            requests.add(line);
        }
        System.out.println("backend: " + line);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- data ----

    private Object readData(String name) throws IOException {
        return JSON.parse(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private Map<?, ?> magAd(String id) throws IOException {
        for (Object item : (List<?>) readData("mag_ads.json")) {
            if (id.equals(String.valueOf(((Map<?, ?>) item).get("mag_ads_id")))) {
                return (Map<?, ?>) item;
            }
        }
        return null;
    }

    private static String userKey(Map<String, String> p) {
        return p.get("apps_id") + "\n" + p.get("device_id");
    }

    private static boolean blank(Map<String, String> p, String name) {
        return p.get(name) == null || p.get(name).isEmpty();
    }

    private static Map<String, Object> ok(String data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("json_code", "1");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("json_code", "0");
        answer.put("error_message", message);
        return answer;
    }

    // The one top-level key of a data file, e.g. {"version":{...}}.
    private static Map<String, Object> only(String key, Map<?, ?> file) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(key, file.get(key));
        return answer;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
