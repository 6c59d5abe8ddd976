package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the shop's web API, which can't be had here. It answers the app's Retrofit calls at
 * http://localhost:8090/: form posts to api/X and JSON posts ({"sign": DES text}) to gas/X.
 * State lives in memory and is seeded at start from the data file stubs/shop-data.json (read from
 * the working directory, or from the path in the system property shop.data). Run it alone with
 * main(), or in-process through start(port) and stop().
 */
public final class ShopServer {

    public static final int DEFAULT_PORT = 8090;
    private static final String DATA_FILE = "stubs/shop-data.json";

    private static HttpServer server;

    private ShopServer() {
    }

    /** Starts the server on the port with fresh state from the data file. */
    public static synchronized void start(int port) throws IOException {
        stop();
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("shop.data", DATA_FILE)),
                StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        ShopApi api = new ShopApi(data);
        HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
        s.createContext("/", exchange -> handle(api, exchange));
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Shop API stand-in listening on http://localhost:" + port + "/");
    }

    /** One request: the path names the method, the body carries its form fields or its JSON. */
    private static void handle(ShopApi api, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            parseForm(body, params);
        }
        JsonObject reply = api.call(path.replaceFirst("^/+", ""), params);
        byte[] out = reply == null ? "{\"errmsg\":\"no such method\"}".getBytes(StandardCharsets.UTF_8)
                : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
