/*
 * Runs an in-memory school on the Http base: the constructor registers one handler per route with
 * on, and each handler reads form values, headers and path parts from the request. Handlers reject
 * input by throwing fail(status, message), and error reports a status of 200 as code 400. Seeded
 * lists are changed in place. Memberships are kept as "courseId:userId" strings and favorites as
 * "userId:courseId". Login maps a random hex token to a user id, read from the token header on
 * mapi_v2 routes and X-Auth-Token on api routes. Lesson media needs the sign from the lesson
 * route, and no route moves an order past "created".
 */
package standin;

import com.example.online3d.product.utils.XXTEAUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the school API (HttpRequest.IRetrofitServer), the login form RegisterActivity posts and the lesson
 * media lists: an in-memory school seeded from stubs/server/school-data.json. SMS codes go to the console.
 */
public class SchoolServer extends Http {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>(), CAPTCHAS = new ConcurrentHashMap<>();

    /** The last SMS code "sent" to a phone (registration or password reset). */
    public static String lastSmsCode(String phone) { return CODES.get(phone); }

    /** The digits of the last captcha image shown for a phone. */
    public static String lastCaptcha(String phone) { return CAPTCHAS.get(phone); }

    private final JsonObject seed = seed("school-data.json");
    private final List<JsonObject> users = list(seed, "users"), courses = list(seed, "courses"), reviews = list(seed, "reviews"),
            threads = list(seed, "threads"), posts = list(seed, "posts"), coupons = list(seed, "coupons"), vips = list(seed, "vips"),
            orders = new ArrayList<>(), feedback = new ArrayList<>();
    private final Set<String> members = new HashSet<>(), favorites = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>(), signs = new HashMap<>(), pending = new HashMap<>();
    private final Map<String, String[]> verified = new HashMap<>(), uploads = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private final Random random = new Random();
    private int seq = 1000;

    public SchoolServer() throws IOException {
        iso.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        for (JsonObject m : list(seed, "members")) members.add(s(m, "courseId") + ":" + s(m, "userId"));
        for (JsonObject f : list(seed, "favorites")) favorites.add(s(f, "userId") + ":" + s(f, "courseId"));

        on("POST", "/mapi_v2/User/login", this::login);
        on("POST", "/mapi_v2/User/smsSend", r -> {
            String phone = r.p("phoneNumber");
            if (phone == null || !phone.matches("1\\d{10}")) throw fail(200, "手机号格式不正确");
            if (find(users, "phone", phone) != null) throw fail(200, "该手机号已注册");
            if (recent(phone)) throw fail(200, "发送过于频繁，请60秒后再试");
            sms(phone, "注册");
            return o("status", "ok");
        });
        on("POST", "/mapi_v2/User/regist", this::register);
        on("POST", "/api/sms_codes", this::resetCode);
        on("POST", "/api/users/password", this::resetPassword);
        on("POST", "/mapi_v2/User/getUserInfo", r -> {
            JsonObject u = find(users, "id", r.p("userId"));
            if (u == null) throw fail(200, "用户不存在");
            return pub(u);
        });
        on("POST", "/mapi_v2/User/updateUserProfile", this::profile);
        on("POST", "/mapi_v2/User/uploadAvatar", r -> {
            JsonObject u = me(r, "token", 401);
            if (r.files.isEmpty()) throw fail(400, "请选择图片");
            String id = next(), name = "upload-" + id + ".jpg";
            files.put(name, r.files.values().iterator().next());
            uploads.put(id, new String[]{s(u, "id"), "/files/" + name});
            return o("id", id, "url", abs("/files/" + name));
        });
        on("GET", "/files/{name}", r -> new Reply(200, r.v(0).endsWith(".jpg") ? "image/jpeg" : "image/png",
                files.containsKey(r.v(0)) ? files.get(r.v(0)) : png(r.v(0), null)));
        on("GET", "/page/{name}", r -> html("<html><body><h3>" + r.v(0) + "</h3></body></html>"));

        on("GET", "/mapi_v2/School/getSchoolBanner", r -> list(seed, "banners").stream()
                .map(b -> o("url", abs(s(b, "url")), "action", s(b, "action"), "params", abs(s(b, "params")))).collect(Collectors.toList()));
        on("GET", "/api/categories/course", r -> {
            JsonArray cats = seed.getAsJsonArray("categories").deepCopy();
            for (JsonElement top : cats)
                for (JsonElement c : top.getAsJsonObject().getAsJsonArray("children"))
                    for (JsonElement g : c.getAsJsonObject().getAsJsonArray("children"))
                        g.getAsJsonObject().addProperty("parentTitle", s(c.getAsJsonObject(), "name"));
            return cats;
        });
        on("GET", "/api/app/channels", r -> list(seed, "channels").stream().map(ch -> o("title", s(ch, "title"), "categoryId", s(ch, "categoryId"),
                "data", in(s(ch, "categoryId"), "-studentNum").stream().limit(ch.get("limit").getAsInt()).map(this::set).collect(Collectors.toList())))
                .collect(Collectors.toList()));
        on("GET", "/api/course_sets", r -> {
            String title = r.p("title") == null ? "" : r.p("title");
            return page("data", in(r.p("categoryId"), r.p("sort")).stream().filter(c -> s(c, "title").contains(title)).map(this::set).collect(Collectors.toList()), r, 10);
        });
        on("GET", "/api/course_sets/{id}", r -> set(course(r.v(0), 404)));
        on("GET", "/api/course_sets/{id}/reviews", r -> page("data", reviews.stream().filter(v -> s(v, "courseId").equals(s(course(r.v(0), 404), "id")))
                .sorted(newest()).map(v -> o("id", s(v, "id"), "rating", s(v, "rating"), "content", s(v, "content"), "createdTime", s(v, "createdTime"),
                        "user", teacher(find(users, "id", s(v, "userId"))))).collect(Collectors.toList()), r, 10));
        on("POST", "/api/courses/{id}/reviews", this::review);
        on("GET", "/mapi_v2/User/getCourseTeachers", r -> teachers(find(courses, "id", r.p("courseId"))).stream()
                .map(u -> o("id", s(u, "id"), "nickname", s(u, "nickname"), "title", s(u, "title"), "largeAvatar", abs(s(u, "avatar")),
                        "mediumAvatar", abs(s(u, "avatar")), "smallAvatar", abs(s(u, "avatar")))).collect(Collectors.toList()));
        on("POST", "/mapi_v2/Course/getCourse", r -> {
            JsonObject c = course(r.p("courseId"), 200), u = opt(r, "token");
            String pic = abs(s(c, "cover"));
            return o("course", o("id", s(c, "id"), "title", s(c, "title"), "subtitle", s(c, "subtitle"), "about", s(c, "summary"), "price", s(c, "price"),
                    "studentNum", "" + students(c), "largePicture", pic, "middlePicture", pic, "smallPicture", pic),
                    "userFavorited", u != null && favorites.contains(s(u, "id") + ":" + s(c, "id")),
                    "member", u == null ? null : joined(c, u) ? o("courseId", s(c, "id"), "userId", s(u, "id"), "role", teachers(c).contains(u) ? "teacher" : "student")
                            : o("courseId", s(c, "id"), "userId", ""));
        });
        on("GET", "/api/courses/{id}/items", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : course(r.v(0), 404).getAsJsonArray("lessons")) {
                JsonObject l = e.getAsJsonObject();
                items.add(o("seq", "" + (items.size() + 1), "title", s(l, "title"), "type", "task",
                        "task", o("id", s(l, "id"), "title", s(l, "title"), "type", "video", "length", s(l, "length"))));
            }
            return items;
        });
        on("POST", "/mapi_v2/Course/favoriteCourse", r -> {
            JsonObject u = me(r, "token", 200), c = course(r.p("courseId"), 200);
            favorites.add(s(u, "id") + ":" + s(c, "id"));
            return o("success", true);
        });
        on("POST", "/mapi_v2/Course/unFavoriteCourse", r -> {
            JsonObject u = me(r, "token", 200);
            if (!favorites.remove(s(u, "id") + ":" + r.p("courseId"))) throw fail(200, "尚未收藏该课程");
            return o("success", true);
        });
        on("GET", "/api/me/favorite_course_sets", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401);
            return page("data", courses.stream().filter(c -> favorites.contains(s(u, "id") + ":" + s(c, "id"))).map(this::set).collect(Collectors.toList()), r, 20);
        });
        on("POST", "/api/courses/{id}/members", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401), c = course(r.v(0), 404);
            if (!joined(c, u)) {
                if (price(c) > 0) throw fail(403, "该课程需要购买，请先下单");
                members.add(s(c, "id") + ":" + s(u, "id"));
            }
            return o("courseId", s(c, "id"), "userId", s(u, "id"), "role", "student");
        });
        on("GET", "/mapi_v2/Course/unLearnCourse", r -> {
            JsonObject u = me(r, "token", 200);
            if (!members.remove(r.p("courseId") + ":" + s(u, "id"))) throw fail(200, "您不是该课程学员");
            return o("success", true);
        });
        on("GET", "/api/me/courses", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401);
            return page("data", courses.stream().filter(c -> members.contains(s(c, "id") + ":" + s(u, "id"))).map(c -> o("id", s(c, "id"), "title", s(c, "title"),
                    "courseSetId", s(c, "id"), "courseSet", o("id", s(c, "id"), "title", s(c, "title"), "cover", cover(s(c, "cover"))))).collect(Collectors.toList()), r, 10);
        });
        on("GET", "/api/lessons/{id}", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401), l = lesson(r.v(0));
            if (!joined(course(s(l, "courseId"), 404), u)) throw fail(403, "请先加入课程");
            String sign = token();
            signs.put(sign, r.v(0));
            return o("id", r.v(0), "title", s(l, "title"), "type", "video", "length", s(l, "length"), "mediaUri", base + "/api/lessons/" + r.v(0) + "/media?sign=" + sign);
        });
        on("GET", "/api/lessons/{id}/media", r -> {
            if (!r.v(0).equals(signs.get(r.p("sign")))) throw fail(403, "播放地址已失效");
            JsonObject l = lesson(r.v(0));
            return Arrays.asList(o("src", abs(s(l, "media")), "name", s(l, "title")));
        });

        on("POST", "/mapi_v2/Order/getPayOrder", r -> {
            JsonObject u = me(r, "token", 200), c = course(r.p("targetId"), 200);
            if (!"course".equals(r.p("targetType"))) throw fail(200, "不支持的商品类型");
            if (price(c) == 0) throw fail(200, "免费课程无需购买");
            if (joined(c, u)) throw fail(200, "您已加入该课程");
            return o("orderInfo", o("targetId", s(c, "id"), "targetType", "course", "title", s(c, "title"), "picture", abs(s(c, "cover")),
                    "price", s(c, "price"), "coupons", usable(u, "course", s(c, "id"))));
        });
        on("POST", "/api/order_info", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401);
            String type = String.valueOf(r.p("targetType")), id = r.p("targetId");
            if (type.equals("course")) {
                JsonObject c = course(id, 404);
                return o("targetId", id, "targetType", type, "title", s(c, "title"), "totalPrice", s(c, "price"), "buyType", "new",
                        "priceType", "RMB", "availableCoupons", usable(u, type, id));
            }
            if (!type.equals("vip")) throw fail(400, "不支持的商品类型");
            JsonObject level = level(id);
            return o("targetId", id, "targetType", type, "title", s(level, "name"), "totalPrice", Double.parseDouble(s(level, "monthPrice")),
                    "buyType", buyType(u, level), "unitType", "month", "duration", "1", "availableCoupons", usable(u, type, id));
        });
        on("GET", "/api/me/coupons", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401);
            return coupons.stream().filter(c -> s(c, "userId").equals(s(u, "id"))).map(this::coupon).collect(Collectors.toList());
        });
        on("POST", "/api/orders", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401), c = course(r.p("targetId"), 404);
            if (!"course".equals(r.p("targetType"))) throw fail(400, "不支持的订单类型");
            if (price(c) == 0) throw fail(400, "免费课程请直接加入");
            if (joined(c, u)) throw fail(400, "您已加入该课程");
            JsonObject cp = coupon(u, "course", s(c, "id"), r.p("couponCode"), 400);
            return order(u, "course", s(c, "id"), s(c, "title"), discount(price(c), cp), r.p("couponCode"));
        });
        on("POST", "/api/pay_center", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401), ord = find(orders, "id", r.p("orderId"));
            if (ord == null || !s(ord, "userId").equals(s(u, "id"))) throw fail(404, "订单不存在");
            if (!"created".equals(s(ord, "status"))) throw fail(400, "订单状态错误");
            if (!"alipay".equals(r.p("payment"))) throw fail(400, "不支持的支付方式");
            return o("status", "paying", "orderId", s(ord, "id"), "sn", s(ord, "sn"), "paymentHtml", "<html><body><h3>支付宝支付</h3><p>" + s(ord, "title")
                    + " ￥" + s(ord, "amount") + "</p><a href=\"" + base + "/pay/" + s(ord, "sn") + "\">立即支付</a></body></html>");
        });
        on("GET", "/pay/{sn}", r -> {
            JsonObject ord = find(orders, "sn", r.v(0));
            if (ord == null) throw fail(404, "订单不存在");
            return html("<html><body><h3>订单 " + s(ord, "sn") + "</h3><p>" + s(ord, "title") + " ￥" + s(ord, "amount") + "</p><p>等待付款，尚未收到支付</p></body></html>");
        });
        on("GET", "/mapi_v2/School/getSchoolVipList", r -> {
            JsonObject u = me(r, "token", 200), cur = vip(u);
            if (r.p("userId") != null && !r.p("userId").equals(s(u, "id"))) throw fail(200, "无权查看该用户");
            return o("user", o("id", s(u, "id"), "nickname", s(u, "nickname"), "mediumAvatar", abs(s(u, "avatar")), "vip", cur == null ? null
                    : o("levelId", s(cur, "id"), "vipName", s(cur, "name"), "vipDeadLine", s(u.getAsJsonObject("vip"), "deadline"))),
                    "vips", vips.stream().map(v -> o("id", s(v, "id"), "name", s(v, "name"), "monthPrice", s(v, "monthPrice"))).collect(Collectors.toList()));
        });
        on("POST", "/mapi_v2/Order/createOrder", this::vipOrder);
        on("POST", "/mapi_v2/School/sendSuggestion", r -> {
            JsonObject u = r.h("token") == null ? null : me(r, "token", 200);
            if (r.p("info") == null || r.p("info").trim().isEmpty()) throw fail(200, "请填写反馈内容");
            feedback.add(o("userId", u == null ? "" : s(u, "id"), "info", r.p("info"), "type", r.p("type"), "contact", r.p("contact"), "createdTime", now()));
            System.out.println("[school] feedback (" + r.p("type") + "): " + r.p("info"));
            return true;
        });

        on("POST", "/api/chaos_threads", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401), c = course(r.p("courseId"), 404);
            if (!"course".equals(r.p("threadType")) || !Arrays.asList("question", "discussion").contains(r.p("type"))) throw fail(400, "话题类型错误");
            if (blank(r.p("title")) || blank(r.p("content"))) throw fail(400, "标题和内容不能为空");
            if (!joined(c, u)) throw fail(403, "加入课程后才能发帖");
            JsonObject t = o("id", next(), "courseId", s(c, "id"), "userId", s(u, "id"), "type", r.p("type"), "title", r.p("title"), "content", r.p("content"), "createdTime", now());
            threads.add(t);
            return thread(t);
        });
        on("GET", "/api/chaos_threads/getThreads", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401);
            return mine(threads, u, r).stream().map(t -> { JsonObject j = thread(t); j.addProperty("createdTime", secs(s(t, "createdTime"))); return j; })
                    .collect(Collectors.toList());
        });
        on("GET", "/api/chaos_threads_posts/getThreadPosts", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401);
            return mine(posts, u, r).stream().map(p -> {
                JsonObject t = find(threads, "id", s(p, "threadId"));
                return o("id", s(p, "id"), "threadId", s(t, "id"), "courseId", s(t, "courseId"), "title", s(t, "title"), "content", s(p, "content"),
                        "createdTime", secs(s(p, "createdTime")), "course", o("id", s(t, "courseId"), "title", s(find(courses, "id", s(t, "courseId")), "title")));
            }).collect(Collectors.toList());
        });
        on("GET", "/api/courses/{id}/threads", r -> page("resources", threads.stream().filter(t -> s(t, "courseId").equals(s(course(r.v(0), 404), "id")))
                .sorted(newest()).map(this::thread).collect(Collectors.toList()), r, 20));
        on("GET", "/api/courses/{cid}/threads/{tid}", r -> thread(topic(r.v(0), r.v(1))));
        on("GET", "/api/thread/{id}/posts", r -> {
            JsonObject t = find(threads, "id", r.v(0));
            if (t == null) throw fail(404, "话题不存在");
            return page("resources", posts.stream().filter(p -> s(p, "threadId").equals(r.v(0))).map(this::post).collect(Collectors.toList()), r, 1000);
        });
        on("POST", "/api/chaos_threads_posts", r -> {
            JsonObject u = me(r, "X-Auth-Token", 401), t = topic(r.p("courseId"), r.p("threadId"));
            if (blank(r.p("content"))) throw fail(400, "回复内容不能为空");
            if (!joined(course(s(t, "courseId"), 404), u) && !s(t, "userId").equals(s(u, "id"))) throw fail(403, "加入课程后才能回复");
            JsonObject p = o("id", next(), "threadId", s(t, "id"), "userId", s(u, "id"), "content", r.p("content"), "createdTime", now());
            posts.add(p);
            return post(p);
        });

        on("GET", "/api/mobileschools/announcements", r -> page("data", list(seed, "announcements").stream().sorted(Comparator.comparing((JsonObject a) -> s(a, "startTime")).reversed())
                .collect(Collectors.toList()), r, 10));
        on("GET", "/api/articles", r -> page("resources", list(seed, "articles").stream().sorted(newest()).map(a -> o("id", s(a, "id"), "title", s(a, "title"),
                "body", s(a, "body"), "category", o("name", s(a, "category")), "thumb", abs(s(a, "thumb")), "originalThumb", abs(s(a, "thumb")),
                "createdTime", s(a, "createdTime"))).collect(Collectors.toList()), r, 10));
        on("GET", "/api/mobileschools/apps", r -> list(seed, "apps").stream().map(a -> o("id", s(a, "id"), "name", s(a, "name"), "avatar", abs(s(a, "avatar")),
                "about", s(a, "about"))).collect(Collectors.toList()));
    }

    @Override
    JsonElement error(int status, String message) { return o("error", o("code", status == 200 ? 400 : status, "message", message)); }

    private Object login(Req r) {
        String name = String.valueOf(r.p("_username"));
        JsonObject u = users.stream().filter(x -> name.equals(s(x, "phone")) || name.equals(s(x, "email")) || name.equals(s(x, "nickname"))).findFirst().orElse(null);
        if (u == null || !s(u, "password").equals(r.p("_password"))) return error(200, "用户名或密码错误");
        String t = token();
        tokens.put(t, s(u, "id"));
        JsonObject full = pub(u);
        full.addProperty("email", s(u, "email"));
        full.addProperty("type", "default");
        return o("token", t, "user", full);
    }

    private Object register(Req r) {
        String phone = String.valueOf(r.p("phone")), pass = String.valueOf(r.p("password"));
        if (find(users, "phone", phone) != null) throw fail(200, "该手机号已注册");
        if (!codeOk(phone, r.p("smsCode"))) throw fail(200, "短信验证码错误或已过期");
        if (pass.length() < 5 || pass.length() > 20) throw fail(200, "密码长度应为5-20位");
        pending.remove(phone);
        String id = next();
        JsonObject u = o("id", id, "phone", phone, "email", "", "password", pass, "nickname", "用户" + phone.substring(phone.length() - 4), "title", "",
                "gender", "secret", "signature", "", "about", "", "avatar", "/files/avatar-" + id + ".png");
        users.add(u);
        return pub(u);
    }

    private Object resetCode(Req r) throws IOException {
        String mobile = r.p("mobile");
        if (!"sms_change_password".equals(r.p("type"))) throw fail(200, "不支持的短信类型");
        if (find(users, "phone", mobile) == null) throw fail(200, "该手机号未注册");
        String[] v = r.p("verified_token") == null ? null : verified.get(r.p("verified_token"));
        if (r.p("img_code") != null && v != null && v[0].equals(mobile) && v[1] != null) {
            if (!v[1].equals(r.p("img_code"))) throw fail(200, "图形验证码错误");
            verified.remove(r.p("verified_token"));
        } else if (recent(mobile)) {
            String digits = String.format("%04d", random.nextInt(10000)), t = token();
            verified.put(t, new String[]{mobile, digits});
            CAPTCHAS.put(mobile, digits);
            return o("status", "limited", "verified_token", t, "img_code", Base64.getEncoder().encodeToString(png("captcha" + t, digits)));
        }
        String t = token();
        verified.put(t, new String[]{mobile, null});
        sms(mobile, "找回密码");
        return o("status", "ok", "verified_token", t);
    }

    private Object resetPassword(Req r) {
        String mobile = String.valueOf(r.p("mobile")), pass;
        String[] v = verified.get(String.valueOf(r.p("verified_token")));
        if (v == null || v[1] != null || !v[0].equals(mobile) || !"sms".equals(r.p("type"))) throw fail(200, "验证已失效，请重新获取验证码");
        if (!codeOk(mobile, r.p("sms_code"))) throw fail(200, "短信验证码错误或已过期");
        try {
            pass = XXTEAUtils.decodeStr(String.valueOf(r.p("password")));
        } catch (RuntimeException e) {
            throw fail(200, "密码格式错误");
        }
        if (pass.length() < 5 || pass.length() > 20) throw fail(200, "密码长度应为5-20位");
        find(users, "phone", mobile).addProperty("password", pass);
        verified.remove(r.p("verified_token"));
        pending.remove(mobile);
        return o("success", true);
    }

    private Object profile(Req r) {
        JsonObject u = me(r, "token", 401);
        String nick = r.p("profile[nickname]"), gender = r.p("profile[gender]"), email = r.p("profile[email]"), file = r.p("fileId");
        JsonObject same = find(users, "nickname", nick);
        if (blank(nick)) throw fail(400, "昵称不能为空");
        if (same != null && same != u) throw fail(400, "昵称已被占用");
        if (!blank(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "邮箱格式不正确");
        if (gender != null && !Arrays.asList("male", "female", "secret").contains(gender)) throw fail(400, "性别参数错误");
        if (file != null && (!uploads.containsKey(file) || !uploads.get(file)[0].equals(s(u, "id")))) throw fail(400, "头像文件不存在");
        u.addProperty("nickname", nick);
        if (gender != null) u.addProperty("gender", gender);
        if (email != null) u.addProperty("email", email);
        if (r.p("profile[signature]") != null) u.addProperty("signature", r.p("profile[signature]"));
        if (file != null) u.addProperty("avatar", uploads.get(file)[1]);
        JsonObject out = pub(u);
        out.addProperty("email", s(u, "email"));
        return out;
    }

    private Object review(Req r) {
        JsonObject u = me(r, "X-Auth-Token", 200), c = course(r.v(0), 200);
        int stars;
        try {
            stars = Math.round(Float.parseFloat(r.p("rating")));
        } catch (RuntimeException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) throw fail(200, "请先打分");
        if (blank(r.p("content"))) throw fail(200, "请填写评价内容");
        if (!joined(c, u)) throw fail(200, "加入课程后才能评价");
        JsonObject v = reviews.stream().filter(x -> s(x, "courseId").equals(s(c, "id")) && s(x, "userId").equals(s(u, "id"))).findFirst().orElse(null);
        if (v == null) reviews.add(v = o("id", next(), "courseId", s(c, "id"), "userId", s(u, "id")));
        v.addProperty("rating", "" + stars);
        v.addProperty("content", r.p("content"));
        v.addProperty("createdTime", now());
        return v;
    }

    private Object vipOrder(Req r) {
        JsonObject u = me(r, "token", 200);
        if (!"vip".equals(r.p("targetType"))) throw fail(200, "不支持的商品类型");
        JsonObject level = find(vips, "id", r.p("targetId"));
        if (level == null) throw fail(200, "会员等级不存在");
        buyType(u, level);
        int months = r.i("duration", 0);
        if (!"month".equals(r.p("unitType")) || months < 1 || months > 12) throw fail(200, "购买时长错误");
        if (!"alipay".equals(r.p("payment"))) throw fail(200, "不支持的支付方式");
        double full = months * Double.parseDouble(s(level, "monthPrice")), amount = discount(full, coupon(u, "vip", s(level, "id"), r.p("couponCode"), 200));
        double asked;
        try {
            asked = Double.parseDouble(r.p("totalPrice"));
        } catch (RuntimeException e) {
            asked = -1;
        }
        if (Math.abs(asked - full) > 0.01) throw fail(200, "订单金额有误");
        JsonObject ord = order(u, "vip", s(level, "id"), s(level, "name") + " " + months + "个月", amount, r.p("couponCode"));
        ord.addProperty("duration", "" + months);
        return o("status", "ok", "paid", false, "orderId", s(ord, "id"), "sn", s(ord, "sn"), "payUrl", base + "/pay/" + s(ord, "sn"));
    }

    private JsonObject me(Req r, String header, int status) {
        JsonObject u = opt(r, header);
        if (u == null) throw fail(status, r.h(header) == null ? "请先登录" : "登录已失效，请重新登录");
        return u;
    }

    private JsonObject opt(Req r, String header) {
        String t = r.h(header);
        return t == null ? null : find(users, "id", tokens.get(t));
    }

    private JsonObject course(String id, int status) {
        JsonObject c = find(courses, "id", id);
        if (c == null) throw fail(status, "课程不存在");
        return c;
    }

    private JsonObject lesson(String id) {
        for (JsonObject c : courses)
            for (JsonElement l : c.getAsJsonArray("lessons"))
                if (s(l.getAsJsonObject(), "id").equals(id)) {
                    JsonObject out = l.getAsJsonObject().deepCopy();
                    out.addProperty("courseId", s(c, "id"));
                    return out;
                }
        throw fail(404, "课时不存在");
    }

    private JsonObject topic(String courseId, String threadId) {
        JsonObject t = find(threads, "id", threadId);
        if (t == null || !s(t, "courseId").equals(courseId)) throw fail(404, "话题不存在");
        return t;
    }

    private JsonObject level(String id) {
        JsonObject v = find(vips, "id", id);
        if (v == null) throw fail(404, "会员等级不存在");
        return v;
    }

    /** The VIP level the user holds now, or null. */
    private JsonObject vip(JsonObject u) {
        JsonObject v = u.getAsJsonObject("vip");
        return v == null || Long.parseLong(s(v, "deadline")) * 1000 < System.currentTimeMillis() ? null : find(vips, "id", s(v, "levelId"));
    }

    private String buyType(JsonObject u, JsonObject level) {
        JsonObject cur = vip(u);
        if (cur == null) return "new";
        if (cur == level) return "renew";
        if (cur.get("seq").getAsInt() > level.get("seq").getAsInt()) throw fail(403, "当前会员等级更高，不能购买低等级会员");
        return "upgrade";
    }

    private List<JsonObject> teachers(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        if (c != null) for (JsonElement id : c.getAsJsonArray("teacherIds")) l.add(find(users, "id", id.getAsString()));
        return l;
    }

    private boolean joined(JsonObject c, JsonObject u) {
        return u != null && (members.contains(s(c, "id") + ":" + s(u, "id")) || teachers(c).contains(u));
    }

    private int students(JsonObject c) {
        return (int) members.stream().filter(m -> m.startsWith(s(c, "id") + ":")).count();
    }

    private double price(JsonObject c) { return Double.parseDouble(s(c, "price")); }

    /** Courses in a category and its sub-categories (all when null), sorted as the API's sort parameter says. */
    private List<JsonObject> in(String category, String sort) {
        Set<String> ids = new HashSet<>();
        walk(seed.getAsJsonArray("categories"), category, category == null, ids);
        Comparator<JsonObject> by = "-studentNum".equals(sort) ? Comparator.comparing((JsonObject c) -> -students(c))
                : "-createdTime".equals(sort) ? newest() : Comparator.comparing((JsonObject c) -> Integer.parseInt(s(c, "id")));
        return courses.stream().filter(c -> ids.contains(s(c, "categoryId"))).sorted(by).collect(Collectors.toList());
    }

    private void walk(JsonArray cats, String id, boolean inside, Set<String> out) {
        if (cats != null) for (JsonElement e : cats) {
            boolean here = inside || s(e.getAsJsonObject(), "id").equals(id);
            if (here) out.add(s(e.getAsJsonObject(), "id"));
            walk(e.getAsJsonObject().getAsJsonArray("children"), id, here, out);
        }
    }

    private JsonObject set(JsonObject c) {
        double sum = 0;
        int n = 0;
        for (JsonObject v : reviews) if (s(v, "courseId").equals(s(c, "id"))) { sum += Double.parseDouble(s(v, "rating")); n++; }
        return o("id", s(c, "id"), "title", s(c, "title"), "subtitle", s(c, "subtitle"), "summary", s(c, "summary"), "type", "normal",
                "categoryId", s(c, "categoryId"), "cover", cover(s(c, "cover")), "minCoursePrice", s(c, "price"), "maxCoursePrice", s(c, "price"),
                "studentNum", "" + students(c), "rating", "" + (n == 0 ? 0.0 : sum / n), "ratingNum", "" + n, "goals", c.get("goals"),
                "teachers", teachers(c).stream().map(this::teacher).collect(Collectors.toList()), "defaultCourseId", s(c, "id"), "createdTime", s(c, "createdTime"));
    }

    private JsonObject teacher(JsonObject u) {
        return o("id", s(u, "id"), "nickname", s(u, "nickname"), "title", s(u, "title"), "avatar", cover(s(u, "avatar")));
    }

    private JsonObject pub(JsonObject u) {
        String a = abs(s(u, "avatar"));
        return o("id", s(u, "id"), "nickname", s(u, "nickname"), "title", s(u, "title"), "about", s(u, "about"), "gender", s(u, "gender"),
                "signature", s(u, "signature"), "smallAvatar", a, "mediumAvatar", a, "largeAvatar", a);
    }

    private JsonObject who(String id) {
        JsonObject u = find(users, "id", id);
        return o("id", id, "nickname", s(u, "nickname"), "avatar", abs(s(u, "avatar")));
    }

    private JsonObject thread(JsonObject t) {
        String n = "" + posts.stream().filter(p -> s(p, "threadId").equals(s(t, "id"))).count();
        return o("id", s(t, "id"), "courseId", s(t, "courseId"), "type", s(t, "type"), "title", s(t, "title"), "content", s(t, "content"),
                "createdTime", s(t, "createdTime"), "postNum", n, "followNum", n, "user", who(s(t, "userId")),
                "course", o("id", s(t, "courseId"), "title", s(find(courses, "id", s(t, "courseId")), "title")));
    }

    private JsonObject post(JsonObject p) {
        return o("id", s(p, "id"), "threadId", s(p, "threadId"), "content", s(p, "content"), "createdTime", s(p, "createdTime"), "user", who(s(p, "userId")));
    }

    private JsonObject coupon(JsonObject c) {
        JsonObject out = c.deepCopy();
        out.remove("userId");
        if (Long.parseLong(s(c, "deadline")) < System.currentTimeMillis()) out.addProperty("status", "expired");
        return out;
    }

    private List<JsonObject> usable(JsonObject u, String type, String id) {
        return coupons.stream().filter(c -> s(c, "userId").equals(s(u, "id")) && "unused".equals(s(c, "status"))
                && Long.parseLong(s(c, "deadline")) > System.currentTimeMillis() && (s(c, "targetType").equals("all") || s(c, "targetType").equals(type))
                && (s(c, "targetId").isEmpty() || s(c, "targetId").equals(id))).map(this::coupon).collect(Collectors.toList());
    }

    /** The coupon of that code when the user may use it here; null when no code is given. */
    private JsonObject coupon(JsonObject u, String type, String id, String code, int status) {
        if (blank(code)) return null;
        for (JsonObject c : usable(u, type, id)) if (s(c, "code").equals(code)) return c;
        throw fail(status, "优惠券不可用");
    }

    private static double discount(double price, JsonObject coupon) {
        if (coupon == null) return price;
        double rate = Double.parseDouble(s(coupon, "rate"));
        return s(coupon, "type").equals("discount") ? price * rate / 10 : Math.max(0, price - rate);
    }

    private JsonObject order(JsonObject u, String type, String id, String title, double amount, String coupon) {
        String oid = next();
        JsonObject ord = o("id", oid, "sn", "SN" + System.currentTimeMillis() + oid, "userId", s(u, "id"), "targetType", type, "targetId", id,
                "title", title, "amount", String.format("%.2f", amount), "couponCode", coupon, "status", "created", "createdTime", now());
        orders.add(ord);
        return ord;
    }

    private List<JsonObject> mine(List<JsonObject> l, JsonObject u, Req r) {
        List<JsonObject> out = l.stream().filter(x -> s(x, "userId").equals(s(u, "id"))).sorted(newest()).collect(Collectors.toList());
        int off = Math.min(out.size(), Math.max(0, r.i("offset", 0)));
        return out.subList(off, Math.min(out.size(), off + Math.max(0, r.i("limit", 20))));
    }

    private JsonObject page(String key, List<JsonObject> all, Req r, int limit) {
        int off = Math.min(all.size(), Math.max(0, r.i("offset", 0))), lim = Math.max(0, r.i("limit", limit));
        return o(key, all.subList(off, Math.min(all.size(), off + lim)), "paging", o("total", all.size(), "offset", off, "limit", lim));
    }

    private static Comparator<JsonObject> newest() { return Comparator.comparing((JsonObject x) -> s(x, "createdTime")).reversed(); }

    private JsonObject cover(String path) { String u = abs(path); return o("small", u, "middle", u, "large", u); }

    private String abs(String path) { return path.startsWith("/") ? base + path : path; }

    private void sms(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        pending.put(phone, code);
        CODES.put(phone, code);
        sentAt.put(phone, System.currentTimeMillis());
        System.out.println("[school] SMS to " + phone + " (" + purpose + "): " + code);
    }

    private boolean recent(String phone) { return sentAt.containsKey(phone) && System.currentTimeMillis() - sentAt.get(phone) < 60_000; }

    private boolean codeOk(String phone, String code) {
        return code != null && code.equals(pending.get(phone)) && System.currentTimeMillis() - sentAt.get(phone) < 600_000;
    }

    private static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

    private String next() { return "" + ++seq; }

    private String token() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }

    private String now() { return iso.format(new Date()); }

    private String secs(String time) {
        try {
            return "" + iso.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return "0";
        }
    }
}
