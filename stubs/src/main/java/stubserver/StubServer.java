/*
 * Replacement for the app's servers (hosts such as http://htmdata.example), which can't be had here.
 * It listens on a loopback port; start() points the JVM's http.proxyHost and http.proxyPort at it,
 * so OkHttp, Volley and HttpURLConnection send the app's own URLs here unchanged. Each route answers
 * from the state it keeps (loaded from the data files in stubs/data) and from the request's input.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    /** One server call: answers a request's query parameters with a reply body. */
    public interface Route {
        String answer(Map<String, String> query) throws IOException;
    }

    private final HttpServer http;
    private final File dataDir;

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    }

    /** Answers every request whose path starts with path (the host is not looked at). */
    public void route(String path, final Route route) {
        http.createContext(path, exchange -> reply(exchange, route, StandardCharsets.UTF_8));
    }

    /** Like route, for replies of raw bytes (images): the route's String holds one char per byte. */
    public void routeBytes(String path, final Route route) {
        http.createContext(path, exchange -> reply(exchange, route, StandardCharsets.ISO_8859_1));
    }

    /** Reads a data file of stubs/data as text. */
    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    public int start() {
        http.start();
        int port = http.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void reply(HttpExchange exchange, Route route, java.nio.charset.Charset charset) throws IOException {
        byte[] body;
        int status = 200;
        try {
            body = route.answer(query(exchange)).getBytes(charset);
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        // a posted form joins the query's parameters; any other posted body (an upload) reaches
        // the route under "body", one char per byte
        byte[] posted = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(posted, StandardCharsets.US_ASCII), params);
        } else if (posted.length > 0) {
            params.put("body", new String(posted, StandardCharsets.ISO_8859_1));
        }
        return params;
    }

    private static void decode(String raw, Map<String, String> params) throws IOException {
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }
}
