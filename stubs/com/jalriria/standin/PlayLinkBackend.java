// Stand-in for the maker's PlayLink backend (the game's server, not rebuilt): a JDK HTTP server on
// 127.0.0.1:18080 answering the endpoints the jobs call (also under /ingestion/)
// with the JSON its data model reads, built from the request and what earlier requests left here.
// Each request is printed and kept: requests() gives "METHOD /path?query" lines, received() the
// headers and bodies too. E-mail codes are not mailed but printed and readable through otpSentTo.
package com.jalriria.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PlayLinkBackend {

    public static final int PORT = 18080;
    private static final String SESSION_COOKIE = "PlayLinkSession";
    /** The header of the identity tokens this server signs: 27 bytes, so its base64 needs no padding. */
    private static final String TOKEN_HEADER = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";
    private static final long TOKEN_SECONDS = 3600;
    private static final byte[] SIGNING_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(SIGNING_KEY);
    }

    private static PlayLinkBackend running;

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** "METHOD /path?query", as printed. */
        public String line() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }

        /** The first value of a header (any case), or null. */
        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    private static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final Set<String> redeemedCoupons = new HashSet<>();
    private final Map<String, String> otpByEmail = new HashMap<>();
    private final Map<String, String> crossPromoCoupons = new LinkedHashMap<>();
    private final Map<String, byte[]> vmFiles = new HashMap<>();
    private final Map<String, String> vmReleased = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private PlayLinkBackend(HttpServer server) {
        this.server = server;
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "PlayLinkBackend");
            thread.setDaemon(true);
            return thread;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server, or returns the one this JVM runs. A busy port is tried again for up to 20 s. */
    public static synchronized PlayLinkBackend start() {
        if (running == null) {
            running = new PlayLinkBackend(Loopback.bind(PORT, "PlayLinkBackend"));
        }
        return running;
    }

    public void stop() {
        synchronized (PlayLinkBackend.class) {
            if (running == this) {
                running = null;
            }
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** Each request so far as "METHOD /path?query", oldest first. */
    public List<String> requests() {
        List<String> lines = new ArrayList<>();
        for (Request request : received) {
            lines.add(request.line());
        }
        return lines;
    }

    /** Each request so far with its headers and body, oldest first. */
    public List<Request> received() {
        return new ArrayList<>(received);
    }

    /** Forgets the requests and everything they left here (redeemed coupons, codes, rewards, files). */
    public synchronized void clear() {
        received.clear();
        redeemedCoupons.clear();
        otpByEmail.clear();
        crossPromoCoupons.clear();
        vmFiles.clear();
        vmReleased.clear();
    }

    /** The code last "mailed" to this address by POST identity/user/{email}, or null. */
    public synchronized String otpSentTo(String email) {
        return otpByEmail.get(email.toLowerCase());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        Request request;
        try {
            byte[] bytes = readAll(exchange.getRequestBody());
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey(), Collections.unmodifiableList(new ArrayList<>(header.getValue())));
            }
            request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), Collections.unmodifiableMap(headers),
                    new String(bytes, StandardCharsets.UTF_8));
            received.add(request);
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/ingestion/")) {
                path = path.substring("/ingestion".length());
            }
            synchronized (this) {
                answer = route(request, path, query(request.query), bytes);
            }
        } catch (RuntimeException e) {
            request = null;
            answer = json(500, error(String.valueOf(e)));
        }
        System.out.println("PlayLinkBackend " + (request == null ? exchange.getRequestURI() : request.line())
                + " -> " + answer.status);
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        if (answer.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        }
        boolean noBody = answer.body == null || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(answer.status, noBody ? -1 : answer.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        }
        exchange.close();
    }

    private Answer route(Request request, String path, Map<String, String> query, byte[] body) {
        String method = request.method;
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        String at = method + " " + String.join("/", p);
        Matcher m;
        if (at.equals("POST bi/api/PlaylinkClientBI/Client") || at.equals("POST bi/api/PlaylinkClientBI/Activation")) {
            return jsonBody(body) == null ? json(400, error("body is not JSON")) : empty(200);
        }
        if (match(at, "POST user/(login|level|purchase|spend|custom|campaign)") != null) {
            return jsonBody(body) == null ? json(400, error("body is not JSON")) : empty(200);
        }
        if (at.equals("GET api/authentication/v2")) {
            return authenticate(request);
        }
        if (at.equals("POST api/authentication/logout")) {
            return bearer(request) == null ? json(401, error("no token")) : empty(200);
        }
        if ((m = match(at, "(GET|POST) coupons/redeem/([^/]+)")) != null) {
            return coupon(m.group(2), "POST".equals(m.group(1)), sessionPlayer(request));
        }
        if ((m = match(at, "(POST|PUT) identity/user/([^/]+)")) != null) {
            return "POST".equals(m.group(1)) ? sendOtp(m.group(2)) : checkOtp(m.group(2), query);
        }
        if (at.equals("HEAD identity/user/checkToken")) {
            return verifiedIdentityToken(bearer(request)) != null ? empty(200) : empty(401);
        }
        if ((m = match(at, "GET apk/versions/([^/]+)/([^/]+)/([^/]+)")) != null) {
            JsonObject version = new JsonObject();
            version.addProperty("platform", m.group(1));
            version.addProperty("bundleId", m.group(2));
            version.addProperty("versionNumber", m.group(3));
            return json(200, version);
        }
        if (at.equals("GET featureflags/sdkevents/filters")) {
            JsonObject filters = new JsonObject();
            filters.addProperty("excludeAll", false);
            filters.add("exclude", new JsonArray());
            filters.add("excludeUserAttribute", new JsonArray());
            filters.add("excludeUserAttributeChangeEvent", new JsonArray());
            return json(200, filters);
        }
        if (at.equals("POST xpromo/rewards") || match(at, "DELETE xpromo/rewards/[^/]+") != null) {
            return crossPromo(method, p.length > 2 ? p[2] : null, body);
        }
        if ((m = match(at, "GET apk/data/check/([^/]+)/([^/]+)")) != null) {
            return vmCheck(m.group(1), m.group(2), request.header("Host"));
        }
        if ((m = match(at, "GET apk/data/file/([^/]+)/([^/]+)/([^/]+)")) != null) {
            byte[] file = vmFiles.get(m.group(1) + "/" + m.group(2) + "/" + m.group(3));
            return file == null ? json(404, error("no such file")) : new Answer(200, "application/octet-stream", file);
        }
        if ((m = match(at, "PUT apk/data/([^/]+)/([^/]+)/([^/]+)")) != null) {
            return vmUpload(m.group(1), m.group(2), m.group(3), request, body);
        }
        if ((m = match(at, "POST apk/data/([^/]+)/([^/]+)/([^/]+)/([^/]+)")) != null) {
            String key = m.group(1) + "/" + m.group(2);
            if (!vmFiles.containsKey(key + "/" + m.group(3))) {
                return json(404, error("version not uploaded"));
            }
            vmReleased.put(key, m.group(3));
            return json(200, vmVersion(m.group(1), m.group(2), m.group(3), request.header("Host")));
        }
        return json(404, error("no endpoint " + at));
    }

    // Authentication: the client token's payload names the player; the token becomes the session cookie.
    private Answer authenticate(Request request) {
        String token = bearer(request);
        JsonObject payload = payload(token);
        if (payload == null) {
            return json(401, error("no readable token"));
        }
        if (payload.has("exp") && payload.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            return json(401, error("token expired"));
        }
        String playerId = text(payload, "playerId") != null ? text(payload, "playerId") : text(payload, "sub");
        if (playerId == null) {
            return json(401, error("token names no player"));
        }
        JsonObject auth = new JsonObject();
        for (String field : new String[]{"facebookId", "appleId", "googleId", "jalriRiaGuestId", "email", "phoneNumber",
                "psUserIdentityTypeIOSAdvertiserId", "psUserIdentityTypeJalriria"}) {
            auth.addProperty(field, text(payload, field));
        }
        auth.addProperty("playerId", playerId);
        Answer answer = json(200, auth);
        answer.headers.put("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; Max-Age=86400");
        return answer;
    }

    // Coupons: any id is this app's coupon until the session's player redeemed it; no player, no coupon.
    private Answer coupon(String couponId, boolean redeem, String playerId) {
        if (playerId == null) {
            return json(401, error("no player in the session"));
        }
        String key = playerId + "|" + couponId;
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponId", couponId);
        coupon.addProperty("couponName", couponId);
        coupon.add("rewardsInfo", new JsonArray());
        if (redeemedCoupons.contains(key)) {
            coupon.addProperty("error", "coupon " + couponId + " was already redeemed");
            coupon.addProperty("redemptionSuccessful", false);
            return json(409, coupon);
        }
        coupon.addProperty("error", "");
        coupon.addProperty("redemptionSuccessful", redeem);
        if (redeem) {
            redeemedCoupons.add(key);
            JsonObject serverPayload = new JsonObject();
            serverPayload.addProperty("couponId", couponId);
            serverPayload.addProperty("playerId", playerId);
            coupon.addProperty("serverPayload", serverPayload.toString());
        }
        return json(200, coupon);
    }

    // E-mail identity: a code is "mailed" (printed), and that code buys a signed identity token.
    private Answer sendOtp(String email) {
        String code = String.format("%05d", random.nextInt(100_000));
        otpByEmail.put(email.toLowerCase(), code);
        System.out.println("PlayLinkBackend code for " + email + ": " + code);
        return empty(200);
    }

    private Answer checkOtp(String email, Map<String, String> query) {
        String sent = otpByEmail.get(email.toLowerCase());
        if (sent == null || !sent.equals(query.get("otp_code"))) {
            return json(400, error("invalid code"));
        }
        otpByEmail.remove(email.toLowerCase());
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("userId", UUID.nameUUIDFromBytes(("email:" + email.toLowerCase()).getBytes(StandardCharsets.UTF_8)).toString());
        claims.addProperty("email", email);
        claims.addProperty("identityProvider", "email");
        String appId = query.get("application_id");
        claims.addProperty("partnerApplicationId", appId == null ? "" : appId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_SECONDS);
        String unsigned = base64Url(TOKEN_HEADER.getBytes(StandardCharsets.UTF_8)) + "."
                + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject token = new JsonObject();
        token.addProperty("token", unsigned + "." + base64Url(sign(unsigned)));
        return json(200, token);
    }

    private JsonObject verifiedIdentityToken(String token) {
        if (token == null || token.split("\\.").length != 3) {
            return null;
        }
        int lastDot = token.lastIndexOf('.');
        byte[] signature;
        try {
            signature = Base64.getUrlDecoder().decode(token.substring(lastDot + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
        JsonObject claims = payload(token);
        if (!MessageDigest.isEqual(signature, sign(token.substring(0, lastDot))) || claims == null
                || !claims.has("exp") || claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            return null;
        }
        return claims;
    }

    // Cross promo: rewards stored by player id.
    private Answer crossPromo(String method, String id, byte[] body) {
        if ("POST".equals(method)) {
            JsonObject reward = jsonBody(body);
            if (reward == null || text(reward, "playerId") == null || text(reward, "couponId") == null) {
                return json(400, error("playerId and couponId are needed"));
            }
            crossPromoCoupons.put(text(reward, "playerId"), text(reward, "couponId"));
            return empty(200);
        }
        return crossPromoCoupons.remove(id) != null ? empty(200) : json(404, error("no reward " + id));
    }

    // VM files: uploaded (multipart) per version, one version released per file, downloaded from here.
    private Answer vmCheck(String platform, String fileId, String host) {
        String version = vmReleased.get(platform + "/" + fileId);
        return version == null ? json(404, error("nothing released for " + fileId))
                : json(200, vmVersion(platform, fileId, version, host));
    }

    private Answer vmUpload(String platform, String fileId, String version, Request request, byte[] body) {
        String contentType = request.header("Content-Type");
        Matcher boundary = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (boundary == null || !boundary.find()) {
            return json(400, error("multipart body expected"));
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--" + boundary.group(1), start);
        if (start < 0 || end < 0) {
            return json(400, error("no file part"));
        }
        vmFiles.put(platform + "/" + fileId + "/" + version, text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("platform", platform);
        uploaded.addProperty("fileId", fileId);
        uploaded.addProperty("versionNumber", version);
        return json(200, uploaded);
    }

    private static JsonObject vmVersion(String platform, String fileId, String version, String host) {
        JsonObject model = new JsonObject();
        model.addProperty("platform", platform);
        model.addProperty("fileId", fileId);
        model.addProperty("versionNumber", version);
        model.addProperty("url", "http://" + (host == null ? "127.0.0.1:" + PORT : host)
                + "/apk/data/file/" + platform + "/" + fileId + "/" + version);
        return model;
    }

    // Helpers

    private static Matcher match(String at, String regex) {
        Matcher m = Pattern.compile(regex).matcher(at);
        return m.matches() ? m : null;
    }

    private static String bearer(Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null) {
            return null;
        }
        String token = authorization.regionMatches(true, 0, "Bearer ", 0, 7) ? authorization.substring(7) : authorization;
        token = token.trim();
        return token.isEmpty() ? null : token;
    }

    private static String sessionPlayer(Request request) {
        String cookies = request.header("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                JsonObject claims = payload(pair[1]);
                if (claims != null) {
                    return text(claims, "playerId") != null ? text(claims, "playerId") : text(claims, "sub");
                }
            }
        }
        return null;
    }

    /** The JSON payload (second part, base64url) of a JWT, or null. */
    private static JsonObject payload(String jwt) {
        if (jwt == null) {
            return null;
        }
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            String part = parts[1].replace('+', '-').replace('/', '_').replace("=", "");
            JsonElement claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(part), StandardCharsets.UTF_8));
            return claims.isJsonObject() ? claims.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject jsonBody(byte[] body) {
        try {
            JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static Answer json(int status, JsonObject body) {
        return new Answer(status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Answer empty(int status) {
        return new Answer(status, null, null);
    }
}
