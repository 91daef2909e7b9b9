// Stand-in for the printer cloud (com.kl.print.utils.Constants): its HTTP API (bound devices, model library, pages)
// and its socket on port 3991 (REG, status, print control), with one simulated printer per device code.
package standin;

import com.kl.print.utils.KomlinUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class PrinterCloud {
    /** A simulated printer; state 0 idle, 1 heating, 2 printing, 3 paused, 4 waiting for removal; box 1 = downloading. */
    public static class Printer {
        public String model = "", modelName = "", user = "";
        public int state, box, down, progress, resume, noz = 25, nozT, bed = 25, bedT, speed = 100, fan, x, y, z, filament;
        public final List<String> sd = new ArrayList<>();

        Printer() { for (int i = 1; i <= 12; i++) sd.add(String.format("part%02d.gcode", i)); }

        void heat() { state = 1; nozT = 210; bedT = 60; }

        void tick() {
            if (box == 1 && (down += 50) >= 100) { box = 0; down = 0; heat(); }
            noz = near(noz, nozT);
            bed = near(bed, bedT);
            if (state == 1 && noz == Math.max(nozT, 25) && bed == Math.max(bedT, 25)) state = 2;
            else if (state == 2 && (progress += speed / 4) >= 100) { progress = 100; state = 4; nozT = bedT = 0; }
        }

        static int near(int c, int t) { t = Math.max(t, 25); return c < t ? Math.min(t, c + 100) : Math.max(t, c - 100); }
    }

    static final Map<String, Printer> printers = new HashMap<>();
    static final Map<String, Map<String, String>> binds = new HashMap<>();
    static final Map<String, String> regs = new HashMap<>();
    static final String[] CATS = {"玩具", "工具", "装饰"};
    static final int[] COUNTS = {23, 5, 0};
    static final List<String[]> models = new ArrayList<>();
    static final List<String> PLAIN = Arrays.asList("code", "msg", "page", "pagecount", "pagesize", "total");
    static String base;

    static {
        for (int c = 0; c < CATS.length; c++)
            for (int i = 1; i <= COUNTS[c]; i++) models.add(new String[]{"" + ((c + 1) * 100 + i), "" + (c + 1), CATS[c] + i});
    }

    /** Test hook: binds device {@code serial} under {@code name} for {@code user}. */
    public static synchronized Printer bind(String user, String serial, String name) {
        binds.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(serial, name);
        return printers.computeIfAbsent(serial, k -> new Printer());
    }

    /** Test hook: the printer of a device code (null if none). */
    public static synchronized Printer printer(String code) { return printers.get(code); }

    /** Test hook: {@code user} starts printing the printer's first SD-card model. */
    public static synchronized void occupy(String serial, String user) {
        Printer p = bind(user, serial, serial);
        p.user = user;
        p.model = p.modelName = p.sd.get(0);
        p.heat();
    }

    public static int start() throws Exception {
        try {
            ServerSocket ss = new ServerSocket(3991, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> { for (;;) { Socket s = ss.accept(); daemon(() -> serve(s)); } });
        } catch (java.net.BindException e) {
            System.err.println("PrinterCloud: port 3991 is taken (another run?); no printer socket here");
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", PrinterCloud::http);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return http.getAddress().getPort();
    }

    interface Job { void run() throws Exception; }

    static void daemon(Job j) {
        Thread t = new Thread(() -> { try { j.run(); } catch (Exception ignored) { } });
        t.setDaemon(true);
        t.start();
    }

    static void serve(Socket s) throws Exception {
        String user = null;
        try (Socket c = s) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                if (b != '@') { buf.write(b); continue; }
                Map<String, String> q = parse(KomlinUtils.getDecrypt(new String(buf.toByteArray(), StandardCharsets.UTF_8)));
                buf.reset();
                if ("REG".equals(q.get("ctrl")) && q.get("user") != null) {
                    user = q.get("user");
                    synchronized (PrinterCloud.class) { regs.put(c.getInetAddress().getHostAddress(), user); }
                }
                out.write((KomlinUtils.getEncrypt(json(handle(user, q), "", false)) + "@").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> back(String ev, String code, String msg) { return m("event", ev, "code", code, "msg", msg); }

    static synchronized Map<String, Object> handle(String user, Map<String, String> q) {
        String ctrl = q.get("ctrl"), ev = ctrl + "_BACK", dev = q.get("device_code") + (q.containsKey("device") ? "_" + q.get("device") : "");
        if ("REG".equals(ctrl)) return user == null ? back(ev, "2", "缺少用户") : back(ev, "0", "ok");
        if (user == null) return back(ev, "2", "未注册");
        Printer p = printers.get(dev);
        if (p == null) return back(ev, "90021", "设备不在线");
        if (!binds.getOrDefault(user, new HashMap<>()).containsKey(dev)) return back(ev, "2", "未绑定该设备");
        try {
            if ("GET_CURRENT_STATUS".equals(ctrl)) {
                p.tick();
                Map<String, Object> r = back(ev, "0", "ok");
                r.put("user", user);
                r.put("data", m("device_code", dev, "status", p.box + ",0," + p.state + ",0", "temp", p.noz + "," + p.nozT + "," + p.bed + "," + p.bedT,
                        "print_progress", p.progress, "down_progress", p.down, "model_id", p.model, "model_name", p.modelName,
                        "print_user", p.user, "device_speed", p.speed, "fan_speed", p.fan));
                return r;
            }
            if ("GET_PRINT_MODEL_LIST".equals(ctrl)) {
                if (!"0".equals(q.get("type"))) return back(ev, "49", "外置存储不存在");
                int size = Integer.parseInt(q.get("pagesize")), from = Math.min(p.sd.size(), Integer.parseInt(q.get("page")) * size);
                List<Object> list = new ArrayList<>();
                for (String f : p.sd.subList(from, Math.min(p.sd.size(), from + size))) list.add(m("model_id", f, "name", f, "size", (f.hashCode() & 1023) + "KB"));
                Map<String, Object> r = back(ev, "0", "ok");
                r.put("data", m("count", "" + p.sd.size(), "list", list));
                return r;
            }
            if (!p.user.isEmpty() && !p.user.equals(user)) return back(ev, "2", "设备被占用");
            boolean busy = p.state != 0 || p.box != 0;
            switch (ctrl) {
                case "PRINT": {
                    boolean local = "1".equals(q.get("local"));
                    String id = q.getOrDefault("model_id", ""), name = local ? (p.sd.contains(id) ? id : null) : find(id, 0);
                    if (p.state % 4 != 0 || p.box != 0) return back(ev, "2", "设备繁忙");
                    if (name == null) return back(ev, "2", "模型不存在");
                    p.model = id;
                    p.modelName = name;
                    p.user = user;
                    p.progress = 0;
                    if (local) p.heat(); else { p.state = 0; p.box = 1; }
                    return back(ev, "0", "开始打印");
                }
                case "PAUSE":
                    if (p.state != 1 && p.state != 2) return back(ev, "2", "未在打印");
                    p.resume = p.state;
                    p.state = 3;
                    return back(ev, "0", "已暂停");
                case "RESUME":
                    if (p.state != 3) return back(ev, "2", "未暂停");
                    p.state = p.resume;
                    return back(ev, "0", "已继续");
                case "CANCEL":
                    if (!busy) return back(ev, "2", "没有打印任务");
                    p.state = p.box = p.down = p.progress = p.nozT = p.bedT = 0;
                    p.model = p.modelName = p.user = "";
                    return back(ev, "0", "已取消");
                case "SET_TEMP_NOZZLE":
                case "SET_TEMP_HOTBED": {
                    boolean noz = ctrl.endsWith("NOZZLE");
                    int t = Integer.parseInt(q.containsKey("temp") ? q.get("temp") : q.get("temperature"));
                    if (t < 0 || t > (noz ? 260 : 110)) return back(ev, "2", "温度超出范围");
                    if (noz) p.nozT = t; else p.bedT = t;
                    return back(ev, "0", (noz ? "喷头" : "热床") + "目标温度" + t + "℃");
                }
                case "MOVE": {
                    if (busy) return back(ev, "2", "设备繁忙");
                    String type = q.get("type");
                    int v = Integer.parseInt(q.get("value"));
                    if (type.equals("XYZ")) p.x = p.y = p.z = 0;
                    else if (type.equals("X")) p.x = Math.max(0, Math.min(220, p.x + v));
                    else if (type.equals("Y")) p.y = Math.max(0, Math.min(220, p.y + v));
                    else if (type.equals("Z")) p.z = Math.max(0, Math.min(250, p.z + v));
                    else if (type.equals("X0")) p.x = 0;
                    else if (type.equals("Y0")) p.y = 0;
                    else if (type.equals("Z0")) p.z = 0;
                    else return back(ev, "2", "参数错误");
                    return back(ev, "0", p.x + "," + p.y + "," + p.z);
                }
                case "PUSH":
                case "POP": {
                    if (p.state % 3 != 0 || p.box != 0) return back(ev, "2", "设备繁忙");
                    if (p.nozT < 170) return back(ev, "2", "喷头温度过低");
                    int v = Integer.parseInt(q.get("value"));
                    p.filament = Math.max(0, p.filament + (ctrl.equals("PUSH") ? v : -v));
                    return back(ev, "0", "" + p.filament);
                }
                case "SET_SPEED":
                case "SET_FAN_SPEED": {
                    boolean fan = ctrl.contains("FAN");
                    int v = Integer.parseInt(q.get("speed"));
                    if (v < (fan ? 0 : 50) || v > (fan ? 100 : 150)) return back(ev, "2", "超出范围");
                    if (fan) p.fan = v; else p.speed = v;
                    return back(ev, "1", v + "%");
                }
                case "LEVELLING":
                    if (busy) return back(ev, "2", "设备繁忙");
                    p.x = Integer.parseInt(q.get("X"));
                    p.y = Integer.parseInt(q.get("Y"));
                    p.z = 0;
                    return back(ev, "1", p.x + "," + p.y);
                default:
                    return back(ev, "2", "未知指令");
            }
        } catch (RuntimeException e) {
            return back(ev, "2", "参数错误");
        }
    }

    /** The model's field {@code i} (0 name, 1 category) or null. */
    static String find(String id, int i) {
        for (String[] md : models) if (md[0].equals(id)) return i == 0 ? md[2] : md[1];
        return null;
    }

    static void http(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), type = "text/html; charset=utf-8";
            boolean bind = path.startsWith("/api/bind/");
            Map<String, String> f = form(ex.getRequestURI().getRawQuery(), bind);
            f.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), bind));
            byte[] body;
            if (path.startsWith("/file/model/image/")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics g = img.getGraphics();
                g.setColor(new Color(path.hashCode() & 0xffffff));
                g.fillRect(0, 0, 64, 64);
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                ImageIO.write(img, "png", o);
                body = o.toByteArray();
                type = "image/png";
            } else if (path.equals("/api/file/view.do")) {
                String id = f.getOrDefault("id", ""), name = find(id, 0);
                body = ("<html><body>" + (name == null ? "模型不存在" : "<h3>" + name + "</h3><img src='/file/model/image/m" + id + ".jpg'>") + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/api/user/config.do")) {
                String name;
                synchronized (PrinterCloud.class) { name = binds.getOrDefault(f.get("id"), new HashMap<>()).get(f.get("device")); }
                body = ("<html><body>" + (name == null ? "未绑定该设备" : "<h3>" + name + "</h3><a href='app:close'>完成</a>") + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                String user = f.get("user");
                if (user == null) synchronized (PrinterCloud.class) { user = regs.get(ex.getRemoteAddress().getAddress().getHostAddress()); }
                Object r = api(path, f, user);
                if (r == null) { ex.sendResponseHeaders(404, -1); return; }
                body = json(r, "", true).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static Map<String, Object> reply(String code, String msg, Object data) { return m("code", code, "msg", msg, "data", data); }

    static synchronized Object api(String path, Map<String, String> f, String user) {
        String id = f.getOrDefault("id", ""), name = f.getOrDefault("name", "");
        Map<String, String> mine = user == null ? null : binds.computeIfAbsent(user, k -> new LinkedHashMap<>());
        switch (path) {
            case "/api/bind/devices": {
                if (mine == null) return reply("0", "未登录", new ArrayList<>());
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> e : mine.entrySet()) {
                    Printer p = printers.get(e.getKey());
                    list.add(m("id", e.getKey(), "name", e.getValue(), "status", p.state == 0 && p.box == 0 ? "1" : "2",
                            "available", StandIns.mall != null && StandIns.mall.leaseEnded(e.getKey()) ? "1" : "0"));
                }
                return reply("1", "ok", list);
            }
            case "/api/bind/bind_device.do":
                if (mine == null) return reply("0", "未登录", id);
                if (id.isEmpty() || name.isEmpty()) return reply("0", "参数错误", id);
                if (mine.containsKey(id)) return reply("0", "设备已绑定", id);
                bind(user, id, name);
                return reply("1", "绑定成功", id);
            case "/api/bind/rename.do":
            case "/api/bind/rm_bind.do":
                if (mine == null || !mine.containsKey(id)) return reply("0", "设备不存在", "");
                if (path.contains("rm_")) mine.remove(id);
                else if (name.isEmpty()) return reply("0", "名称不能为空", "");
                else mine.put(id, name);
                return reply("1", path.contains("rm_") ? "解绑成功" : "修改成功", "");
            case "/api/file/type_list.do": {
                List<Object> list = new ArrayList<>();
                for (int c = 0; c < CATS.length; c++) list.add(m("id", "" + (c + 1), "name", CATS[c]));
                return reply("1", "ok", list);
            }
            case "/api/file/model_list.do": {
                int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault("pagesize", "20"));
                List<String[]> all = new ArrayList<>();
                for (String[] md : models) if (md[1].equals(f.get("type"))) all.add(md);
                List<Object> rows = new ArrayList<>();
                for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++)
                    rows.add(m("id", all.get(i)[0], "name", all.get(i)[2], "img", "m" + all.get(i)[0] + ".jpg"));
                return reply("1", "ok", m("total", "" + all.size(), "pagecount", "" + (all.size() + size - 1) / size, "rows", rows));
            }
            case "/api/file/detail.do": {
                String mn = find(id, 0);
                if (mn == null) return reply("0", "模型不存在", m());
                return reply("1", "ok", m("id", id, "img", "m" + id + ".jpg,m" + id + "_2.jpg", "user_name", "kl3d",
                        "user_header", base + "/file/model/image/head.png", "time", "2018-06-" + id.substring(1), "desc", mn + "，PLA，层高0.2mm"));
            }
            default:
                return null;
        }
    }

    /** Form or query fields; the fields the app encrypts (id, name, type, user) come back decrypted; on the bind
     *  API, where the app must encrypt them, a plain value reads as empty. */
    static Map<String, String> form(String s, boolean encrypted) throws Exception {
        Map<String, String> r = new HashMap<>();
        if (s == null || s.isEmpty()) return r;
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            String k = URLDecoder.decode(p[0], "UTF-8"), v = p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "";
            boolean enc = Arrays.asList("id", "name", "type", "user").contains(k);
            String d = enc ? KomlinUtils.getDecrypt(v) : v;
            r.put(k, enc && encrypted && d.equals(v) ? "" : d);
        }
        return r;
    }

    static final Pattern PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    /** A flat JSON object's members as strings. */
    static Map<String, String> parse(String s) {
        Map<String, String> r = new HashMap<>();
        for (Matcher mt = PAIR.matcher(s); mt.find(); ) r.put(unesc(mt.group(1)), mt.group(2) != null ? unesc(mt.group(2)) : mt.group(3));
        return r;
    }

    static String unesc(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && s.charAt(++i) == 'u') { b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
            else if (c == '\\') { c = s.charAt(i); b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c); }
            else b.append(c);
        }
        return b.toString();
    }

    /** JSON text; with {@code enc} every value except the PLAIN keys is encrypted as JSONUtils.AESJson expects. */
    static String json(Object o, String key, boolean enc) {
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey(), "", false)).append(':').append(json(e.getValue(), (String) e.getKey(), enc));
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof List) {
            for (Object v : (List<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(v, key, enc));
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        String s = String.valueOf(o);
        if (enc && !PLAIN.contains(key)) s = KomlinUtils.getEncrypt(s);
        else if (o instanceof Number) return s;
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
