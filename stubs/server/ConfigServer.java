// Stand-in for the game's config and install-offer server: a small HTTP server on this machine (127.0.0.1)
// that answers the game's requests from a JSON file, read anew at each request.
package server;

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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The file holds one object per path: {"config": {"a":7,"b":7,"c":28,"d":false,"e":300}, "installoffer": {...}}.
 * GET /config and GET or POST /installoffer (parameters in the query or a form body) answer with that object;
 * a path the file lacks answers 404. The parameters of the last request to each path are kept.
 */
public final class ConfigServer {

    public static final int DEFAULT_PORT = 8765;

    private final File file;
    private final HttpServer http;
    private final Map<String, Map<String, String>> lastParameters = new HashMap<String, Map<String, String>>();

    public ConfigServer(final File file, final int port) throws IOException {
        this.file = file;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.http.createContext("/", this::handle);
    }

    public void start() {
        this.http.start();
    }

    public void stop() {
        this.http.stop(0);
    }

    public synchronized Map<String, String> getLastParameters(final String path) {
        return this.lastParameters.get(path);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        final Map<String, String> parameters = parse(exchange.getRequestURI().getRawQuery());
        parameters.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        synchronized (this) {
            this.lastParameters.put(path, parameters);
        }
        int status = 404;
        String body = "";
        try {
            final JSONObject all = new JSONObject(new String(Files.readAllBytes(this.file.toPath()), StandardCharsets.UTF_8));
            final Object answer = all.opt(path);
            if (answer != null) {
                status = 200;
                body = answer.toString();
            }
        } catch (final Exception e) {
            status = 500;
            body = String.valueOf(e.getMessage());
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(final String encoded) {
        final Map<String, String> map = new HashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (final String pair : encoded.split("&")) {
            final int eq = pair.indexOf('=');
            final String key = eq < 0 ? pair : pair.substring(0, eq);
            final String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server by hand: ConfigServer [FILE [PORT]]. */
    public static void main(final String[] args) throws IOException {
        final File file = new File(args.length > 0 ? args[0] : "stubs/server/server.json");
        final int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new ConfigServer(file, port).start();
        System.out.println("Serving " + file + " on http://127.0.0.1:" + port + "/");
    }
}
