// Stand-in for the app's backend (its api/dashboard.php and api/post.php can't be had here): a
// small HTTP server on 127.0.0.1 that answers both from seed.json beside it and keeps users,
// tokens, credit, purchases, likes, referrers and ownership in memory. Every answer is computed
// from the request and that state. Start it alone with: java -cp <class path> backend.BackendServer [port]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {
    private final HttpServer server;
    private final JsonObject seed;
    private final JsonArray users = new JsonArray();
    /** Per user id: what the user owns ("match:ID", "coupon:ID") and the matches the user liked. */
    private final Map<Integer, Set<String>> owned = new HashMap<>();
    private final Map<Integer, Set<Integer>> liked = new HashMap<>();
    private final Set<String> orders = new HashSet<>();

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url());
    }

    /** Starts a server with fresh state; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/dashboard.php", exchange -> answer(exchange, true));
        server.createContext("/api/post.php", exchange -> answer(exchange, false));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A user as the app sees it, or null. */
    public synchronized JsonObject user(int id) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("id").getAsInt() == id) {
                return user.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** A match as the seed holds it now. */
    public synchronized JsonObject match(int id) {
        return byId(seed.getAsJsonArray("matches"), id).deepCopy();
    }

    private void answer(HttpExchange exchange, boolean dashboard) throws IOException {
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonElement answer;
        int status = 200;
        synchronized (this) {
            JsonObject user = byField("token", exchange.getRequestHeaders().getFirst("token"));
            try {
                answer = dashboard ? dashboard(params.getOrDefault("type", ""), user) : post(params, user);
            } catch (Refused refused) {
                status = refused.status;
                JsonObject error = new JsonObject();
                error.addProperty("error", refused.getMessage());
                answer = error;
            }
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement dashboard(String type, JsonObject user) throws Refused {
        switch (type) {
            case "menu":
            case "ads":
            case "credits":
                return seed.getAsJsonArray(type);
            case "normal":
            case "premium":
            case "vip":
                if (type.equals("vip") && (user == null || user.get("is_vip").getAsInt() != 1)) {
                    throw new Refused(403, "vip only");
                }
                JsonArray matches = new JsonArray();
                for (JsonElement match : seed.getAsJsonArray("matches")) {
                    if (type.equals(match.getAsJsonObject().get("type").getAsString())) {
                        matches.add(match(match.getAsJsonObject(), user));
                    }
                }
                return matches;
            case "coupon":
                JsonArray coupons = new JsonArray();
                for (JsonElement coupon : seed.getAsJsonArray("coupons")) {
                    coupons.add(coupon(coupon.getAsJsonObject(), user));
                }
                return coupons;
            default:
                throw new Refused(400, "unknown type " + type);
        }
    }

    private JsonElement post(Map<String, String> params, JsonObject user) throws Refused {
        String type = params.getOrDefault("type", "");
        if (type.equals("register")) {
            String googleId = required(params, "google_id");
            user = byField("google_id", googleId);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", users.size() + 1);
                user.addProperty("google_id", googleId);
                user.addProperty("token", UUID.randomUUID().toString());
                user.addProperty("credit", seed.get("start_credit").getAsInt());
                user.addProperty("is_vip", 0);
                user.addProperty("is_admin", 0);
                users.add(user);
            }
            user.addProperty("name", params.get("name"));
            user.addProperty("email", params.get("email"));
            user.addProperty("image_url", params.get("image_url"));
            return user;
        }
        if (user == null) {
            throw new Refused(401, "unknown token");
        }
        int userId = user.get("id").getAsInt();
        switch (type) {
            case "new_token":
                if (params.containsKey("push_token")) {
                    user.addProperty("push_token", params.get("push_token"));
                }
                user.addProperty("is_vip", "1".equals(params.get("is_vip")) ? 1 : 0);
                return user;
            case "buy_match":
            case "buy_coupon": {
                String kind = type.equals("buy_match") ? "match" : "coupon";
                JsonObject item = byId(seed.getAsJsonArray(kind.equals("match") ? "matches" : "coupons"), number(params, "item_id"));
                if (item == null) {
                    throw new Refused(404, "no such " + kind);
                }
                Set<String> items = owned.computeIfAbsent(userId, id -> new HashSet<>());
                if (!items.contains(kind + ":" + item.get("id").getAsInt())) {
                    int price = item.get("credit").getAsInt();
                    if (user.get("credit").getAsInt() < price) {
                        throw new Refused(402, "credit too low");
                    }
                    user.addProperty("credit", user.get("credit").getAsInt() - price);
                    items.add(kind + ":" + item.get("id").getAsInt());
                }
                return user;
            }
            case "like": {
                JsonObject match = byId(seed.getAsJsonArray("matches"), number(params, "match_id"));
                if (match == null) {
                    throw new Refused(404, "no such match");
                }
                if (liked.computeIfAbsent(userId, id -> new HashSet<>()).add(match.get("id").getAsInt())) {
                    match.addProperty("total_like", match.get("total_like").getAsInt() + 1);
                }
                return match(match, user);
            }
            case "watch_ad":
                user.addProperty("credit", user.get("credit").getAsInt() + Math.max(0, number(params, "credit")));
                return user;
            case "ref":
                user.addProperty("ref_id", number(params, "ref_id"));
                return user;
            case "new_purchase": {
                JsonObject pack = null;
                for (JsonElement candidate : seed.getAsJsonArray("credits")) {
                    if (candidate.getAsJsonObject().get("name").getAsString().equals(params.get("sku_id"))) {
                        pack = candidate.getAsJsonObject();
                    }
                }
                if (pack == null) {
                    throw new Refused(404, "no such pack");
                }
                if (orders.add(required(params, "order_id"))) {
                    if (pack.get("type").getAsInt() == 1) {
                        user.addProperty("is_vip", 1);
                    } else {
                        user.addProperty("credit", user.get("credit").getAsInt() + pack.get("credit").getAsInt());
                    }
                }
                return user;
            }
            default:
                throw new Refused(400, "unknown type " + type);
        }
    }

    private JsonObject match(JsonObject match, JsonObject user) {
        JsonObject copy = match.deepCopy();
        int userId = user == null ? 0 : user.get("id").getAsInt();
        copy.addProperty("is_owned", owned.getOrDefault(userId, Set.of()).contains("match:" + match.get("id").getAsInt()));
        copy.addProperty("is_like", liked.getOrDefault(userId, Set.of()).contains(match.get("id").getAsInt()));
        return copy;
    }

    private JsonObject coupon(JsonObject coupon, JsonObject user) {
        JsonObject copy = coupon.deepCopy();
        JsonArray matches = new JsonArray();
        for (JsonElement id : coupon.getAsJsonArray("match_ids")) {
            matches.add(match(byId(seed.getAsJsonArray("matches"), id.getAsInt()), user));
        }
        copy.remove("match_ids");
        copy.add("matches", matches);
        copy.addProperty("total_match", matches.size());
        int userId = user == null ? 0 : user.get("id").getAsInt();
        copy.addProperty("is_owned", owned.getOrDefault(userId, Set.of()).contains("coupon:" + coupon.get("id").getAsInt()));
        return copy;
    }

    private JsonObject byField(String field, String value) {
        for (JsonElement user : users) {
            JsonElement own = user.getAsJsonObject().get(field);
            if (value != null && own != null && value.equals(own.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String required(Map<String, String> params, String name) throws Refused {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refused(400, name + " is missing");
        }
        return value;
    }

    private static int number(Map<String, String> params, String name) throws Refused {
        try {
            return Integer.parseInt(required(params, name));
        } catch (NumberFormatException e) {
            throw new Refused(400, name + " is not a number");
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
