// Stand-in for the public version API that UpdateCheckService asks: an HTTP server on 127.0.0.1
// serving GET /v2/project/<slug>/version from a JSON data file ({"<slug>": [version, ...]}),
// filtered by the loaders and game_versions query values (URL-encoded JSON arrays); 404 for an
// unknown slug, 500 when the data file does not parse.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class VersionApiServer {
    public final AtomicInteger answered = new AtomicInteger();
    private final HttpServer server;
    private final Path dataFile;

    private VersionApiServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/v2/project/", this::handle);
        this.server.start();
    }

    public static VersionApiServer start(Path dataFile) throws IOException {
        return new VersionApiServer(dataFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, JsonArray> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], JsonParser.parseString(URLDecoder.decode(parts.length > 1 ? parts[1] : "[]", StandardCharsets.UTF_8)).getAsJsonArray());
        }

        JsonObject data;
        try {
            // The data file is reread on every request, so edits take effect without a restart;
            // the public API has no such file.
            data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        } catch (RuntimeException exception) {
            respond(exchange, 500, "{\"error\":\"invalid data file\"}");
            return;
        }
        // Only keys of the data file count as projects, whereas the public API accepts a project's
        // ID as well as its slug.
        if (path.length != 5 || !"version".equals(path[4]) || !data.has(path[3])) {
            respond(exchange, 404, "{\"error\":\"not_found\"}");
            return;
        }

        JsonArray versions = new JsonArray();
        for (JsonElement version : data.getAsJsonArray(path[3])) {
            if (matches(version.getAsJsonObject(), "loaders", query) && matches(version.getAsJsonObject(), "game_versions", query)) {
                versions.add(version);
            }
        }
        respond(exchange, 200, versions.toString());
    }

    /** Without the query value every version matches; with it, the version must list one of its items. */
    private static boolean matches(JsonObject version, String key, Map<String, JsonArray> query) {
        if (!query.containsKey(key)) {
            return true;
        }
        JsonArray listed = version.has(key) ? version.getAsJsonArray(key) : new JsonArray();
        for (JsonElement wanted : query.get(key)) {
            if (listed.contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    private void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        answered.incrementAndGet();
    }
}
