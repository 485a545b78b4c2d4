package com.calravel.testing;

import com.annimon.stream.function.IntSupplier;
import com.calravel.rbm.RbmApi;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A tiny HTTP server on 127.0.0.1 for tests: answers the paths it was given, 404 for the others. */
public final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /** The path and query of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    // Tests point the app's static RBM configuration here; Robolectric keeps the classes for the next tests (the
    // app's screens among them), so close() puts it back.
    private final String rbmBaseUrl = RbmApi.config.baseUrl;
    private final IntSupplier rbmBrandStation = RbmApi.config.brandStationIdSupplier;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Recorded before the answer, so a client that got its response finds its request in
            // the list.
            requests.add(exchange.getRequestURI().toString());
            // Looked up by path alone: a request for /a?x=1 gets the body served for /a.
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // -1 sends no body, where 0 would make HttpServer send a chunked one; an empty body
            // served by a test goes out as 200 with no content.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public LocalServer serve(String path, String body) {
        bodies.put(path, body);
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        RbmApi.config.baseUrl = rbmBaseUrl;
        RbmApi.config.brandStationIdSupplier = rbmBrandStation;
        // stop(0) does not wait for exchanges still running.
        server.stop(0);
    }
}
