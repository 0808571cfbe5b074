/*
 * Stand-in for the SDK's backend and attribution service (the game's server is not rebuilt): a
 * small HTTP server on 127.0.0.1 that answers every path the SDK posts to, from the config it is
 * started with and from what it has recorded.
 *
 *   mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendServer \
 *       -Dexec.args="port=8377 busiOpen=true organic=100 highRisk=<phoneId>,..."
 *
 * Settings (key=value): port (8377), abMode (1), busiOpen (true), organic (100: the organic
 * count at which a closed business is forced open), layerOpen (false), highRisk (phone ids whose
 * registration answers data code 3). JSON replies carry "code" ("0" for success) and "msg".
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BackendServer {
    private final Properties config;
    private final Set<String> highRisk = new HashSet<>();
    /** phoneId to deviceId, one stable id per phone */
    private final Map<String, String> devices = new HashMap<>();
    /** deviceId to its withdraw account */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Set<String> attributed = new HashSet<>();
    private int port;
    private HttpServer server;

    public BackendServer(int port, Properties config) {
        this.port = port;
        this.config = config;
        highRisk.addAll(Arrays.asList(config.getProperty("highRisk", "").split(",")));
        highRisk.remove("");
    }

    public static void main(String[] args) throws IOException {
        Properties config = new Properties();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            config.setProperty(pair[0], pair.length > 1 ? pair[1] : "");
        }
        BackendServer backend = new BackendServer(Integer.parseInt(config.getProperty("port", "8377")), config);
        backend.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + backend.getPort() + "/");
    }

    /**
     * Starts listening; after stop, a new start listens on the same port with the state kept.
     */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public int getPort() {
        return port;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            synchronized (this) {
                reply = answer(path, request);
            }
        } catch (RuntimeException e) {
            reply = error("1", "bad request: " + e.getMessage());
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, JsonObject request) {
        if (path.equals("dfdr/logon/user")) {
            String phoneId = field(request, "phoneId");
            if (phoneId == null || field(request, "blackBox") == null) {
                return error("1", "phoneId and blackBox are required");
            }
            String deviceId = devices.computeIfAbsent(phoneId, p -> "D" + (devices.size() + 1));
            JsonObject data = new JsonObject();
            data.addProperty("deviceId", deviceId);
            data.addProperty("code", highRisk.contains(phoneId) ? 3 : 0);
            return ok(data);
        }
        if (path.equals("xigua/clearData/v1")) {
            String deviceId = devices.get(String.valueOf(field(request, "phoneId")));
            if (deviceId == null) {
                return error("2", "unknown phone");
            }
            accounts.remove(deviceId);
            return ok(new JsonObject());
        }
        if (path.equals("attribution/num")) {
            int organic = 0;
            for (String deviceId : devices.values()) {
                if (!attributed.contains(deviceId)) {
                    organic++;
                }
            }
            return String.valueOf(organic);
        }
        JsonObject data = new JsonObject();
        if (path.equals("xsbusi/config/v1")) {
            data.addProperty("abMode", Integer.parseInt(config.getProperty("abMode", "1")));
            data.addProperty("busiOpen", Boolean.parseBoolean(config.getProperty("busiOpen", "true")));
            data.addProperty("organic", Integer.parseInt(config.getProperty("organic", "100")));
            data.addProperty("layerOpen", Boolean.parseBoolean(config.getProperty("layerOpen", "false")));
            return ok(data);
        }
        String deviceId = field(request, "deviceId");
        if (!devices.containsValue(deviceId)) {
            return path.matches("xsbusi/withdraw/account/v5|attribution/(report|check)")
                    ? error("2", "unknown device") : null;
        }
        switch (path) {
            case "xsbusi/withdraw/account/v5":
                JsonObject account = accounts.computeIfAbsent(deviceId, d -> new JsonObject());
                account.addProperty("deviceId", deviceId);
                account.addProperty("abMode", request.has("abMode") ? request.get("abMode").getAsInt() : 0);
                account.addProperty("balance", 0);
                return ok(account);
            case "attribution/report":
                attributed.add(deviceId);
                return ok(data);
            case "attribution/check":
                data.addProperty("attributed", attributed.contains(deviceId));
                return ok(data);
            default:
                return null;
        }
    }

    private static String field(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() && !request.get(name).getAsString().isEmpty()
                ? request.get(name).getAsString() : null;
    }

    private static String ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply.toString();
    }

    private static String error(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply.toString();
    }
}
