/*
 * Answers every path through one synchronized handler, so its maps and JSON change one request at
 * a time: query and form fields are merged, the token picks the user, and replies carry code 0 or
 * 1. Product details are deep copies with relative paths prefixed by the base URL and minute
 * offsets turned into times from now; favourites, carts and counters live only in this instance,
 * so a new one starts again from shop.json.
 */
package shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shop's backend, which can't be had here: plain HTTP on this machine with JSON
 * replies ({"code": 0 or 1, "msg", "data"}), its users and products read from stubs/shop.json.
 * Sale times there are minutes from now. It listens on port 8086 of 127.0.0.1 (or the port given); the
 * README says how to start it on its own.
 */
public class ShopServer {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final Map<String, JsonObject> products = new HashMap<>();
    private final Map<String, Set<String>> favs = new HashMap<>();
    private final Map<String, List<String>> carts = new HashMap<>();

    public ShopServer(int port) throws IOException {
        data = gson.fromJson(new InputStreamReader(Files.newInputStream(Paths.get("stubs/shop.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement p : data.getAsJsonArray("products")) {
            products.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject());
        }
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086).start();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> f = fields(ex.getRequestURI().getRawQuery());
        f.putAll(fields(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String token = f.get("token");
        boolean user = findUser("token", token) != null;
        if (path.startsWith("/img/")) {
            send(ex, "image/png", Files.readAllBytes(Paths.get("stubs/img", path.substring(5))));
        } else if (path.equals("/cart/")) {
            StringBuilder html = new StringBuilder("<html><body><ul>");
            for (String line : carts.getOrDefault(token, new ArrayList<>())) {
                html.append("<li>").append(line).append("</li>");
            }
            send(ex, "text/html", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/help/")) {
            send(ex, "text/html", data.get("help_html").getAsString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/app/home_data/")) {
            JsonObject home = data.getAsJsonObject("home").deepCopy();
            home.addProperty("shop_cart", base + "/cart/");
            reply(ex, null, home);
        } else if (path.equals("/app/login/")) {
            JsonObject u = findUser("phone", f.get("phone"));
            if (u != null && u.get("password").getAsString().equals(f.get("password"))) {
                JsonObject login = new JsonObject();
                login.add("token", u.get("token"));
                reply(ex, null, login);
                return;
            }
            reply(ex, "手机号或密码错误", null);
        } else if (path.startsWith("/app/get_product_detail/")) {
            JsonObject p = products.get(path.split("/")[3]);
            reply(ex, p == null ? "商品不存在" : null, p == null ? null : detail(p, token));
        } else {
            JsonObject p = products.get(f.get("product_id"));
            if (p == null) {
                reply(ex, "商品不存在", null);
            } else if (path.equals("/app/product_state/")) {
                count(p, "1".equals(f.get("stat_type")) ? "share_time" : "download_time", 1);
                reply(ex, null, null);
            } else if (!user) {
                reply(ex, "请先登录", null);
            } else if (path.equals("/app/fav_on/") || path.equals("/app/fav_off/")) {
                boolean on = path.equals("/app/fav_on/");
                String id = p.get("id").getAsString();
                Set<String> mine = favs.computeIfAbsent(token, k -> new HashSet<>());
                if (on ? mine.add(id) : mine.remove(id)) {
                    count(p, "fav_time", on ? 1 : -1);
                }
                reply(ex, null, null);
            } else if (path.equals("/app/add_cart/")) {
                reply(ex, addCart(p, f, token), null);
            } else {
                reply(ex, "未知请求", null);
            }
        }
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get(key).getAsString().equals(value)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds the child item to the user's cart; returns why it can't, or null.
     */
    private String addCart(JsonObject p, Map<String, String> f, String token) {
        int num = Integer.parseInt(f.getOrDefault("num", "1"));
        for (JsonElement c : p.getAsJsonArray("childProducts")) {
            JsonObject child = c.getAsJsonObject();
            if (child.get("id").getAsString().equals(f.get("product_item_id"))) {
                if (child.get("inventory").getAsInt() < num) {
                    return "库存不足";
                }
                carts.computeIfAbsent(token, k -> new ArrayList<>()).add("product_id=" + p.get("id").getAsString()
                        + " product_item_id=" + child.get("id").getAsString() + " num=" + num);
                return null;
            }
        }
        return "商品不存在";
    }

    private JsonObject detail(JsonObject p, String token) {
        JsonObject d = p.deepCopy();
        long now = System.currentTimeMillis();
        SimpleDateFormat fmt = new SimpleDateFormat(TIME);
        for (String k : p.keySet()) {
            if (k.endsWith("_startup_time") || k.endsWith("_remain_time")) {
                d.addProperty(k, fmt.format(now + p.get(k).getAsLong() * 60000));
            } else if (p.get(k).isJsonPrimitive() && p.get(k).getAsString().startsWith("/")) {
                d.addProperty(k, base + p.get(k).getAsString());
            }
        }
        for (String k : new String[]{"cover_img_list", "wechat_images"}) {
            JsonArray urls = new JsonArray();
            for (JsonElement u : p.getAsJsonArray(k)) {
                urls.add(base + u.getAsString());
            }
            d.add(k, urls);
        }
        d.addProperty("daka_current_time", fmt.format(now));
        d.addProperty("is_fav", favs.getOrDefault(token, new HashSet<>()).contains(p.get("id").getAsString()));
        return d;
    }

    private void count(JsonObject p, String key, int by) {
        p.addProperty(key, String.valueOf((p.has(key) ? p.get(key).getAsInt() : 0) + by));
    }

    private static Map<String, String> fields(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            String[] a = kv.split("=", 2);
            m.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        return m;
    }

    private void reply(HttpExchange ex, String error, JsonObject body) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", error == null ? 0 : 1);
        r.addProperty("msg", error == null ? "成功" : error);
        r.add("data", body);
        send(ex, "application/json", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
