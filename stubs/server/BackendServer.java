package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend and update service: one small HTTP server on this machine, at
 * the address of server_url in src/main/res/values/settings.xml, with its data in
 * stubs/server/data.json (paths relative to the project root). Every answer is computed from the
 * request:
 * POST /api/login (username, password), POST /api/push/init (cid, userId), GET /api/list,
 * GET /api/builds, GET /api/update?version= (newest build above that version, asked by the
 * update SDK stand-in), GET /download/... (a build's package), GET /privacy.html (the privacy
 * page, stubs/server/privacy.html).
 * The stored push registrations are kept in a system property, so that every class loader that
 * loads this class (each Robolectric sandbox has its own) sees the one running server's pairs.
 */
public final class BackendServer {
    private static final String DATA_FILE = "stubs/server/data.json";
    private static final String PRIVACY_FILE = "stubs/server/privacy.html";
    private static final String SETTINGS_FILE = "src/main/res/values/settings.xml";
    private static final String RUNNING_KEY = "server.BackendServer.running";
    private static final String CLIENTS_KEY = "server.BackendServer.clients";

    private final String baseUrl;
    private final JsonObject data;

    private BackendServer(String baseUrl, JsonObject data) {
        this.baseUrl = baseUrl;
        this.data = data;
    }

    /** Starts the server unless it already runs in this JVM; returns a handle on it. */
    public static BackendServer ensureStarted() {
        try {
            String baseUrl = serverUrl();
            BackendServer server = new BackendServer(baseUrl, new JsonParser()
                    .parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject());
            synchronized (System.getProperties()) {
                if (System.getProperty(RUNNING_KEY) == null) {
                    URI address = URI.create(baseUrl);
                    HttpServer http = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
                    http.createContext("/", server::handle);
                    http.start();
                    System.setProperty(CLIENTS_KEY, "{}");
                    System.setProperty(RUNNING_KEY, baseUrl);
                }
            }
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the server until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("BackendServer listening on " + ensureStarted().baseUrl);
        Thread.currentThread().join();
    }

    /** The push registrations stored so far: client id -> user id. */
    public Map<String, String> registeredClients() {
        Map<String, String> clients = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : storedClients().entrySet()) {
            clients.put(entry.getKey(), entry.getValue().getAsString());
        }
        return clients;
    }

    private static JsonObject storedClients() {
        return new JsonParser().parse(System.getProperty(CLIENTS_KEY, "{}")).getAsJsonObject();
    }

    private static String serverUrl() throws IOException {
        String settings = new String(Files.readAllBytes(Paths.get(SETTINGS_FILE)), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("name=\"server_url\"[^>]*>([^<]+)<").matcher(settings);
        if (!matcher.find()) {
            throw new IOException("no server_url in " + SETTINGS_FILE);
        }
        return matcher.group(1).trim();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        JsonObject answer;
        switch (method + " " + path) {
            case "POST /api/login":
                answer = login(params.get("username"), params.get("password"));
                break;
            case "POST /api/push/init":
                answer = registerClient(params.get("cid"), params.get("userId"));
                break;
            case "GET /api/list":
                answer = answer(200, null);
                answer.add("data", data.getAsJsonArray("list"));
                break;
            case "GET /api/builds":
                JsonObject builds = new JsonObject();
                builds.add("list", buildsNewestFirst());
                answer = answer(0, null);
                answer.add("data", builds);
                break;
            case "GET /api/update":
                answer = update(params.get("version"));
                break;
            case "GET /privacy.html":
                send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(Paths.get(PRIVACY_FILE)));
                return;
            default:
                JsonObject build = method.equals("GET") ? buildDownloadedAt(path) : null;
                if (build != null) {
                    exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + path.substring(path.lastIndexOf('/') + 1) + "\"");
                    send(exchange, 200, "application/vnd.android.package-archive",
                            ("yfgd " + build.get("buildVersion").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "application/json; charset=utf-8", answer(404, "未找到 " + path).toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject login(String phone, String password) {
        if (isEmpty(phone) || isEmpty(password)) {
            return answer(500, "请输入账号和密码");
        }
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("phone").getAsString().equals(phone)) {
                if (!account.get("password").getAsString().equals(password)) {
                    break;
                }
                JsonObject result = new JsonObject();
                for (String key : new String[]{"token", "userInfo", "positionRight", "qyorgInfo"}) {
                    result.add(key, account.get(key));
                }
                JsonObject answer = answer(200, "登录成功");
                answer.add("data", result);
                return answer;
            }
        }
        return answer(500, "账号或密码错误");
    }

    private static JsonObject registerClient(String cid, String userId) {
        if (isEmpty(cid) || isEmpty(userId)) {
            return answer(500, "缺少cid或userId");
        }
        synchronized (System.getProperties()) {
            JsonObject clients = storedClients();
            clients.addProperty(cid, userId);
            System.setProperty(CLIENTS_KEY, clients.toString());
        }
        return answer(200, null);
    }

    private JsonObject update(String version) {
        if (isEmpty(version)) {
            return answer(400, "缺少参数 version");
        }
        JsonArray builds = buildsNewestFirst();
        if (builds.size() == 0 || compareVersions(builds.get(0).getAsJsonObject().get("buildVersion").getAsString(), version) <= 0) {
            return answer(0, "当前已是最新版本");
        }
        JsonObject answer = answer(0, null);
        answer.add("data", builds.get(0));
        return answer;
    }

    /** The builds of the data file, newest first, each download address made absolute. */
    private JsonArray buildsNewestFirst() {
        List<JsonObject> builds = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("builds")) {
            JsonObject build = element.getAsJsonObject().deepCopy();
            build.addProperty("downloadURL", baseUrl + build.get("downloadURL").getAsString());
            builds.add(build);
        }
        builds.sort((a, b) -> compareVersions(b.get("buildVersion").getAsString(), a.get("buildVersion").getAsString()));
        JsonArray array = new JsonArray();
        builds.forEach(array::add);
        return array;
    }

    private JsonObject buildDownloadedAt(String path) {
        for (JsonElement element : data.getAsJsonArray("builds")) {
            if (element.getAsJsonObject().get("downloadURL").getAsString().equals(path)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Compares dotted versions part by part as numbers: 1.0.10 is above 1.0.9. */
    static int compareVersions(String a, String b) {
        String[] left = a.trim().split("\\.");
        String[] right = b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Long.compare(number(left, i), number(right, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long number(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (msg != null) {
            answer.addProperty("msg", msg);
        }
        return answer;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The query's parameters, and for a POST also its form body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        addParams(params, exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            addParams(params, new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void addParams(Map<String, String> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
