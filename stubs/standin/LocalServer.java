/*
 * Stand-in for the servers this SDK talks to and that cannot be had here: the adx ad server
 * (settings, events, ad requests), the "confme" credentials server and the log service.
 * A small HTTP server on a free loopback port; the SDK is pointed at it by its server-address
 * settings. It serves the settings JSON it is started with and records every request it gets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** One request as the server got it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final String settingsJson;
    private final List<Received> received = new ArrayList<>();

    private LocalServer(String settingsJson) throws IOException {
        this.settingsJson = settingsJson;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/settings", exchange -> answer(exchange, 200, this.settingsJson));
        server.createContext("/event", exchange -> answer(exchange, 200, "{\"code\":0}"));
        route("/confme", new ConfmeEndpoint(this));
        route("/ad", new AdxAdEndpoint(this));
        server.start();
    }

    /** Starts the stand-in on a free loopback port, serving the given settings JSON. */
    public static LocalServer start(String settingsJson) {
        try {
            return new LocalServer(settingsJson);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a route; the handler reads the request through {@link #read} and answers with {@link #answer}. */
    public void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** The base address, "http://127.0.0.1:port". */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests received so far on the given path, oldest first. */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    public void stop() {
        server.stop(0);
    }

    /** Reads the request's body and records the request. */
    public String read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        String body = out.toString(StandardCharsets.UTF_8);
        synchronized (received) {
            received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), body));
        }
        return body;
    }

    private void answer(HttpExchange exchange, int status, String body) throws IOException {
        read(exchange);
        reply(exchange, status, body);
    }

    /** Sends a JSON answer. */
    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
