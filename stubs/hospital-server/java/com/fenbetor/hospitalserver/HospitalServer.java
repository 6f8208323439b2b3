// Stand-in for the hospital's server (and its update host): answers the app's calls from seed data and state.
package com.fenbetor.hospitalserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class HospitalServer {

    public static final int DEFAULT_PORT = 18090;
    /** Port that the update host's URL implies (http://update-server.example/...). */
    public static final int UPDATE_PORT = 80;

    private static HospitalServer instance;

    /** One handler per area; a new area adds its class here. */
    private final List<Area> areas = Arrays.<Area>asList(
            new StartArea(),
            new AccountArea(),
            new CardsArea(),
            new AppointArea(),
            new PersonArea(),
            new PayArea(),
            new EvaluationArea(),
            new InfoArea(),
            new ServicesArea(),
            new ReportsArea(),
            new DailyListingArea());

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;
    private int port;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("hospital.server.port", DEFAULT_PORT);
        System.out.println("hospital server on " + start(port));
    }

    /** Starts the server once on 127.0.0.1 (port from -Dhospital.server.port, default 18090); returns its base URL. */
    public static String start() {
        return start(Integer.getInteger("hospital.server.port", DEFAULT_PORT));
    }

    /** Port 0 picks a free port. If the default port is taken by another process, a free port is used instead. */
    public static synchronized String start(int port) {
        if (instance == null) {
            HospitalServer s = new HospitalServer();
            s.listen(port);
            instance = s;
        }
        return baseUrl();
    }

    /** Drops all state and reloads the seed of every area. */
    public static synchronized void reset() {
        if (instance != null) {
            synchronized (instance) {
                for (Area area : instance.areas) {
                    area.reset();
                }
            }
        }
    }

    public static synchronized String baseUrl() {
        return instance == null ? null : "http://127.0.0.1:" + instance.port + "/";
    }

    private HospitalServer() {
        for (Area area : areas) {
            area.reset();
            area.register(this);
        }
    }

    /**
     * Called by the areas: path without the leading "/", e.g. "rest/user/login/init.json".
     * A path ending in "/" takes every path below it (e.g. "images/").
     */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void listen(int wanted) {
        try {
            server = bind(wanted);
        } catch (IOException e) {
            if (wanted != DEFAULT_PORT || Integer.getInteger("hospital.server.port") != null) {
                throw new IllegalStateException("hospital server: cannot listen on port " + wanted, e);
            }
            log("port " + wanted + " is taken, using a free port");
            try {
                server = bind(0);
            } catch (IOException e2) {
                throw new IllegalStateException("hospital server: cannot listen", e2);
            }
        }
        port = server.getAddress().getPort();
        try {
            bind(Integer.getInteger("hospital.server.updatePort", UPDATE_PORT));
        } catch (IOException e) {
            log("update host port not bound (" + e.getMessage() + "); the update check is answered on port " + port
                    + " only when the run proxies http://update-server.example to it");
        }
    }

    private HttpServer bind(int p) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        s.createContext("/", this::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hospital-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        return s;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (IOException | RuntimeException e) {
            log("failed to answer " + exchange.getRequestURI() + ": " + e);
            throw e;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Call call = new Call(path.replaceFirst("^/+", ""), headers(exchange), query(exchange.getRequestURI().getRawQuery()),
                body(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Host"));
        Route route = routes.get(call.path);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (route == null && e.getKey().endsWith("/") && call.path.startsWith(e.getKey())) {
                route = e.getValue();
            }
        }
        Reply reply;
        if (route == null) {
            reply = Reply.fail("404", "接口不存在：" + path).status(404);
        } else {
            synchronized (this) {
                try {
                    if (call.header("password") != null) {
                        call.userIfSigned(); // a password-signed call gets a new token whatever the path
                    }
                    reply = route.handle(call);
                } catch (Reply.Failure f) {
                    reply = f.reply;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.fail("500", "服务器异常").status(500);
                }
                if (call.newToken != null && reply.json != null && !reply.json.has("token")) {
                    reply.json.addProperty("token", call.newToken);
                }
            }
        }
        log(exchange.getRequestMethod() + " " + path + " " + call.body + " -> " + reply.status
                + (reply.json != null ? " " + abbreviate(reply.json.toString()) : ""));
        byte[] bytes = reply.bytes();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> headers(HttpExchange exchange) {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        return headers;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        String text = buffer.toString(StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    return json.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: treated as an empty body
            }
        }
        JsonObject form = new JsonObject();
        for (Map.Entry<String, String> e : query(text.contains("=") ? text : null).entrySet()) {
            form.addProperty(e.getKey(), e.getValue());
        }
        return form;
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    static void log(String line) {
        System.out.println("[hospital-server] " + line);
    }

    /** A group of paths with its own state and seed file (resources/seed/&lt;area&gt;.json). */
    public interface Area {
        /** Registers the area's paths with {@link HospitalServer#route}. */
        void register(HospitalServer server);

        /** (Re)loads the seed and drops the state made by requests. */
        void reset();
    }

    public interface Route {
        Reply handle(Call call);
    }
}
