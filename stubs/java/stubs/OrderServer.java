// Stand-in for the app's order server, used by the tests and the start: serves the app's Api paths on 127.0.0.1,
// reached through the http proxy setting, with its data seeded from stubs/orders.json.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderServer {

    private static final String KEY = "7f3c9a51e2d84b06";
    private static final String HOST = "203.0.113.10:8888";
    private static final String API = "/index.php/Api/";
    private static final long DAY = 86400;
    private static final int PAGE_SIZE = 10;

    private static HttpServer sServer;
    private static int sPort;
    private static JSONObject sData;
    private static final Map<String, String> sTokens = new HashMap<>();
    private static int sNextId;

    private interface Api {
        JSONObject call(Map<String, String> p, String mid) throws Exception;
    }

    private OrderServer() {
    }

    public static synchronized void start(int port) {
        sPort = port;
        if (sServer != null) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            load();
            server.createContext("/", OrderServer::handle);
            server.start();
            sServer = server;
        } catch (BindException e) {
            // another class loader's copy already serves this port
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reseeds the data of whichever copy serves the port. */
    public static synchronized void reset() {
        try {
            HttpURLConnection c = (HttpURLConnection) URI.create("http://127.0.0.1:" + sPort + "/reset").toURL()
                    .openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("reset answered " + c.getResponseCode());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        byte[] body = null;
        try {
            if ("/reset".equals(path) && uri.getHost() == null) {
                load();
                body = new byte[0];
            } else if (HOST.equals(ex.getRequestHeaders().getFirst("Host")) && path.startsWith(API)) {
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject reply = api(path.substring(API.length()), form(form));
                if (reply != null) {
                    body = reply.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static JSONObject api(String name, Map<String, String> p) throws Exception {
        Api api = switch (name) {
            case "Login/login" -> OrderServer::login;
            case "Member/updatePass" -> OrderServer::updatePass;
            case "Customer/selectCustomerList" -> (q, mid) -> ok(new JSONArray(rows("customers", "mid", mid)));
            case "Customer/getCustomerDetail" -> OrderServer::customerDetail;
            case "Customer/getCustomerAddress" -> (q, mid) -> customer(q.get("cid"), mid) == null ? noCustomer()
                    : ok(new JSONArray(rows("addresses", "cid", q.get("cid"))));
            case "Customer/addCustomerAddress" -> OrderServer::addAddress;
            case "Customer/updateCustomerAddress" -> OrderServer::updateAddress;
            case "Customer/selectProductList" -> (q, mid) -> customer(q.get("cid"), mid) == null ? noCustomer()
                    : ok(new JSONArray(rows("products", "cid", q.get("cid"))));
            case "Myorder/addOrder" -> OrderServer::addOrder;
            case "Myorder/myOrder" -> (q, mid) -> ok(page(rows("orders", "mid", mid), q.get("page")));
            case "Myorder/delMyorder" -> OrderServer::deleteOrder;
            case "Myorder/getOrderDetail" -> (q, mid) -> {
                JSONObject order = row("orders", "did", q.get("did"));
                return order == null ? fail(7, "订单不存在") : ok(order);
            };
            case "Notices/getNoticesList" -> (q, mid) -> ok(page(rows("notices", null, null), q.get("page")));
            case "Team/getTeamList" -> (q, mid) -> team(mid, q);
            case "Team/getTeamList2" -> (q, mid) -> team(q.get("mid"), q);
            case "Team/myOrderByMid" -> (q, mid) -> {
                List<JSONObject> orders = rows("orders", "mid", q.get("mid"));
                orders.removeIf(o -> !inRange(o, q));
                return ok(page(orders, q.get("page")));
            };
            default -> null;
        };
        if (api == null) {
            return null;
        }
        if (!sign(p).equals(p.get("signature"))) {
            return fail(100, "签名错误");
        }
        String mid = sTokens.get(p.get("userAccessToken"));
        if (mid == null && !name.equals("Login/login")) {
            return fail(101, "请重新登录");
        }
        return api.call(p, mid);
    }

    private static JSONObject login(Map<String, String> p, String unused) throws Exception {
        JSONObject m = row("members", "muserName", p.get("muserName"));
        if (m == null || !m.getString("muserPass").equals(p.get("muserPass"))) {
            return fail(1, "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sTokens.put(token, m.getString("mid"));
        JSONObject user = new JSONObject().put("mid", m.getString("mid")).put("muserName", m.getString("muserName"))
                .put("mrealName", m.getString("mrealName"));
        return ok(new JSONObject().put("userAccessToken", token).put("user", user));
    }

    private static JSONObject updatePass(Map<String, String> p, String mid) throws Exception {
        JSONObject m = row("members", "mid", mid);
        if (!m.getString("muserPass").equals(p.get("oldPass"))) {
            return fail(2, "旧密码错误");
        }
        m.put("muserPass", p.get("newPass"));
        return done("修改成功");
    }

    private static JSONObject customerDetail(Map<String, String> p, String mid) throws Exception {
        JSONObject c = customer(p.get("cid"), mid);
        if (c == null) {
            return noCustomer();
        }
        return ok(new JSONObject(c.toString()).put("addressList", new JSONArray(rows("addresses", "cid", p.get("cid")))));
    }

    private static JSONObject addAddress(Map<String, String> p, String mid) throws Exception {
        if (customer(p.get("cid"), mid) == null) {
            return noCustomer();
        }
        JSONObject a = new JSONObject().put("aid", String.valueOf(sNextId++)).put("cid", p.get("cid")).put("adetail", "");
        sData.getJSONArray("addresses").put(fillAddress(a, p));
        return done("添加成功");
    }

    private static JSONObject updateAddress(Map<String, String> p, String mid) throws Exception {
        JSONObject a = row("addresses", "aid", p.get("aid"));
        if (a == null || customer(a.getString("cid"), mid) == null) {
            return fail(5, "地址不存在");
        }
        fillAddress(a, p);
        return done("修改成功");
    }

    private static JSONObject fillAddress(JSONObject a, Map<String, String> p) throws Exception {
        for (String k : new String[]{"address", "acontact", "aphone", "alat", "alng"}) {
            a.put(k, p.get(k));
        }
        return a;
    }

    private static JSONObject addOrder(Map<String, String> p, String mid) throws Exception {
        String cid = p.get("cid");
        if (customer(cid, mid) == null) {
            return noCustomer();
        }
        JSONObject a = row("addresses", "aid", p.get("aid"));
        if (a == null || !a.getString("cid").equals(cid)) {
            return fail(5, "地址不存在");
        }
        JSONObject order = new JSONObject().put("did", String.valueOf(sNextId++)).put("mid", mid).put("cid", cid)
                .put("aid", p.get("aid")).put("dtime", Instant.now().getEpochSecond())
                .put("dtotalNumber", p.get("dtotalNumber")).put("dtotalMoney", p.get("dtotalMoney"))
                .put("productList", new JSONArray(p.get("productJosn")));
        return store(order) ? done("下单成功") : fail(6, "商品不存在");
    }

    /** Completes an order (names, line names and prices, state flags, totals when missing) and keeps it. */
    private static boolean store(JSONObject o) throws Exception {
        String cid = o.getString("cid");
        o.put("cname", row("customers", "cid", cid).getString("cname"));
        o.put("mrealName", row("members", "mid", o.getString("mid")).getString("mrealName"));
        JSONArray lines = o.getJSONArray("productList");
        double number = 0;
        double money = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = null;
            for (JSONObject g : rows("products", "cid", cid)) {
                if (g.getString("pid").equals(line.optString("pid"))) {
                    product = g;
                    break;
                }
            }
            if (product == null) {
                return false;
            }
            line.put("lname", product.getString("wname")).put("lmoney", product.getDouble("ymoney"));
            number += line.getDouble("lnumber");
            money += line.getDouble("lnumber") * product.getDouble("ymoney");
        }
        if (!o.has("dtotalNumber")) {
            o.put("dtotalNumber", round(number)).put("dtotalMoney", round(money));
        }
        o.put("dstatus", "1");
        for (String k : new String[]{"disConfirm", "disAllot", "disSend"}) {
            o.put(k, o.optString(k, "0"));
        }
        o.put("dallotRemark", o.optString("dallotRemark"));
        o.put("dsendTime", "1".equals(o.getString("disSend")) ? time(o.getLong("dtime")) : "");
        sData.getJSONArray("orders").put(o);
        return true;
    }

    private static JSONObject deleteOrder(Map<String, String> p, String mid) throws Exception {
        JSONArray orders = sData.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (o.getString("did").equals(p.get("did")) && o.getString("mid").equals(mid)
                    && "1".equals(o.getString("dstatus")) && !"1".equals(o.getString("disConfirm"))) {
                orders.remove(i);
                return done("删除成功");
            }
        }
        return fail(3, "订单不能删除");
    }

    /** The members under parentMid, each with the count and money of its own orders and its direct reports' in the range. */
    private static JSONObject team(String parentMid, Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : rows("members", "mpid", parentMid)) {
            String mid = m.getString("mid");
            int count = 0;
            double money = 0;
            for (JSONObject o : rows("orders", null, null)) {
                String by = o.getString("mid");
                if ((by.equals(mid) || mid.equals(row("members", "mid", by).getString("mpid"))) && inRange(o, p)) {
                    count++;
                    money += o.getDouble("dtotalMoney");
                }
            }
            list.put(new JSONObject().put("mid", mid).put("mteamName", m.optString("mteamName"))
                    .put("mrealName", m.getString("mrealName")).put("mcode", m.optString("mcode"))
                    .put("dcount", String.valueOf(count)).put("dtotalMoney", round(money)));
        }
        return ok(list);
    }

    private static boolean inRange(JSONObject order, Map<String, String> p) {
        long t = order.optLong("dtime");
        return t >= Long.parseLong(p.get("startTime")) && t <= Long.parseLong(p.get("endTime"));
    }

    private static JSONArray page(List<JSONObject> rows, String page) {
        rows.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("dtime"))
                .thenComparingInt(o -> -o.optInt("did")));
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        return new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }

    private static JSONObject customer(String cid, String mid) {
        JSONObject c = row("customers", "cid", cid);
        return c != null && c.optString("mid").equals(mid) ? c : null;
    }

    private static List<JSONObject> rows(String table, String key, String value) {
        JSONArray a = sData.optJSONArray(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (key == null || o.optString(key).equals(value)) {
                list.add(o);
            }
        }
        return list;
    }

    private static JSONObject row(String table, String key, String value) {
        List<JSONObject> list = rows(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    private static void load() throws Exception {
        sData = new JSONObject(Files.readString(Paths.get("stubs/orders.json")));
        sTokens.clear();
        sNextId = 100;
        long now = Instant.now().getEpochSecond();
        long monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        for (JSONObject n : rows("notices", null, null)) {
            n.put("ntime", time(now - n.getLong("daysAgo") * DAY));
        }
        List<JSONObject> seeds = rows("orders", null, null);
        sData.put("orders", new JSONArray());
        for (JSONObject o : seeds) {
            o.put("dtime", o.has("daysBeforeMonth") ? monthStart - o.getLong("daysBeforeMonth") * DAY
                    : Math.max(monthStart, now - o.getLong("daysAgo") * DAY));
            store(o);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** md5(sha1("k=v&k=v" over every param but signature, sorted by key) + key), lower-case hex. */
    private static String sign(Map<String, String> p) throws Exception {
        StringJoiner s = new StringJoiner("&");
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("signature")) {
                s.add(e.getKey() + "=" + e.getValue());
            }
        }
        return hex("MD5", hex("SHA-1", s.toString()) + KEY);
    }

    private static String hex(String algorithm, String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String time(long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochSecond(seconds));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", 1).put("msg", "请求成功").put("data", data);
    }

    private static JSONObject done(String msg) throws Exception {
        return new JSONObject().put("status", 1).put("msg", msg).put("data", "");
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("status", 0).put("code", code).put("msg", msg);
    }

    private static JSONObject noCustomer() throws Exception {
        return fail(4, "客户不存在");
    }
}
