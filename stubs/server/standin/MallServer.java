package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the mall API (ProductApi, and BugLogApi's crash report): products, lease packages, orders, payment
 * strings and deposits kept in memory, seeded from stubs/server/mall-data.json. Replies are {code, msg, data}
 * with plain values; an Alipay order string is signed (RSA2) but nothing ever gets paid.
 */
public class MallServer extends Http {
    private final JsonObject seed = seed("mall-data.json");
    private final List<JsonObject> users = list(seed, "users"), products = list(seed, "products"), packages = list(seed, "packages"),
            orders = list(seed, "orders");
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final KeyPair key;
    private int seq = 2000;

    public MallServer() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        time.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        key = gen.generateKeyPair();

        on("GET", "/api/banner/banners", r -> ok(list(seed, "banners").stream().filter(b -> s(b, "type").equals(r.p("type")))
                .map(b -> o("id", s(b, "id"), "image", abs(s(b, "image")))).collect(Collectors.toList())));
        on("POST", "/api/user/auth", r -> {
            String id = r.p("id"), tel = r.p("tel");
            if (id == null || id.isEmpty()) throw fail(200, "缺少用户id");
            JsonObject u = find(users, "schoolId", id);
            if (u == null) users.add(u = o("id", next(), "schoolId", id, "tel", ""));
            if (tel != null && !tel.isEmpty()) u.addProperty("tel", tel);
            return ok(o("id", s(u, "id"), "tel", s(u, "tel")));
        });
        on("GET", "/api/device/products", r -> {
            String type = String.valueOf(r.p("type"));
            if (!type.equals("1") && !type.equals("2")) throw fail(200, "未知的商品分类");
            return page(products.stream().filter(p -> type.equals("2") || s(p, "hot").equals("1")).map(this::row).collect(Collectors.toList()), r);
        });
        on("GET", "/api/device/product/detail", r -> {
            JsonObject p = product(r.p("id")), d = row(p);
            for (String k : new String[]{"nozzleTotal", "nozzleSize", "printSpeed", "stock"}) d.addProperty(k, s(p, k));
            d.addProperty("lentPrice", s(d, "packagePrice"));
            return ok(d);
        });
        on("GET", "/api/device/product/packages", r -> {
            String type = String.valueOf(r.p("type"));
            if (!type.equals("1") && !type.equals("2")) throw fail(200, "未知的套餐类型");
            JsonObject p = product(type.equals("1") ? r.p("id") : s(leased(r.p("id")), "productId"));
            return ok(packages.stream().filter(k -> s(k, "productId").equals(s(p, "id")))
                    .map(k -> o("id", s(k, "id"), "mouth", s(k, "mouth"), "price", s(k, "price"), "deposit", s(k, "deposit"), "hot", s(k, "hot"))).collect(Collectors.toList()));
        });
        on("GET", "/api/order/orders", r -> {
            JsonObject u = user(r.p("id"));
            String type = String.valueOf(r.p("type"));
            if (!type.equals("1") && !type.equals("2")) throw fail(200, "订单类型错误");
            return page(orders.stream().filter(x -> s(x, "userId").equals(s(u, "id")) && (type.equals("2") == s(x, "stats").equals("2")))
                    .sorted(Comparator.comparing((JsonObject x) -> s(x, "time")).reversed()).map(x -> {
                        JsonObject p = product(s(x, "productId"));
                        return o("id", s(x, "id"), "no", s(x, "no"), "way", s(x, "way"), "stats", s(x, "stats"), "image", abs(s(p, "image").split(",")[0]),
                                "model", s(p, "model"), "type", s(p, "type"), "deposit", s(x, "deposit"), "unitPrice", s(x, "unitPrice"), "price", s(x, "price"), "time", s(x, "time"));
                    }).collect(Collectors.toList()), r);
        });
        on("GET", "/api/order/detail", r -> {
            JsonObject x = order(r.p("id")), p = product(s(x, "productId"));
            return ok(o("id", s(x, "id"), "no", s(x, "no"), "stats", s(x, "stats"), "way", s(x, "way"), "model", s(p, "model"), "type", s(p, "type"),
                    "price", s(x, "price"), "time", s(x, "time"), "trace", x.get("trace")));
        });
        on("POST", "/api/order/create", this::create);
        on("POST", "/api/order/renew", r -> {
            JsonObject u = user(r.p("userId")), x = owned(s(leased(r.p("id")), "id"), u);
            if (!s(x, "way").equals("3") || s(x, "stats").equals("0")) throw fail(200, "该订单不能续租");
            JsonObject k = pack(r.p("packageId"), s(x, "productId"));
            JsonObject n = add(x, "2", s(k, "id"), s(k, "price"), "0", "续租订单已提交，等待支付");
            n.addProperty("parentId", s(x, "id"));
            return ok(o("id", s(n, "id"), "no", s(n, "no"), "way", "2", "unitPrice", s(n, "unitPrice"), "price", s(n, "price")));
        });
        on("GET", "/api/order/pay", r -> {
            JsonObject x = owned(r.p("id"), user(r.p("userId")));
            if (!s(x, "stats").equals("0")) throw fail(200, "订单已支付");
            return ok(o("alipay", alipay(x)));
        });
        on("GET", "/api/order/deposits", r -> {
            JsonObject u = user(r.p("id"));
            return page(orders.stream().filter(x -> s(x, "userId").equals(s(u, "id")) && !s(x, "depositStats").isEmpty() && !s(x, "stats").equals("0"))
                    .map(x -> o("id", s(x, "id"), "no", s(x, "no"), "stats", s(x, "depositStats"), "model", s(product(s(x, "productId")), "model"),
                            "modelId", s(x, "productId"), "price", s(x, "deposit"))).collect(Collectors.toList()), r);
        });
        on("POST", "/api/order/refunds/apply", r -> {
            JsonObject x = owned(r.p("id"), user(r.p("userId")));
            String st = s(x, "depositStats");
            if (st.isEmpty() || s(x, "stats").equals("0")) throw fail(200, "该订单没有可退的押金");
            if (!st.equals("0")) throw fail(200, st.equals("1") ? "押金退还申请处理中" : "押金已退还");
            x.addProperty("depositStats", "1");
            x.getAsJsonArray("trace").add(o("time", now(), "content", "申请退还押金"));
            return o("code", 1, "msg", "退押金申请已提交");
        });
        on("GET", "/files/{name}", r -> new Reply(200, "image/png", png(r.v(0), null)));
        on("POST", "/crash/crash_report.do", r -> {
            System.out.println("[mall] crash report (" + r.p("classify") + "): " + r.p("parameter"));
            return o("code", 1, "msg", "success");
        });
    }

    @Override
    JsonElement error(int status, String message) { return o("code", 0, "msg", message); }

    /** Every api request carries the common parameters CommonParamsInterceptor adds. */
    @Override
    void check(Req r) {
        if (r.path.startsWith("/api/") && !"android".equals(r.q.get("platform"))) throw fail(200, "缺少公共参数platform");
    }

    private Object create(Req r) {
        JsonObject u = user(r.p("userId")), p = product(r.p("id"));
        String way = String.valueOf(r.p("way"));
        if (!way.equals("1") && !way.equals("3")) throw fail(200, "购买方式错误");
        for (String k : new String[]{"name", "tel", "province", "city", "area", "address"})
            if (r.p(k) == null || r.p(k).trim().isEmpty()) throw fail(200, "请填写完整的收货信息");
        if (!r.p("tel").matches("1\\d{10}")) throw fail(200, "手机号格式不正确");
        if (Integer.parseInt(s(p, "stock")) <= 0) throw fail(200, "库存不足");
        JsonObject k = way.equals("3") ? pack(r.p("packageId"), s(p, "id")) : null;
        if (k == null && !s(p, "unitPrice").matches("\\d+(\\.\\d+)?")) throw fail(200, "该商品只租不售");
        p.addProperty("stock", "" + (Integer.parseInt(s(p, "stock")) - 1));
        JsonObject x = o("userId", s(u, "id"), "productId", s(p, "id"));
        for (String f : new String[]{"name", "tel", "province", "city", "area", "address"}) x.addProperty(f, r.p(f));
        JsonObject n = add(x, way, k == null ? "" : s(k, "id"), k == null ? s(p, "unitPrice") : s(k, "price"), k == null ? "0" : s(k, "deposit"), "订单已提交，等待支付");
        return ok(o("id", s(n, "id"), "no", s(n, "no"), "way", way, "unitPrice", s(n, "unitPrice"), "price", s(n, "price"), "deposit", s(n, "deposit")));
    }

    /** A new unpaid order for the product and address of from. */
    private JsonObject add(JsonObject from, String way, String packageId, String unitPrice, String deposit, String note) {
        String id = next(), now = now();
        JsonObject n = o("id", id, "no", "KL" + now.replaceAll("\\D", "").substring(0, 8) + id, "userId", s(from, "userId"), "productId", s(from, "productId"),
                "way", way, "packageId", packageId, "stats", "0", "unitPrice", unitPrice, "deposit", deposit, "depositStats", way.equals("3") ? "0" : "",
                "price", money(Double.parseDouble(unitPrice) + Double.parseDouble(deposit)), "time", now, "trace", Arrays.asList(o("time", now, "content", note)));
        for (String f : new String[]{"name", "tel", "province", "city", "area", "address"}) n.addProperty(f, s(from, f));
        orders.add(n);
        return n;
    }

    private String alipay(JsonObject x) throws Exception {
        Map<String, String> m = new TreeMap<>();
        m.put("app_id", "2021000000000001");
        m.put("biz_content", o("out_trade_no", s(x, "no"), "total_amount", s(x, "price"), "subject", s(product(s(x, "productId")), "model"),
                "product_code", "QUICK_MSECURITY_PAY").toString());
        m.put("charset", "utf-8");
        m.put("method", "alipay.trade.app.pay");
        m.put("notify_url", base + "/api/order/notify");
        m.put("sign_type", "RSA2");
        m.put("timestamp", now());
        m.put("version", "1.0");
        Signature sign = Signature.getInstance("SHA256withRSA");
        sign.initSign(key.getPrivate());
        sign.update(m.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")).getBytes(StandardCharsets.UTF_8));
        m.put("sign", Base64.getEncoder().encodeToString(sign.sign()));
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) out.append(out.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        return out.toString();
    }

    private JsonObject row(JsonObject p) {
        StringBuilder img = new StringBuilder();
        for (String i : s(p, "image").split(",")) img.append(img.length() == 0 ? "" : ",").append(abs(i));
        double min = packages.stream().filter(k -> s(k, "productId").equals(s(p, "id"))).mapToDouble(k -> Double.parseDouble(s(k, "price"))).min().orElse(-1);
        return o("id", s(p, "id"), "image", img.toString(), "model", s(p, "model"), "type", s(p, "type"), "precision", s(p, "precision"), "hotbed", s(p, "hotbed"),
                "size", s(p, "size"), "unitPrice", s(p, "unitPrice"), "packagePrice", min < 0 ? "未定价" : money(min), "desc", s(p, "desc"));
    }

    private JsonObject page(List<JsonObject> all, Req r) {
        int size = Math.max(1, Math.min(100, r.i("pagesize", 20))), page = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return ok(o("page", page, "total", (all.size() + size - 1) / size, "rows", all.subList(from, Math.min(all.size(), from + size))));
    }

    private JsonObject user(String id) {
        JsonObject u = find(users, "id", id);
        if (u == null) throw fail(200, "用户不存在");
        return u;
    }

    private JsonObject product(String id) {
        JsonObject p = find(products, "id", id);
        if (p == null) throw fail(200, "商品不存在");
        return p;
    }

    private JsonObject order(String id) {
        JsonObject x = find(orders, "id", id);
        if (x == null) throw fail(200, "订单不存在");
        return x;
    }

    /** The order of that id, or the lease order of the printer with that serial (the printer list's renewal sends one). */
    private JsonObject leased(String id) {
        for (JsonObject x : orders) if (s(x, "id").equals(id) || !s(x, "serial").isEmpty() && s(x, "serial").equals(id)) return x;
        throw fail(200, "订单不存在");
    }

    /** Whether the lease of the printer with that serial has ended (the printer cloud answers it as expired). */
    public synchronized boolean leaseEnded(String serial) {
        JsonObject x = find(orders, "serial", serial);
        return x != null && s(x, "end").compareTo(now()) < 0;
    }

    private JsonObject owned(String id, JsonObject u) {
        JsonObject x = order(id);
        if (!s(x, "userId").equals(s(u, "id"))) throw fail(200, "订单不存在");
        return x;
    }

    private JsonObject pack(String id, String productId) {
        JsonObject k = find(packages, "id", id);
        if (k == null || !s(k, "productId").equals(productId)) throw fail(200, "请选择租赁套餐");
        return k;
    }

    private static JsonObject ok(Object data) { return o("code", 1, "msg", "success", "data", data); }

    private static String money(double v) { return v == Math.rint(v) ? "" + (long) v : String.format("%.2f", v); }

    private String abs(String path) { return path.startsWith("/") ? base + path : path; }

    private String next() { return "" + ++seq; }

    private String now() { return time.format(new Date()); }
}
