/*
 * Stand-in for the game's servers: one small HTTP server (the JDK's com.sun.net.httpserver) on
 * 127.0.0.1 and a free port, which tests and the example start and point the settings at.
 * Routes: GET /api/p{channel}/init_channel (icon index per channel), GET /download/{name} (files
 * it is given), POST /notch (the notch/device service: the device table by unit_type),
 * GET /dynamic-code/lcx (issues a code for a productId and id-token), GET /translate (answers from
 * a glossary the test or example gives; no served package translates), POST /rating/get and
 * /rating/set (a player's store review count and last time, by fast_uid).
 */
package com.fast.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** Icon index ("0".."4", or anything the test wants served; "" serves no data) per channel id. */
    public final Map<String, String> iconIndex = new ConcurrentHashMap<>();
    /** Files served under /download/{name}. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The notch/device service's table: unit_type (device model) to its data object's JSON. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** The translation glossary: "target:text" to its translation. */
    public final Map<String, String> glossary = new ConcurrentHashMap<>();
    /** The dynamic codes issued, by id-token. */
    public final Map<String, String> dynamicCodes = new ConcurrentHashMap<>();
    /** Store review count and last time (millis) per fast_uid. */
    public final Map<String, long[]> ratings = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::initChannel);
        server.createContext("/download/", this::download);
        server.createContext("/notch", this::notch);
        server.createContext("/dynamic-code/lcx", this::dynamicCode);
        server.createContext("/translate", this::translate);
        server.createContext("/rating/", this::rating);
        server.start();
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void initChannel(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String channel = path.replaceFirst("^/api/p", "").replaceFirst("/init_channel$", "");
        String index = iconIndex.get(channel);
        if (!path.endsWith("/init_channel") || index == null) {
            send(exchange, 200, "{\"status\":0,\"msg\":\"unknown channel\"}");
        } else {
            send(exchange, 200, index.isEmpty() ? "{\"status\":1}" : "{\"status\":1,\"data\":{\"iconIndex\":\"" + index + "\"}}");
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath().substring("/download/".length()));
        if (file == null) {
            send(exchange, 404, "not found");
            return;
        }
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    /** Reads a form-encoded body. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    static Map<String, String> decode(String text) throws IOException {
        Map<String, String> form = new java.util.HashMap<>();
        for (String pair : (text == null ? "" : text).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void notch(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String device = devices.get(String.valueOf(form.get("unit_type")));
        if (device == null || form.get("cpu_type") == null || form.get("resolution") == null || form.get("is_shaped") == null) {
            send(exchange, 200, "{\"status\":0,\"msg\":\"unknown device\"}");
        } else {
            send(exchange, 200, "{\"status\":1,\"data\":" + device + "}");
        }
    }

    private void dynamicCode(HttpExchange exchange) throws IOException {
        Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
        String token = query.get("id-token");
        if (query.get("productId") == null || token == null) {
            send(exchange, 400, "{\"error\":\"productId and id-token are required\"}");
            return;
        }
        String code = dynamicCodes.computeIfAbsent(token, t -> String.format("%06d", random.nextInt(1000000)));
        send(exchange, 200, "{\"productId\":\"" + query.get("productId") + "\",\"code\":\"" + code + "\"}");
    }

    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
        String translation = glossary.get(query.get("target") + ":" + query.get("q"));
        if (translation == null) {
            send(exchange, 404, "{\"error\":\"no translation\"}");
        } else {
            send(exchange, 200, new org.json.JSONObject(Map.of("translatedText", translation)).toString());
        }
    }

    private void rating(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String uid = form.get("fast_uid");
        if (uid == null || form.get("token") == null) {
            send(exchange, 200, "{\"status\":0,\"msg\":\"not signed in\"}");
        } else if (exchange.getRequestURI().getPath().endsWith("/set")) {
            ratings.put(uid, new long[]{Long.parseLong(form.get("num")), Long.parseLong(form.get("lasttime"))});
            send(exchange, 200, "{\"status\":1}");
        } else {
            long[] rating = ratings.getOrDefault(uid, new long[]{0, 0});
            send(exchange, 200, "{\"status\":1,\"data\":{\"num\":" + rating[0] + ",\"lasttime\":" + rating[1] + "}}");
        }
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
