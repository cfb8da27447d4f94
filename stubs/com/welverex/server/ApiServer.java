// Stand-in for the app's API server: an in-memory replacement that answers the app's form posts
// on http://127.0.0.1:18080/api/<Module>/<action>, stores uploads in the style of Aliyun OSS on
// the same port (PUT and GET /<bucket>/<key>), and broadcasts events on the WebSocket
// ws://127.0.0.1:18081. Nothing is kept on disk; reset() brings it back to its first state.
package com.welverex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Starts the WebSocket server first and waits up to ten seconds for it to report start or failure;
 * it builds the HTTP server only after that, and stops the socket again if either step fails. One
 * HTTP context routes paths beginning with /api/ (in any case) to the form handler, which honours
 * the down flag, and sends every other path to the in-memory byte store. start() creates the
 * single instance and get() returns it. reset() swaps in a fresh Api and clears the uploads
 * without restarting either server.
 */
public final class ApiServer {
    private static final String HOST = "127.0.0.1";
    private static final int HTTP_PORT = 18080;
    private static final int SOCKET_PORT = 18081;
    private static ApiServer running;

    private final HttpServer http;
    private final Socket socket;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile Api api = new Api(this::broadcast);
    private volatile boolean down;

    private ApiServer() throws IOException {
        socket = new Socket();
        socket.start();
        try {
            if (!socket.started.await(10, TimeUnit.SECONDS) || socket.failure != null) {
                throw new IOException("the socket did not start on port " + SOCKET_PORT, socket.failure);
            }
            http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        } catch (IOException | InterruptedException e) {
            try {
                socket.stop();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            throw e instanceof IOException ? (IOException) e : new IOException("interrupted while starting", e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "api-server-http");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** Starts both servers once per JVM; later calls answer the running one. */
    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                running = new ApiServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** The running server; fails when start() has not been called. */
    public static synchronized ApiServer get() {
        if (running == null) {
            throw new IllegalStateException("ApiServer.start() has not been called");
        }
        return running;
    }

    /** Clears all state and uploads: the rooms are seeded again, the settings are the defaults. */
    public void reset() {
        files.clear();
        api = new Api(this::broadcast);
        down = false;
    }

    /** While down, every /api request fails with HTTP 503, as when the server can't be reached. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The last code made for that phone by User.Account/getphonecode, or null. */
    public String phoneCode(String phone) {
        return api.phoneCode(phone);
    }

    public void cancelPhoneAccount(String phone) {
        api.cancel("phone:" + phone);
    }

    public void cancelThirdAccount(String type, String openid) {
        api.cancel("third:" + type + ":" + openid);
    }

    /**
     * Sets one value of User.Info/getConfig: is_vest, weixin_appid, weixin_key, qq_appid, qq_key,
     * webImBackUpDomain, reply_time_limit, also professions, hobbys and tags (comma-joined) and
     * upgrade.version, upgrade.url, upgrade.content. A null value leaves the key out.
     */
    public void setConfig(String key, String value) {
        api.setConfig(key, value);
    }

    /** A new account (not bound to any phone or openid); answers its uid. */
    public String createUser(String nickname, String sex) {
        return api.createUser(nickname, sex);
    }

    /** A new token of that user. */
    public String tokenOf(String uid) {
        return api.tokenOf(uid);
    }

    /** Runs one /api request in-process; path like "User.Info/getInfo" or "/api/User.Info/getInfo". */
    public String call(String path, String token, Map<String, String> params) {
        return api.handle(path, token, params);
    }

    /** The number of clients connected to the socket. */
    public int socketClients() {
        return socket.getConnections().size();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("API server on http://" + HOST + ":" + HTTP_PORT + "/api/");
        System.out.println("Socket on ws://" + HOST + ":" + SOCKET_PORT + "/");
        Thread.currentThread().join();
    }

    private void broadcast(String text) {
        System.out.println("[ApiServer] broadcast: " + text);
        socket.broadcast(text);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (down && path.regionMatches(true, 0, "/api/", 0, 5)) {
                send(exchange, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
            } else if (path.regionMatches(true, 0, "/api/", 0, 5)) {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                String json = call(path, form.get("token"), form);
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                storage(exchange, path.substring(1));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The OSS-like store: key is "<bucket>/<object key>". */
    private void storage(HttpExchange exchange, String key) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        if (key.indexOf('/') <= 0 || key.endsWith("/")) {
            // Misses answer with a plain-text body here, unlike OSS, which returns NoSuchKey
            // inside an XML error document.
            send(exchange, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // No Authorization signature is checked on any method, unlike OSS with a private bucket,
        // which rejects unsigned requests with 403.
        if (method.equals("PUT")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            files.put(key, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id",
                    UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.ROOT));
            exchange.sendResponseHeaders(200, -1);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            byte[] body = files.get(key);
            if (body == null) {
                send(exchange, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(key);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            if (method.equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, -1);
            } else {
                send(exchange, 200, type == null ? "application/octet-stream" : type, body);
            }
        } else {
            // DELETE also lands here with 405, unlike OSS, where DeleteObject removes the object.
            send(exchange, 405, "text/plain", "MethodNotAllowed".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The WebSocket server: it only broadcasts; what clients send is ignored. */
    private static final class Socket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Socket() {
            super(new InetSocketAddress(HOST, SOCKET_PORT));
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onError(WebSocket connection, Exception e) {
            if (connection == null) {
                failure = e;
                started.countDown();
            }
        }

        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket connection, String message) {
        }
    }
}
