// Stand-in for the rewards store's servers (not rebuilt): a JDK HTTP server on 127.0.0.1:18081 with the
// auth service (the game's login token for a session token), loyalty points, myVIP status, feature flags,
// BI intake, the two public IP look-ups (/ipify/, /myip/) and the store page (/store/). Answers are built
// from the request and what the server holds; each request is printed and kept (requests()).
package com.jalriria.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RewardsBackend {

    public static final int PORT = 18081;

    private static RewardsBackend running;

    /** Loyalty points by player id; a player not listed has 0. */
    public final Map<String, Double> loyalty = new ConcurrentHashMap<>();
    /** myVIP tiers by player id; a player not listed has tier 0. */
    public final Map<String, Integer> vipTiers = new ConcurrentHashMap<>();
    /** Feature flags (a JSON object) by partner application id; an app not listed has them all off. */
    public final Map<String, String> featureFlags = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    /** The login token payload that each session token was issued for. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    private RewardsBackend(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server, or returns the one this JVM runs. A busy port is tried again for up to 20 s. */
    public static synchronized RewardsBackend start() {
        if (running == null) {
            running = new RewardsBackend(Loopback.bind(PORT, "RewardsBackend"));
        }
        return running;
    }

    public void stop() {
        synchronized (RewardsBackend.class) {
            if (running == this) {
                running = null;
            }
        }
        server.stop(0);
    }

    /** Each request so far as "METHOD /path?query" plus its body, if any; oldest first. */
    public List<String> requests() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body);
        received.add(line);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        String path = exchange.getRequestURI().getPath();
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        int status = 200;
        String type = "application/json";
        JsonObject answer = new JsonObject();
        JsonObject session = sessions.get(token);
        if (path.equals("/api/authentication/v2")) {
            JsonObject login = loginPayload(token);
            if (login == null) {
                status = 401;
            } else {
                String sessionJwt = "session-" + UUID.randomUUID();
                sessions.put(sessionJwt, login);
                answer.addProperty("sessionJwt", sessionJwt);
                answer.addProperty("playerId", login.get("playerId").getAsString());
            }
        } else if (path.startsWith("/ipify/")) {
            answer.addProperty("ip", ip);
        } else if (path.equals("/myip/ip.json")) {
            answer.addProperty("success", "true");
            answer.addProperty("ip", ip);
            answer.addProperty("type", ip.contains(":") ? "IPv6" : "IPv4");
        } else if (path.startsWith("/store/")) {
            type = "text/html";
        } else if (session == null) {
            status = 401;
        } else if (path.equals("/rewards/loyalty")) {
            answer.addProperty("Loyalty", loyalty.getOrDefault(session.get("playerId").getAsString(), 0.0));
        } else if (path.equals("/myvip/currentstatus")) {
            JsonObject vip = new JsonObject();
            vip.addProperty("Tier", vipTiers.getOrDefault(session.get("playerId").getAsString(), 0));
            answer.add("Status", vip);
        } else if (path.startsWith("/abstractions/api/features/")) {
            String flags = featureFlags.get(path.substring("/abstractions/api/features/".length()));
            answer = flags == null ? answer : JsonParser.parseString(flags).getAsJsonObject();
        } else if (!path.equals("/bi/api/PlaylinkClientBI/Client")) {
            status = 404;
        }
        byte[] bytes = (type.equals("text/html") ? "<html><body>Rewards store</body></html>" : answer.toString())
                .getBytes(StandardCharsets.UTF_8);
        System.out.println("RewardsBackend " + line + " -> " + status);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The payload of a login token that is well formed, names its app and player, and has not expired; else null. */
    private static JsonObject loginPayload(String token) {
        try {
            String[] parts = token.split("\\.");
            JsonObject payload = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1].replace('+', '-').replace('/', '_').replace("=", "")),
                            StandardCharsets.UTF_8)).getAsJsonObject();
            boolean valid = payload.has("partnerApplicationId") && payload.has("playerId")
                    && payload.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
            return valid ? payload : null;
        } catch (RuntimeException malformed) {
            return null;
        }
    }
}
