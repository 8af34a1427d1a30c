/*
 * Backend stand-in: a small in-memory replacement for the app's PHP backend, for local runs and
 * tests. It is not part of the app.
 *
 * Plain Java on the JDK's com.sun.net.httpserver plus Gson. It routes by the request path's file
 * name only, so server/x.php, app-server/x.php, api-server/x.php and shop-server/x.php all reach
 * the same handler. Parameters come from the URL-encoded query string (?t=, ?c=, ?sid=) and from a
 * URL-encoded form body (what Volley's getParams() sends); both are read for every request.
 * Answers are JSON objects or the bare words "success" / "failure", computed from the seed data
 * (stubs/backend/seed.json) and the request. What the app posts (orders, addresses, favorites,
 * like counts) is kept in memory while the process runs and shows up in the matching lists.
 * Addresses, favorites and orders are answered only for the posted user_id.
 *
 * Start alone (from the project directory, so the seed path resolves):
 *   java -cp gson-2.10.1.jar stubs/backend/java/com/ralrario/lietuvaitis/backend/Backend.java [port]
 * The port defaults to 8765, the app's default backend address (http://localhost:8765/).
 * The seed file is stubs/backend/seed.json relative to the working directory.
 *
 * In tests: Backend b = Backend.start(0); ... b.port() ... b.orders() ... b.stop();
 */
package com.ralrario.lietuvaitis.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class Backend {

    /** Keys of a restaurant row (restaurants, fast food, bakeries) as the list screens read them. */
    static final List<String> RESTAURANT_KEYS = List.of("id", "name", "delivery_price", "description",
            "image", "street", "street_number", "city", "cuisines", "first_time", "end_time", "likes",
            "price_level", "naujiena");
    /** Keys of a place row (shops, entertainment, markets); "type" is the shop/place type. */
    static final List<String> PLACE_KEYS = List.of("id", "name", "description", "image", "street",
            "street_number", "city", "cuisines", "likes", "price_level", "naujiena", "type");
    static final List<String> PRODUCT_KEYS = List.of("id", "restaurant_id", "shop_id", "name",
            "description", "contents", "type", "price", "image", "delivery_price", "addons", "prices");
    static final List<String> FAVORITE_KEYS = List.of("id", "user_id", "restaurant_id", "resName",
            "resDesc", "city", "address", "priceLevel", "resImage", "first_time", "end_time",
            "delivery_price");
    static final List<String> ADDRESS_KEYS = List.of("id", "user_id", "street", "city", "type",
            "information");
    /** The fields order.php receives, answered under the same names by getOrders.php. */
    static final List<String> ORDER_KEYS = List.of("id", "user_id", "restaurant_id", "orderNumber",
            "date", "time", "time_end", "status", "cart", "address", "number", "city");

    /** Seed tables that hold places; ids are unique across all of them. */
    private static final List<String> PLACE_TABLES = List.of("restaurants", "fastfood", "bakeries",
            "markets", "shops", "entertainment");

    private static final String SUCCESS = "success";
    private static final String FAILURE = "failure";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Seed tables by name (users, restaurants, ..., orders); every value a string. */
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    /** Like counts posted through likes.php, by place id. */
    private final Map<String, String> postedLikes = new LinkedHashMap<>();
    private final List<Map<String, String>> postedOrders = new ArrayList<>();
    private final List<Map<String, String>> postedAddresses = new ArrayList<>();
    private final List<Map<String, String>> postedFavorites = new ArrayList<>();

    private final HttpServer server;
    private final ExecutorService executor;

    private Backend(int port, String seedJson) throws IOException {
        loadSeed(seedJson);
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    // ------------------------------------------------------------------ API for runs and tests

    /** Starts the stand-in on the given port (0 = any free port) with the default seed file. */
    public static Backend start(int port) {
        return start(port, defaultSeed());
    }

    /** Starts the stand-in on the given port (0 = any free port) with the given seed JSON text. */
    public static Backend start(int port, String seedJson) {
        try {
            return new Backend(port, seedJson);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Orders received by order.php, oldest first (copies). */
    public synchronized List<Map<String, String>> orders() {
        return copy(postedOrders);
    }

    /** Addresses received by address.php, oldest first (copies). */
    public synchronized List<Map<String, String>> addresses() {
        return copy(postedAddresses);
    }

    /** Favorites received by favorite.php and not deleted since (copies). */
    public synchronized List<Map<String, String>> favorites() {
        return copy(postedFavorites);
    }

    /** Like counts received by likes.php, by place id. */
    public synchronized Map<String, String> likes() {
        return new LinkedHashMap<>(postedLikes);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Backend backend = start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + backend.port() + "/");
    }

    // ------------------------------------------------------------------ seed

    private static String defaultSeed() {
        try {
            return Files.readString(Path.of("stubs", "backend", "seed.json"), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadSeed(String seedJson) {
        JsonObject root = JsonParser.parseString(seedJson).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonElement element : table.getValue().getAsJsonArray()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                    JsonElement v = field.getValue();
                    row.put(field.getKey(), v.isJsonNull() ? "null" : v.getAsString());
                }
                rows.add(row);
            }
            tables.put(table.getKey(), rows);
        }
        for (String name : List.of("users", "discounts", "products", "addresses", "favorites", "orders")) {
            tables.putIfAbsent(name, new ArrayList<>());
        }
        for (String name : PLACE_TABLES) tables.putIfAbsent(name, new ArrayList<>());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            synchronized (this) {
                answer = route(file, params);
            }
            if (answer == null) {
                status = 404;
                answer = FAILURE;
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = FAILURE;
        }
        byte[] bytes;
        if (answer instanceof JsonObject) {
            bytes = gson.toJson((JsonObject) answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The answer for one endpoint: a JsonObject, a word, or null for an unknown file. */
    private Object route(String file, Map<String, String> p) {
        switch (file) {
            case "getRestaurantList.php": {
                JsonObject o = new JsonObject();
                o.add("restaurant", rows("restaurants", RESTAURANT_KEYS, r -> true));
                o.add("offers", rows("restaurants", RESTAURANT_KEYS, r -> "1".equals(r.get("offer"))));
                return o;
            }
            case "getFastFoodList.php":
                return wrap("restaurant", rows("fastfood", RESTAURANT_KEYS, r -> true));
            case "getBakeryList.php":
                return wrap("restaurant", rows("bakeries", RESTAURANT_KEYS, r -> true));
            case "getFoodList.php":
                return wrap("market", rows("markets", PLACE_KEYS, r -> true));
            case "getShopList.php":
                return wrap("shop", rows("shops", PLACE_KEYS, ofType(p.get("t"))));
            case "getEntertainmentList.php":
                return wrap("entertainment", rows("entertainment", PLACE_KEYS, ofType(p.get("t"))));
            case "getProductList.php":
            case "getShopItemList.php":
                return products(p.get("sid"));
            case "getFavoriteData.php":
                return wrap("favorite", withLikes(list(tables.get("favorites"), postedFavorites, FAVORITE_KEYS, p)));
            case "favorite.php":
                return favorite(p);
            case "deleteFavorite.php":
                return deleteFavorite(p);
            case "likes.php":
                return like(p);
            case "getAddressData.php":
                return wrap("address", list(tables.get("addresses"), postedAddresses, ADDRESS_KEYS, p));
            case "address.php":
                return address(p);
            case "getDiscountCode.php":
                return discount(p);
            case "order.php":
                return order(p);
            case "getOrders.php":
                return wrap("order", list(tables.get("orders"), postedOrders, ORDER_KEYS, p));
            case "login.php":
                return login(p);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ endpoints

    private JsonObject products(String sid) {
        JsonArray array = new JsonArray();
        for (Map<String, String> product : tables.get("products")) {
            String placeId = product.get("place_id");
            if (blank(sid) || sid.equals(placeId)) {
                Map<String, String> place = findPlace(placeId);
                Map<String, String> row = new LinkedHashMap<>(product);
                row.put("restaurant_id", placeId);
                row.put("shop_id", placeId);
                String delivery = place == null ? null : place.get("delivery_price");
                row.put("delivery_price", blank(delivery) ? "0.00" : delivery);
                row.putIfAbsent("addons", "null");
                row.putIfAbsent("prices", "null");
                array.add(object(row, PRODUCT_KEYS));
            }
        }
        return wrap("product", array);
    }

    private String favorite(Map<String, String> p) {
        if (!filled(p, "user_id", "restaurant_id")) return FAILURE;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", nextId(tables.get("favorites"), postedFavorites));
        for (String key : FAVORITE_KEYS) if (!key.equals("id")) row.put(key, p.get(key));
        // One favorite per user and place: a repeated post replaces the earlier row.
        removeFavorites(p.get("user_id"), p.get("restaurant_id"));
        postedFavorites.add(row);
        return SUCCESS;
    }

    private String deleteFavorite(Map<String, String> p) {
        if (!filled(p, "user_id", "restaurant_id")) return FAILURE;
        removeFavorites(p.get("user_id"), p.get("restaurant_id"));
        return SUCCESS;
    }

    private void removeFavorites(String userId, String placeId) {
        Predicate<Map<String, String>> same = f -> userId.equals(f.get("user_id"))
                && placeId.equals(f.get("restaurant_id"));
        tables.get("favorites").removeIf(same);
        postedFavorites.removeIf(same);
    }

    private String like(Map<String, String> p) {
        if (!filled(p, "restaurant_id", "likes")) return FAILURE;
        postedLikes.put(p.get("restaurant_id"), p.get("likes"));
        return SUCCESS;
    }

    private String address(Map<String, String> p) {
        if (!filled(p, "user_id", "street", "type") || !present(p, "city", "information")) return FAILURE;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", nextId(tables.get("addresses"), postedAddresses));
        for (String key : ADDRESS_KEYS) if (!key.equals("id")) row.put(key, p.get(key));
        postedAddresses.add(row);
        return SUCCESS;
    }

    private Object discount(Map<String, String> p) {
        if (!filled(p, "c")) return FAILURE;
        String code = p.get("c").trim();
        JsonObject o = new JsonObject();
        for (Map<String, String> d : tables.get("discounts")) {
            if (code.equalsIgnoreCase(d.get("code"))) {
                o.addProperty("valid_discount", true);
                o.addProperty("discount", Integer.parseInt(d.get("percent").trim()));
                return o;
            }
        }
        o.addProperty("valid_discount", false);
        return o;
    }

    private String order(Map<String, String> p) {
        if (!present(p, ORDER_KEYS.subList(1, ORDER_KEYS.size()).toArray(new String[0]))
                || !filled(p, "user_id", "restaurant_id", "orderNumber", "date", "status")) {
            return FAILURE;
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", nextId(tables.get("orders"), postedOrders));
        for (String key : ORDER_KEYS) if (!key.equals("id")) row.put(key, p.get(key));
        postedOrders.add(row);
        return SUCCESS;
    }

    private Object login(Map<String, String> p) {
        if (!filled(p, "email", "password")) return FAILURE;
        String email = p.get("email").trim();
        for (Map<String, String> user : tables.get("users")) {
            if (email.equalsIgnoreCase(user.get("email")) && p.get("password").equals(user.get("password"))) {
                return object(user, List.of("id", "name", "surname", "email"));
            }
        }
        return FAILURE;
    }

    // ------------------------------------------------------------------ helpers

    private Predicate<Map<String, String>> ofType(String type) {
        return row -> blank(type) || type.equals(row.get("type"));
    }

    /** Rows of a seed table under the given keys, with posted like counts applied. */
    private JsonArray rows(String table, List<String> keys, Predicate<Map<String, String>> keep) {
        JsonArray array = new JsonArray();
        for (Map<String, String> row : tables.get(table)) {
            if (!keep.test(row)) continue;
            Map<String, String> shown = new LinkedHashMap<>(row);
            String liked = postedLikes.get(row.get("id"));
            if (liked != null) shown.put("likes", liked);
            array.add(object(shown, keys));
        }
        return array;
    }

    /** The seeded and posted rows of the user named by the request's user_id (none without one). */
    private static JsonArray list(List<Map<String, String>> seeded, List<Map<String, String>> posted,
                                  List<String> keys, Map<String, String> p) {
        JsonArray array = new JsonArray();
        for (List<Map<String, String>> rows : List.of(seeded, posted)) {
            for (Map<String, String> row : rows) {
                if (row.get("user_id").equals(p.get("user_id"))) array.add(object(row, keys));
            }
        }
        return array;
    }

    /** Adds to each favorite its place's like count as it stands now. */
    private JsonArray withLikes(JsonArray favorites) {
        for (JsonElement favorite : favorites) {
            String placeId = favorite.getAsJsonObject().get("restaurant_id").getAsString();
            Map<String, String> place = findPlace(placeId);
            favorite.getAsJsonObject().addProperty("likes",
                    postedLikes.getOrDefault(placeId, place == null ? "0" : place.get("likes")));
        }
        return favorites;
    }

    private static JsonObject object(Map<String, String> row, List<String> keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            String v = row.get(key);
            o.addProperty(key, v == null ? "" : v);
        }
        return o;
    }

    private static JsonObject wrap(String key, JsonArray array) {
        JsonObject o = new JsonObject();
        o.add(key, array);
        return o;
    }

    private Map<String, String> findPlace(String id) {
        if (id == null) return null;
        for (String table : PLACE_TABLES) {
            for (Map<String, String> row : tables.get(table)) {
                if (id.equals(row.get("id"))) return row;
            }
        }
        return null;
    }

    private static String nextId(List<Map<String, String>> seeded, List<Map<String, String>> posted) {
        long max = 0;
        for (List<Map<String, String>> rows : List.of(seeded, posted)) {
            for (Map<String, String> row : rows) {
                try {
                    max = Math.max(max, Long.parseLong(row.get("id")));
                } catch (NumberFormatException ignored) {
                    // a non-numeric id does not take part in numbering
                }
            }
        }
        return String.valueOf(max + 1);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean present(Map<String, String> p, String... keys) {
        for (String key : keys) if (!p.containsKey(key)) return false;
        return true;
    }

    private static boolean filled(Map<String, String> p, String... keys) {
        for (String key : keys) if (blank(p.get(key))) return false;
        return true;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) out.add(new LinkedHashMap<>(row));
        return out;
    }
}
