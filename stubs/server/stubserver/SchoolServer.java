/*
 * Stand-in for the school's servers: one HTTP server on port 80 of the address that stubs/hosts
 * gives the app's hosts (127.0.0.1), answering them all. The web service's methods (/api/service.ashx?Method=),
 * the photo.asmx calls and the pages work on a store seeded from stubs/server/data.json.
 */
package stubserver;

import com.google.gson.Gson;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolServer {

    public interface Route {
        Object handle(Map<String, String> params) throws Exception;
    }

    private static SchoolServer instance;

    /** Web service methods, by the Method parameter. */
    public final Map<String, Route> api = new HashMap<>();
    /** photo.asmx calls, by the last part of the path. */
    public final Map<String, Route> asmx = new HashMap<>();
    public JsonObject store;
    /** Files put to any host (the storage buckets), by path; any host serves them back. */
    public final Map<String, byte[]> files = new HashMap<>();

    private final Gson gson = new Gson();

    public static synchronized SchoolServer start() throws IOException {
        if (instance == null) {
            SchoolServer server = new SchoolServer();
            server.reset();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
            http.createContext("/", server::serve);
            http.start();
            instance = server;
        }
        return instance;
    }

    private SchoolServer() {
        Accounts.register(this);
        Home.register(this);
        Notices.register(this);
        Pushes.register(this);
        Uploads.register(this);
        Albums.register(this);
        Attendance.register(this);
        Recipes.register(this);
        Topics.register(this);
    }

    public void reset() throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        files.clear();
    }

    public JsonArray table(String name) {
        return store.getAsJsonArray(name);
    }

    /** The rows of the table whose key, read as text, equals value. */
    public List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first of those rows; null when there is none. */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = rows(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        byte[] reply;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            byte[] body = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            // A picture asked for with the image service's size suffix (a.jpg@150w_150h_100q.jpg)
            if (files.containsKey(path.replaceFirst("@[^/]*$", ""))) {
                path = path.replaceFirst("@[^/]*$", "");
            }
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestMethod().equals("PUT")) {
                files.put(path, body);
            } else {
                params.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            Route route = null;
            if (path.equals("/api/service.ashx")) {
                route = api.get(params.get("Method"));
            } else if (path.startsWith("/photo.asmx/")) {
                route = asmx.get(path.substring("/photo.asmx/".length()));
            }
            JsonElement page = store.getAsJsonObject("pages").get(host + path);
            if (route != null) {
                Object result = route.handle(params);
                reply = (result instanceof String ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
            } else if (files.containsKey(path)) {
                type = "application/octet-stream";
                reply = files.get(path);
            } else if (page != null) {
                type = "text/html; charset=utf-8";
                reply = page.getAsString().getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                reply = ("no " + host + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // No keep-alive: a client must never reuse a connection the server has let go.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    private static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }
}
