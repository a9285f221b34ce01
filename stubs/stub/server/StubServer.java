/*
 * Stand-in for the app's backend server: the DJ, PT and ZC hosts of URLManager
 * (dj/pt/zc.server.example), served by one com.sun.net.httpserver.HttpServer on the settings'
 * server.address:server.port in the app's own process. The OkHttpFinal stand-in sends every app
 * request here with its original host in the Host header, which tells DJ and PT apart where they
 * share a path. Form posts in (urlencoded or multipart; a repeated key counts with its last
 * non-empty value), JSON out with HTTP 200 (404 for a path the app does not use); appname is
 * not checked. StubServer.start() listens (once); reset() reloads the seed (tests).
 * State is in memory, seeded from the plain data file stubs/server-data.json (setting
 * server.data): per city the price tables, service phone and notices; drivers, knights and car
 * drivers; the vouchers every new customer gets. Orders live where the screens read them, in the
 * Wilddog stand-in (orders/, knight_orders/, car_orders/, users/<c_id>/current_order_ids); the
 * server reads them back from there, so what DriverApp writes (a driver's own app) counts.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.client.qilin.tool.URLManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wilddog.client.Wilddog;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.WildGeo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.Settings;

public final class StubServer {
    /** One kind of order and the workers who serve it. */
    static final class Kind {
        final String business, ordersUrl, onlineUrl, busyUrl, profileUrl, workerKey, rejectKey;

        Kind(String business, String ordersUrl, String onlineUrl, String busyUrl, String profileUrl,
             String workerKey, String rejectKey) {
            this.business = business;
            this.ordersUrl = ordersUrl;
            this.onlineUrl = onlineUrl;
            this.busyUrl = busyUrl;
            this.profileUrl = profileUrl;
            this.workerKey = workerKey;
            this.rejectKey = rejectKey;
        }
    }

    static final Kind DJ = new Kind("代驾", URLManager.Drivers_Orders, URLManager.Drivers_Online,
            URLManager.Drivers_Busy, URLManager.QueryDriver, "driver_id", "reject_driver_id");
    static final Kind PT = new Kind("跑腿", URLManager.Knights_Orders, URLManager.Knights_Online,
            URLManager.Knights_Busy, URLManager.QueryKnight, "knight_id", "reject_knight_id");
    static final Kind ZC = new Kind("专车", URLManager.Car_Orders, URLManager.Car_Online,
            URLManager.Car_Busy, URLManager.QueryCar, "cardriver_id", "reject_cardriver_id");

    static final class Customer {
        String id, phone, company;
        double credit;
    }

    static final class Order {
        String id, cid, createdAt;
        Kind kind;
        final Map<String, String> extra = new LinkedHashMap<>();
    }

    private static HttpServer server;
    static JSONObject seed;
    static final Map<String, Customer> customers = new LinkedHashMap<>();
    static final Map<String, String> pendingCodes = new LinkedHashMap<>();
    static final Map<String, String> sentCodes = new LinkedHashMap<>();
    static final List<Map<String, String>> vouchers = new ArrayList<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Map<String, List<Map<String, String>>> comments = new LinkedHashMap<>();
    static final List<Map<String, String>> feedback = new ArrayList<>();
    static final List<String> charges = new ArrayList<>();
    static final Map<String, Long> nextIds = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static final int PAGE = 10;

    private StubServer() {
    }

    /** Loads the seed and starts listening, once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress(Settings.get("server.address", "127.0.0.1"),
                    Integer.parseInt(Settings.get("server.port", "0"))), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen", e);
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        // port 0 takes a free port; the app's HTTP stand-in sends to the one taken
        System.setProperty("stub.server.port", "" + server.getAddress().getPort());
        System.out.println("StubServer listening on " + server.getAddress());
    }

    /** Forgets everything and seeds the state (and the Wilddog tree) from the data file again. */
    public static synchronized void reset() {
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(
                    Settings.get("server.data", "stubs/server-data.json"))), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server has no seed file", e);
        }
        customers.clear();
        pendingCodes.clear();
        sentCodes.clear();
        vouchers.clear();
        orders.clear();
        comments.clear();
        feedback.clear();
        charges.clear();
        nextIds.clear();
        JSONObject first = seed.getJSONObject("first_ids");
        for (String key : first.keySet()) {
            nextIds.put(key, first.getLong(key));
        }
        Wilddog.clearAll();
        for (Object o : seed.getJSONArray("drivers")) {
            JSONObject d = (JSONObject) o;
            List<Map<String, String>> list = new ArrayList<>();
            for (Object c : d.getJSONArray("comments")) {
                list.add(strings((JSONObject) c));
            }
            comments.put(d.getString("id"), list);
            seedWorker(DJ, d);
        }
        for (Object o : seed.getJSONArray("knights")) {
            seedWorker(PT, (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("cardrivers")) {
            seedWorker(ZC, (JSONObject) o);
        }
    }

    /** The last code "sent" by SMS to the phone, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Feedback received so far: c_id, content, created_at. */
    public static synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Ping++ charges created so far (the JSON text handed to the app). */
    public static synchronized List<String> charges() {
        return new ArrayList<>(charges);
    }

    /** A customer's balance in yuan, or null for an unknown id. */
    public static synchronized String credit(String customerId) {
        Customer c = customers.get(customerId);
        return c == null ? null : money(c.credit);
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = readAll(in);
        }
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String side = host.startsWith("dj") ? "dj" : host.startsWith("pt") ? "pt" : host.startsWith("zc") ? "zc" : host;
        String route = side + ":" + ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> p = params(ex.getRequestHeaders().getFirst("Content-Type"), body);
        Object reply;
        try {
            synchronized (StubServer.class) {
                reply = route(route, p);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("msg", "服务器错误: " + e);
        }
        byte[] out = reply == null ? new byte[0] : (reply instanceof String ? (String) reply
                : JSON.toJSONString(reply)).getBytes(StandardCharsets.UTF_8);
        System.out.println("StubServer " + route + " " + p + " -> " + (reply == null ? "404" : new String(out, StandardCharsets.UTF_8)));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object route(String route, Map<String, String> p) {
        switch (route) {
            case "dj:androidcustomers/account": return requestCode(p);
            case "dj:androidcustomers/account_verify/v1": return login(p);
            case "dj:androidcustomers/get_notifications": return notices(p);
            case "dj:androidcustomers/get_notifications_id": return noticeIds(p);
            case "dj:androidcustomers/get_branchs_phone": return branchPhone(p);
            case "dj:androidcustomers/fresh_customer_info": return freshInfo(p);
            case "dj:androidcustomers/get_price/v1": return prices("dj_prices", "prices", cityNear(p));
            case "dj:androidcustomers/get_price_for_app": return prices("dj_prices", "prices", city(p.get("branch_name")));
            case "dj:androidcustomers/charge": return topUpCharge(p);
            case "dj:androidcustomers/get_order_history/v1": return djHistory(p);
            case "dj:androidcustomers/comment/v1": return comment(p);
            case "dj:androidcustomers/feedback/v1": return addFeedback(p);
            case "dj:androidcustomers/get_invite_info": return invite(p);
            case "dj:androidcustomers/get_comments/v1": return driverComments(p);
            case "dj:androidcustomers/get_current_orders": return djCurrent(p);
            case "dj:androidcustomers/balance_pay_order": return balancePay(DJ, p);
            case "dj:androidcustomers/check_order_status": return redispatch(DJ, p);
            case "dj:orders/customer_cancel_order": return cancel(DJ, p);
            case "dj:androidcustomers/charge_for_order": return orderCharge(DJ, p);
            case "dj:androidcustomers/order_oneclick/v3": return djCreate(p);
            case "pt:androidcustomers/get_my_vouchers_pay": return myVouchers(p, p.get("business_type"));
            case "pt:androidcustomers/get_my_vouchers": return myVouchers(p, null);
            case "pt:androidcustomers/get_order_history": return ptHistory(p);
            case "pt:androidcustomers/get_price_new": return prices("pt_prices", "knight_prices", cityNear(p));
            case "pt:androidcustomers/get_current_orders_new": return ptCurrent(p);
            case "pt:androidcustomers/balance_pay_create_order":
            case "pt:androidcustomers/balance_pay_create_list": return ptCreate(p, false, false);
            case "pt:androidcustomers/charge_for_create_order":
            case "pt:androidcustomers/charge_for_create_list": return ptCreate(p, true, false);
            case "pt:androidcustomers/order_new": return ptCreate(p, false, true);
            case "pt:androidcustomers/check_order_status": return redispatch(p.containsKey("cardriver_id") ? ZC : PT, p);
            case "pt:knight_orders/customer_cancel_order": return cancel(PT, p);
            case "pt:androidcustomers/balance_pay_order": return balancePay(PT, p);
            case "pt:androidcustomers/balance_pay_difference": return payDifference(p);
            case "pt:androidcustomers/charge_for_order": return orderCharge(PT, p);
            case "zc:androidcustomers/order_car": return zcCreate(p);
            case "zc:car_orders/customer_cancel_order": return cancel(ZC, p);
            case "zc:androidcustomers/charge_for_car_order": return orderCharge(ZC, p);
            case "zc:androidcustomers/balance_pay_car_order": return balancePay(ZC, p);
            case "zc:androidcustomers/get_car_price": return prices("zc_prices", "car_prices", cityNear(p));
            case "zc:androidcustomers/get_order_now": return zcCurrent(p);
            case "zc:androidcustomers/my_carorder": return zcHistory(p);
            default: return null;
        }
    }

    // ---- account ----

    private static Object requestCode(Map<String, String> p) {
        String phone = p.getOrDefault("phoneno", "");
        if (!phone.matches("1\\d{10}")) {
            return fail("message", "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        pendingCodes.put(phone, code);
        sentCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": code " + code + " (【星河出行】您的验证码为：" + code + ")");
        return ok("pass");
    }

    private static Object noticeIds(Map<String, String> p) {
        JSONObject city = city(p.get("branch_name"));
        if (city == null) {
            return fail("msg", "该城市暂无公告");
        }
        List<String> ids = new ArrayList<>();
        for (Object n : city.getJSONArray("notices")) {
            ids.add(((JSONObject) n).getString("id"));
        }
        return ok("pass").fluentPut("notifications", String.join(",", ids));
    }

    private static Object login(Map<String, String> p) {
        String phone = p.get("phoneno");
        String code = pendingCodes.get(phone);
        if (code == null || !code.equals(p.get("smscode"))) {
            return fail("message", "验证码错误");
        }
        pendingCodes.remove(phone);
        Customer c = null;
        for (Customer each : customers.values()) {
            if (each.phone.equals(phone)) {
                c = each;
            }
        }
        JSONObject defaults = seed.getJSONObject("customer");
        JSONObject city = cityNear(p);
        if (city == null) {
            city = city(p.get("company"));
        }
        if (c == null) {
            c = new Customer();
            c.id = nextId("customer");
            c.phone = phone;
            c.credit = num(defaults.getString("credit"));
            c.company = city == null ? p.getOrDefault("company", "") : city.getString("name");
            customers.put(c.id, c);
            for (Object o : seed.getJSONArray("vouchers")) {
                JSONObject t = (JSONObject) o;
                Map<String, String> v = new LinkedHashMap<>();
                v.put("id", nextId("voucher"));
                v.put("c_id", c.id);
                v.put("title", t.getString("title"));
                v.put("content", t.getString("content"));
                v.put("credit", t.getString("credit"));
                v.put("expired_at", new SimpleDateFormat("yyyy-MM-dd").format(
                        new Date(System.currentTimeMillis() + t.getLongValue("days") * 86400000L)));
                v.put("is_used", "0");
                v.put("business_type", t.getString("business_type"));
                vouchers.add(v);
            }
            System.out.println("StubServer: new customer " + c.id + " for " + phone);
        }
        String uncommented = "0";
        for (Order o : orders.values()) {
            if (o.kind == DJ && o.cid.equals(c.id) && "8".equals(field(o, "status")) && !o.extra.containsKey("comment")) {
                uncommented = "1";
            }
        }
        JSONObject r = ok("pass");
        r.put("customer_id", c.id);
        r.put("default_lat", p.getOrDefault("latitude", ""));
        r.put("default_lng", p.getOrDefault("longitude", ""));
        r.put("default_address", city == null ? "" : city.getString("default_address"));
        r.put("title", defaults.getString("title"));
        r.put("emergency", defaults.getString("emergency"));
        r.put("new_version_released", defaults.getString("new_version_released"));
        r.put("has_uncomment_order", uncommented);
        r.put("has_invite_menu", defaults.getString("has_invite_menu"));
        r.put("credit", money(c.credit));
        r.put("wechat_pay", defaults.getString("wechat_pay"));
        r.put("alipay", defaults.getString("alipay"));
        r.put("unionpay", defaults.getString("unionpay"));
        r.put("mini_charge", defaults.getString("mini_charge"));
        r.put("search_radius", defaults.getString("search_radius"));
        return r;
    }

    private static Object notices(Map<String, String> p) {
        JSONObject city = city(p.get("branch_name"));
        if (city == null) {
            return fail("msg", "该城市暂无公告");
        }
        List<String> wanted = new ArrayList<>();
        for (String id : p.getOrDefault("notification_ids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(id.trim());
            }
        }
        JSONArray rows = new JSONArray();
        for (Object o : city.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            if (wanted.isEmpty() || wanted.contains(n.getString("id"))) {
                rows.add(strings(n));
            }
        }
        return ok("pass").fluentPut("notifications", rows);
    }

    private static Object branchPhone(Map<String, String> p) {
        JSONObject city = city(p.get("city"));
        if (city == null) {
            return fail("msg", "该城市未开通服务");
        }
        return ok("success").fluentPut("phone", city.getString("phone"));
    }

    private static Object freshInfo(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("msg", "用户不存在");
        }
        return ok("pass").fluentPut("credit", money(c.credit));
    }

    private static Object invite(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("msg", "用户不存在");
        }
        JSONObject defaults = seed.getJSONObject("customer");
        return ok("pass").fluentPut("invite_score", defaults.getString("invite_score"))
                .fluentPut("invite_url", defaults.getString("invite_url") + c.id);
    }

    private static Object addFeedback(Map<String, String> p) {
        Customer c = customer(p);
        String content = p.getOrDefault("content", "").trim();
        if (c == null || content.isEmpty()) {
            return fail("message", c == null ? "请先登录" : "反馈内容不能为空");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("c_id", c.id);
        f.put("content", content);
        f.put("created_at", now());
        feedback.add(f);
        return ok("pass");
    }

    private static Object myVouchers(Map<String, String> p, String business) {
        Customer c = customer(p);
        if (c == null) {
            return fail("msg", "请先登录");
        }
        JSONArray rows = voucherRows(c, business);
        return ok("pass").fluentPut("msg", rows.isEmpty() ? "暂无优惠券！" : "ok").fluentPut("vouchers", rows);
    }

    /** The customer's vouchers; with a business type only the usable ones of it. */
    private static JSONArray voucherRows(Customer c, String business) {
        JSONArray rows = new JSONArray();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Map<String, String> v : vouchers) {
            if (v.get("c_id").equals(c.id) && (business == null || (v.get("business_type").equals(business)
                    && v.get("is_used").equals("0") && v.get("expired_at").compareTo(today) >= 0))) {
                Map<String, String> row = new LinkedHashMap<>(v);
                row.remove("c_id");
                rows.add(row);
            }
        }
        return rows;
    }

    // ---- prices ----

    private static Object prices(String table, String key, JSONObject city) {
        JSONArray rows = new JSONArray();
        if (city != null) {
            for (Object o : city.getJSONArray(table)) {
                Map<String, String> row = strings((JSONObject) o);
                row.put("is_current_price", inPeriod(row.get("period")) ? "1" : "0");
                rows.add(row);
            }
        }
        return ok("pass").fluentPut(key, rows);
    }

    /** The row of the table in force now (for PT: of that knight_type), or null. */
    static Map<String, String> currentPrice(String company, String table, String knightType) {
        JSONObject city = city(company);
        if (city == null) {
            city = seed.getJSONArray("cities").getJSONObject(0);
        }
        for (Object o : city.getJSONArray(table)) {
            Map<String, String> row = strings((JSONObject) o);
            if (inPeriod(row.get("period")) && (knightType == null || knightType.equals(row.get("knight_type")))) {
                return row;
            }
        }
        return null;
    }

    /** Base price plus every started unit beyond the basic distance (as the client reckons). */
    static long distancePrice(Map<String, String> price, double km) {
        double over = Math.max(0, km - num(price.get("basic_distance")));
        return (long) (num(price.get("price")) + Math.ceil(over / num(price.get("unit_distance_out_of_basic")))
                * num(price.get("unit_price_out_of_basic")));
    }

    /** Waiting charge: every started unit (minutes) beyond the free minutes. */
    static long waitingPrice(Map<String, String> price, long seconds) {
        double over = Math.max(0, seconds / 60.0 - num(price.get("free_waiting_time")));
        return (long) (Math.ceil(over / num(price.get("unit_time_out_of_basic"))) * num(price.get("unit_price_waiting")));
    }

    /** Queue charge: every started unit (seconds) beyond the basic time. */
    static long queuePrice(Map<String, String> price, long seconds) {
        double over = Math.max(0, seconds - num(price.get("basic_time")));
        return (long) (Math.ceil(over / num(price.get("unit_time_out_of_basic"))) * num(price.get("unit_price_time_out_of_basic")));
    }

    private static boolean inPeriod(String period) {
        String[] ends = period.split("-");
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return ends[0].compareTo(ends[1]) < 0 ? now.compareTo(ends[0]) >= 0 && now.compareTo(ends[1]) < 0
                : now.compareTo(ends[0]) >= 0 || now.compareTo(ends[1]) < 0;
    }

    // ---- DJ orders ----

    private static Object djCreate(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("msg", "请先登录");
        }
        String first = p.getOrDefault("driver_id", "");
        if (online(DJ).get(first) == null) {
            return fail("msg", "该司机正在忙碌,请选择其他司机");
        }
        int amount = Math.max(1, Math.min(4, (int) num(p.getOrDefault("amount", "1"))));
        double lat = num(p.get("latitude")), lng = num(p.get("longitude"));
        List<String> chosen = new ArrayList<>(Collections.singletonList(first));
        for (String id : nearest(DJ, lat, lng)) {
            if (chosen.size() < amount && !chosen.contains(id)) {
                chosen.add(id);
            }
        }
        String leader = null;
        for (String driver : chosen) {
            Order o = newOrder(DJ, c, "dj_order");
            leader = leader == null ? o.id : leader;
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("id", o.id);
            n.put("address_label", p.getOrDefault("address", ""));
            n.put("end_address", p.getOrDefault("end_address", ""));
            n.put("branch_id", branchId(c.company));
            n.put("customer_id", c.id);
            n.put("customer_latitude", p.getOrDefault("latitude", ""));
            n.put("customer_longitude", p.getOrDefault("longitude", ""));
            n.put("customer_phone", p.getOrDefault("contactphoneno", c.phone));
            n.put("driver_id", driver);
            n.put("driver_name", "");
            n.put("driver_phone", "");
            n.put("driver_latitude", "0");
            n.put("driver_longitude", "0");
            n.put("status", "1");
            n.put("reject_driver_id", "");
            for (String zero : new String[]{"distance", "driver_charge", "driving_charge", "waiting_time",
                    "waiting_charge", "subtotal", "balance_pay", "coupon_discount", "online_pay", "online_pay_status"}) {
                n.put(zero, "0");
            }
            n.put("comments", "");
            n.put("crash_pay_status", "0");
            n.put("source", "1");
            n.put("price_id", "0");
            n.put("how_many_drivers", String.valueOf(chosen.size()));
            n.put("group_leader_id", leader);
            n.put("pay_style", "");
            n.put("order_type", "1");
            new Wilddog(DJ.ordersUrl).child(o.id).setValue(n);
        }
        currentIdsChanged(c.id);
        return ok("pass").fluentPut("order_id", leader);
    }

    private static Object djCurrent(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("msg", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (Order o : customerOrders(DJ, c.id)) {
            Map<String, Object> n = node(o);
            if (isOpen(o, n)) {
                String driver = str(n, "driver_id");
                Map<String, Object> d = profile(DJ, driver);
                double[] at = position(DJ, driver);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("order_id", o.id);
                row.put("start_address", str(n, "address_label"));
                row.put("status", str(n, "status"));
                row.put("driver_id", driver);
                row.put("driver_lat", at == null ? "0" : String.valueOf(at[0]));
                row.put("driver_lng", at == null ? "0" : String.valueOf(at[1]));
                row.put("online_pay_status", str(n, "online_pay_status"));
                row.put("pay_style", str(n, "pay_style"));
                row.put("driving_charge", str(n, "driving_charge"));
                row.put("mobile", str(d, "mobile"));
                row.put("name", str(d, "name"));
                row.put("account", str(d, "account"));
                rows.add(row);
            }
        }
        return ok("pass").fluentPut("order", rows);
    }

    private static Object djHistory(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("message", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (Order o : page(customerOrders(DJ, c.id), p)) {
            Map<String, Object> n = node(o);
            Map<String, Object> d = profile(DJ, str(n, "driver_id"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("order_id", o.id);
            row.put("bookTime", o.createdAt);
            row.put("isCurrent", isOpen(o, n) ? "1" : "0");
            row.put("comment", o.extra.getOrDefault("comment", ""));
            row.put("order_rate", o.extra.getOrDefault("order_rate", ""));
            row.put("mobile_working", str(d, "mobile"));
            row.put("rateStar", d == null ? "null" : str(d, "stars"));
            row.put("avatarUrl", str(d, "driver_portrait_url"));
            row.put("jobCount", str(d, "completed_orders_number"));
            row.put("driver_id", str(n, "driver_id"));
            row.put("driver_name", str(d, "name"));
            row.put("start_address_label", str(n, "address_label"));
            row.put("end_address", str(n, "end_address"));
            row.put("waiting_time", String.valueOf((long) num(str(n, "waiting_time"))));
            row.put("waiting_charge", str(n, "waiting_charge"));
            row.put("distance", str(n, "distance"));
            row.put("subtotal", str(n, "subtotal"));
            row.put("status", str(n, "status"));
            row.replaceAll((k, v) -> v.replace("\"", "").replace("\\", ""));
            rows.add(row);
        }
        return ok("pass").fluentPut("orders", rows);
    }

    private static Object comment(Map<String, String> p) {
        Customer c = customer(p);
        Order o = c == null ? null : own(DJ, c, p.get("order_id"));
        if (o == null) {
            return fail("message", "订单不存在");
        }
        String status = field(o, "status");
        if (!status.equals("7") && !status.equals("8")) {
            return fail("message", "订单尚未完成,不能评价");
        }
        if (o.extra.containsKey("comment")) {
            return fail("message", "该订单已评价");
        }
        String text = p.getOrDefault("comment", "").trim();
        String stars = p.getOrDefault("ratestar", "0");
        if (text.isEmpty() || num(stars) <= 0) {
            return fail("message", "请填写评价和星级");
        }
        o.extra.put("comment", text);
        o.extra.put("order_rate", stars);
        String driver = field(o, "driver_id");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("comment", text);
        row.put("ratestart", stars);
        row.put("created_at", now());
        List<Map<String, String>> list = comments.computeIfAbsent(driver, k -> new ArrayList<>());
        list.add(0, row);
        double sum = 0;
        for (Map<String, String> each : list) {
            sum += num(each.get("ratestart"));
        }
        new Wilddog(DJ.profileUrl).child(driver).child("stars").setValue(fmt(Math.round(sum / list.size() * 2) / 2.0));
        return ok("pass");
    }

    private static Object driverComments(Map<String, String> p) {
        List<Map<String, String>> list = comments.get(p.getOrDefault("driver_id", ""));
        if (list == null || list.isEmpty()) {
            return fail("msg", "暂无评价");
        }
        return ok("pass").fluentPut("list", list);
    }

    // ---- PT orders ----

    /** A prepaid buy (2) or queue (3) order; with payLater a send order (1), paid once the knight has confirmed the amount (balance_pay_order). */
    private static Object ptCreate(Map<String, String> p, boolean online, boolean payLater) {
        Customer c = customer(p);
        if (c == null) {
            return fail("message", "请先登录");
        }
        String knight = p.getOrDefault("knight_id", "");
        if (online(PT).get(knight) == null) {
            return fail("message", "该配送员正在忙碌,请重新下单");
        }
        String type = p.getOrDefault("knight_type", "");
        Map<String, String> price = currentPrice(c.company, "pt_prices", type);
        if (payLater ? !type.equals("1") : !(type.equals("2") || type.equals("3"))) {
            return fail("message", "不支持的跑腿类型");
        }
        if (price == null) {
            return fail("message", "没有当前时间段价格表");
        }
        Map<String, Object> n = new LinkedHashMap<>();
        for (String key : new String[]{"subtotal", "distance", "knight_type", "front_money", "good_charge",
                "knight_charge", "list_time", "list_content", "list_address", "list_address_lat", "list_address_lng",
                "list_phone", "reciever_name", "reciever_phone", "reciever_address", "good_name", "good_weight",
                "distance_charge", "weight_charge", "buy_address", "buy_name", "buy_phone", "sender_phone",
                "sender_name", "sender_address"}) {
            n.put(key, p.getOrDefault(key, ""));
        }
        for (String place : new String[]{"reciever", "buy", "sender"}) {
            n.put(place + "_lat", p.getOrDefault(place + "_latitude", ""));
            n.put(place + "_lng", p.getOrDefault(place + "_longitude", ""));
        }
        double base = num(price.get("price"));
        double prepay;
        if (!type.equals("3")) {
            double over = Math.max(0, num(p.get("distance")) - num(price.get("basic_distance")));
            long distanceCharge = (long) (Math.ceil(over / num(price.get("unit_distance_out_of_basic")))
                    * num(price.get("unit_price_distance_out_of_basic")));
            double heavier = Math.max(0, num(p.get("good_weight")) - num(price.get("basic_weight")));
            long weightCharge = (long) (Math.ceil(heavier / num(price.get("unit_weight_out_of_basic")))
                    * num(price.get("unit_price_weight_out_of_basic")));
            double goods = num(p.get("good_charge"));
            n.put("distance_charge", fmt(distanceCharge));
            n.put("weight_charge", fmt(weightCharge));
            n.put("knight_charge", fmt(base + distanceCharge + weightCharge));
            n.put("good_charge", fmt(goods));
            n.put("front_money", fmt(goods));
            n.put("subtotal", fmt(goods + base + distanceCharge + weightCharge));
            prepay = goods + base + distanceCharge + weightCharge;
        } else {
            long seconds = (long) num(p.getOrDefault("list_time", "").replaceAll("[^0-9]", ""));
            long queue = queuePrice(price, seconds);
            n.put("list_time", String.valueOf(seconds));
            n.put("knight_charge", fmt(queue));
            n.put("front_money", fmt(base));
            n.put("good_charge", "0");
            n.put("subtotal", fmt(base + queue));
            prepay = base;
        }
        Map<String, String> v = payLater ? new LinkedHashMap<>() : voucher(c, p.get("voucher_id"), PT);
        if (v == null) {
            return fail("message", "优惠券不可用");
        }
        double discount = Math.min(prepay, num(v.get("credit")));
        double due = payLater ? 0 : prepay - discount;
        if (online) {
            double fromBalance = num(p.get("balance")) > 0 ? Math.min(c.credit, due) : 0;
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("c_id", c.id);
            meta.put("pay_for", "create_order");
            meta.put("knight_type", type);
            meta.put("voucher_id", v.getOrDefault("id", ""));
            meta.put("balance", fmt(fromBalance));
            Object ch = charge(p.get("channel"), due - fromBalance, "跑腿订单", meta);
            return ch instanceof String ? "{\"ch\":" + ch + "}" : ch;
        }
        if (c.credit + 1e-6 < due) {
            return fail("message", "余额不足");
        }
        c.credit -= due;
        v.put("is_used", "1");
        Order o = newOrder(PT, c, "pt_order");
        n.put("order_id", o.id);
        n.put("id", o.id);
        n.put("customer_id", c.id);
        n.put("knight_id", knight);
        n.put("knight_name", "");
        n.put("knight_latitude", "");
        n.put("knight_longitude", "");
        n.put("created_at", o.createdAt);
        n.put("type", type);
        n.put("branch_id", branchId(c.company));
        n.put("source", p.getOrDefault("order_source", "1"));
        n.put("company", c.company);
        n.put("appname", p.getOrDefault("appname", ""));
        n.put("reject_knight_id", "");
        n.put("status", "1");
        n.put("group_leader_id", o.id);
        n.put("coupon_discount", fmt(discount));
        n.put("voucher_id", v.getOrDefault("id", ""));
        n.put("voucher_credit", fmt(discount));
        n.put("balance_pay", fmt(due));
        n.put("online_pay", "0");
        n.put("online_pay_status", "0");
        n.put("pay_style", payLater ? "" : "1");
        n.put("order_price", n.get("subtotal"));
        n.put("price", n.get("subtotal"));
        n.put("price_difference", "0");
        n.put("price_difference_status", "0");
        n.put("real_time", "0");
        new Wilddog(PT.ordersUrl).child(o.id).setValue(n);
        return ok("pass").fluentPut("orders", n);
    }

    private static Object ptCurrent(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("msg", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (Order o : customerOrders(PT, c.id)) {
            Map<String, Object> n = node(o);
            if (isOpen(o, n)) {
                rows.add(n);
            }
        }
        return ok("pass").fluentPut("order", rows);
    }

    private static Object ptHistory(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("message", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (Order o : page(customerOrders(PT, c.id), p)) {
            rows.add(node(o));
        }
        return ok("pass").fluentPut("orders", rows);
    }

    private static Object payDifference(Map<String, String> p) {
        Customer c = customer(p);
        Order o = c == null ? null : own(PT, c, p.get("order_id"));
        if (o == null) {
            return fail("msg", "订单不存在");
        }
        Map<String, Object> n = node(o);
        double difference;
        Map<String, Object> change = new LinkedHashMap<>();
        if (str(n, "knight_type").equals("3")) {
            difference = num(str(n, "good_charge")) - num(str(n, "front_money"));
            change.put("front_money", str(n, "good_charge"));
            change.put("status", "8");
        } else {
            difference = str(n, "price_difference_status").equals("1") ? 0 : num(str(n, "price_difference"));
            change.put("good_charge", fmt(num(str(n, "good_charge")) + difference));
            change.put("subtotal", fmt(num(str(n, "subtotal")) + difference));
        }
        if (difference <= 0) {
            return fail("msg", "没有需要支付的差价");
        }
        if (c.credit + 1e-6 < difference) {
            return fail("msg", "余额不足");
        }
        c.credit -= difference;
        change.put("price_difference_status", "1");
        change.put("balance_pay", fmt(num(str(n, "balance_pay")) + difference));
        new Wilddog(PT.ordersUrl).child(o.id).updateChildren(change);
        return ok("pass");
    }

    // ---- ZC orders ----

    private static Object zcCreate(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("message", "请先登录");
        }
        for (Order o : customerOrders(ZC, c.id)) {
            if (isOpen(o, node(o))) {
                return fail("message", "您有未完成的专车订单");
            }
        }
        String driver = p.getOrDefault("cardriver_id", "");
        if (online(ZC).get(driver) == null) {
            return fail("message", "该司机正在忙碌,请重新下单");
        }
        Order o = newOrder(ZC, c, "zc_order");
        Map<String, String> price = currentPrice(c.company, "zc_prices", null);
        double km = num(p.get("expect_distance"));
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", o.id);
        n.put("address_label", p.getOrDefault("address", ""));
        n.put("end_address", p.getOrDefault("end_address", ""));
        n.put("end_lat", p.getOrDefault("end_latitude", ""));
        n.put("end_lng", p.getOrDefault("end_longitude", ""));
        n.put("expect_distance", p.getOrDefault("expect_distance", ""));
        n.put("expect_money", price == null ? p.getOrDefault("expect_money", "")
                : String.valueOf(distancePrice(price, km) + waitingPrice(price, (long) km * 2 * 60)));
        n.put("branch_id", branchId(c.company));
        n.put("customer_id", c.id);
        n.put("customer_latitude", p.getOrDefault("latitude", ""));
        n.put("customer_longitude", p.getOrDefault("longitude", ""));
        n.put("customer_phone", p.getOrDefault("contactphoneno", c.phone));
        n.put("cardriver_id", driver);
        n.put("cardriver_name", "");
        n.put("cardriver_phone", "");
        n.put("cardriver_latitude", "0");
        n.put("cardriver_longitude", "0");
        n.put("status", "1");
        n.put("reject_cardriver_id", "");
        for (String zero : new String[]{"distance", "cardriver_charge", "driving_charge", "waiting_time",
                "waiting_charge", "subtotal", "balance_pay", "coupon_discount", "online_pay", "online_pay_status",
                "car_price_id", "price_id", "comments"}) {
            n.put(zero, "0");
        }
        n.put("source", "1");
        n.put("how_many_cardrivers", "1");
        n.put("group_leader_id", o.id);
        n.put("pay_style", "");
        new Wilddog(ZC.ordersUrl).child(o.id).setValue(n);
        return ok("pass").fluentPut("message", "下单成功").fluentPut("order_id", o.id);
    }

    private static Object zcCurrent(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("msg", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (Order o : customerOrders(ZC, c.id)) {
            Map<String, Object> n = node(o);
            if (isOpen(o, n)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("order_id", o.id);
                row.put("start_address", str(n, "address_label"));
                row.put("created_at", o.createdAt);
                row.put("status", str(n, "status"));
                row.put("driver_name", str(n, "cardriver_name"));
                row.put("driver_contact_phone", str(n, "cardriver_phone"));
                rows.add(row);
            }
        }
        return ok("1").fluentPut("carorders", rows);
    }

    private static Object zcHistory(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("message", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (Order o : page(customerOrders(ZC, c.id), p)) {
            Map<String, Object> n = node(o);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("order_id", o.id);
            row.put("start_address", str(n, "address_label"));
            row.put("end_address", str(n, "end_address"));
            row.put("distance", str(n, "distance"));
            row.put("waiting_time", String.valueOf((long) num(str(n, "waiting_time"))));
            row.put("subtotal", String.valueOf((long) num(str(n, "driving_charge"))));
            row.put("waiting_charge", String.valueOf((long) num(str(n, "waiting_charge"))));
            row.put("created_at", o.createdAt);
            rows.add(row);
        }
        return ok("1").fluentPut("carorders", rows);
    }

    // ---- shared order paths ----

    /** Offers a still-waiting order to the next worker the app picked. */
    private static Object redispatch(Kind kind, Map<String, String> p) {
        String pass = kind == ZC ? "1" : "pass";
        Customer c = customer(p);
        Order o = c == null ? null : own(kind, c, p.get("order_id"));
        String worker = p.getOrDefault(kind.workerKey, "");
        if (o == null || profile(kind, worker) == null) {
            return fail("msg", "订单不存在");
        }
        Map<String, Object> n = node(o);
        if (!str(n, "status").equals("1")) {
            return fail("msg", "订单状态已改变");
        }
        String previous = str(n, kind.workerKey);
        List<String> rejected = new ArrayList<>();
        for (String id : str(n, kind.rejectKey).split(",")) {
            if (!id.isEmpty() && !id.equals("0")) {
                rejected.add(id);
            }
        }
        if (!previous.isEmpty() && !rejected.contains(previous)) {
            rejected.add(previous);
        }
        Map<String, Object> change = new LinkedHashMap<>();
        change.put(kind.workerKey, worker);
        change.put(kind.rejectKey, String.join(",", rejected));
        new Wilddog(kind.ordersUrl).child(o.id).updateChildren(change);
        return ok(pass);
    }

    private static Object cancel(Kind kind, Map<String, String> p) {
        String pass = kind == PT ? "pass" : "1";
        Customer c = customer(p);
        Order o = c == null ? null : own(kind, c, p.get(kind == ZC ? "car_order_id" : "order_id"));
        if (o == null) {
            return fail("msg", "订单不存在");
        }
        Map<String, Object> n = node(o);
        String status = str(n, "status");
        List<String> allowed = kind == PT ? List.of("0", "1", "2") : List.of("0", "1", "2", "5");
        if (!allowed.contains(status)) {
            return fail("msg", "订单已开始,无法取消");
        }
        if (!status.equals("0") && !status.equals("1")) {
            release(kind, str(n, kind.workerKey));
        }
        new Wilddog(kind.ordersUrl).child(o.id).child("status").setValue("4");
        if (kind == PT) {
            refund(c, n);
        }
        currentIdsChanged(c.id);
        return ok(pass);
    }

    /** Gives back what a cancelled errand order had prepaid. */
    static void refund(Customer c, Map<String, Object> n) {
        c.credit += num(str(n, "balance_pay"));
        for (Map<String, String> v : vouchers) {
            if (v.get("id").equals(str(n, "voucher_id")) && v.get("c_id").equals(c.id)) {
                v.put("is_used", "0");
            }
        }
    }

    private static Object balancePay(Kind kind, Map<String, String> p) {
        Customer c = customer(p);
        Order o = c == null ? null : own(kind, c, p.get(kind == ZC ? "car_order_id" : "order_id"));
        if (o == null) {
            return fail("msg", "订单不存在");
        }
        Map<String, Object> n = node(o);
        if (!payable(o, n)) {
            return fail("msg", "订单当前不能支付");
        }
        Map<String, String> v = voucher(c, p.get("voucher_id"), kind);
        if (v == null) {
            return fail("msg", "优惠券不可用");
        }
        double subtotal = num(str(n, "subtotal"));
        double discount = Math.min(subtotal, num(v.get("credit")));
        double due = subtotal - discount;
        if (c.credit + 1e-6 < due) {
            return fail("msg", "余额不足");
        }
        c.credit -= due;
        v.put("is_used", "1");
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("balance_pay", fmt(num(str(n, "balance_pay")) + due));
        change.put("coupon_discount", fmt(num(str(n, "coupon_discount")) + discount));
        if (kind == PT) {
            change.put("voucher_id", v.getOrDefault("id", str(n, "voucher_id")));
            change.put("voucher_credit", fmt(num(str(n, "voucher_credit")) + discount));
        }
        change.put("pay_style", "1");
        change.put("online_pay_status", "1");
        change.put("status", "8");
        new Wilddog(kind.ordersUrl).child(o.id).updateChildren(change);
        currentIdsChanged(c.id);
        return ok("pass");
    }

    private static Object orderCharge(Kind kind, Map<String, String> p) {
        Customer c = customer(p);
        Order o = c == null ? null : own(kind, c, p.get(kind == ZC ? "car_order_id" : "order_id"));
        if (o == null) {
            return fail("msg", "订单不存在");
        }
        Map<String, Object> n = node(o);
        if (!payable(o, n)) {
            return fail("msg", "订单当前不能支付");
        }
        Map<String, String> v = voucher(c, p.get("voucher_id"), kind);
        if (v == null) {
            return fail("msg", "优惠券不可用");
        }
        double subtotal = num(str(n, "subtotal"));
        double due = subtotal - Math.min(subtotal, num(v.get("credit")));
        double fromBalance = num(p.get("balance")) > 0 ? Math.min(c.credit, due) : 0;
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("c_id", c.id);
        meta.put("order_id", o.id);
        meta.put("voucher_id", v.getOrDefault("id", ""));
        meta.put("balance", fmt(fromBalance));
        return charge(p.get("channel"), due - fromBalance, kind.business + "订单" + o.id, meta);
    }

    private static Object topUpCharge(Map<String, String> p) {
        Customer c = customer(p);
        if (c == null) {
            return fail("msg", "请先登录");
        }
        double yuan = Math.round(num(p.get("amount"))) / 100.0;
        if (yuan < num(seed.getJSONObject("customer").getString("mini_charge"))) {
            return fail("msg", "充值金额过低");
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("c_id", c.id);
        meta.put("pay_for", p.getOrDefault("pay_for", "1"));
        return charge(p.get("channel"), yuan, "账户充值", meta);
    }

    /** A Ping++ charge object (JSON text) for an online payment; the payment stand-in never completes it. */
    private static Object charge(String channel, double yuan, String subject, Map<String, Object> meta) {
        if (channel == null || !List.of("alipay", "wx", "upacp").contains(channel)) {
            return fail("msg", "不支持的支付渠道");
        }
        long fen = Math.round(yuan * 100);
        if (fen <= 0) {
            return fail("msg", "无需在线支付");
        }
        String id = nextId("charge");
        long created = System.currentTimeMillis() / 1000;
        JSONObject ch = new JSONObject(true);
        ch.put("id", "ch_stub" + id);
        ch.put("object", "charge");
        ch.put("created", created);
        ch.put("livemode", false);
        ch.put("paid", false);
        ch.put("refunded", false);
        ch.put("app", "app_stub");
        ch.put("channel", channel);
        ch.put("order_no", "stub" + id);
        ch.put("client_ip", "127.0.0.1");
        ch.put("amount", fen);
        ch.put("amount_settle", fen);
        ch.put("currency", "cny");
        ch.put("subject", subject);
        ch.put("body", subject);
        ch.put("time_paid", null);
        ch.put("time_expire", created + 7200);
        ch.put("transaction_no", null);
        // The credential holds only an empty object under the channel name, and the charge stays
        // unpaid with no transaction number. A real Ping++ charge carries that channel's payment
        // parameters there, which the client SDK needs to open the payment app.
        ch.put("credential", new JSONObject(true).fluentPut("object", "credential").fluentPut(channel, new JSONObject()));
        ch.put("metadata", meta);
        String text = JSON.toJSONString(ch, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
        charges.add(text);
        return text;
    }

    // ---- state helpers (DriverApp uses them too) ----

    static Order newOrder(Kind kind, Customer c, String seq) {
        Order o = new Order();
        o.id = nextId(seq);
        o.kind = kind;
        o.cid = c.id;
        o.createdAt = now();
        orders.put(o.id, o);
        return o;
    }

    /** The order's node in Wilddog (a copy), or an empty map. */
    static Map<String, Object> node(Order o) {
        Object v = Wilddog.peek(o.kind.ordersUrl + o.id);
        @SuppressWarnings("unchecked")
        Map<String, Object> m = v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
        return m;
    }

    static String field(Order o, String key) {
        return str(node(o), key);
    }

    static boolean isOpen(Order o, Map<String, Object> n) {
        String s = str(n, "status");
        if (o.kind == PT) {
            return List.of("1", "2", "6", "7", "8", "9").contains(s);
        }
        return List.of("1", "2", "5", "6", "7").contains(s) || (o.kind == DJ && s.equals("8")
                && str(n, "pay_style").equals("1") && str(n, "online_pay_status").equals("0"));
    }

    /** A trip the customer can pay now: finished and not paid yet (PT: amount confirmed). */
    static boolean payable(Order o, Map<String, Object> n) {
        String s = str(n, "status");
        return !str(n, "online_pay_status").equals("1") && (s.equals("7") || (o.kind == DJ && s.equals("8")
                && str(n, "pay_style").equals("1")));
    }

    /** Rewrites users/<c_id>/current_order_ids: the customer's open DJ orders. */
    static void currentIdsChanged(String cid) {
        List<String> open = new ArrayList<>();
        for (Order o : customerOrders(DJ, cid)) {
            if (isOpen(o, node(o))) {
                open.add(0, o.id);
            }
        }
        Wilddog ref = new Wilddog(URLManager.QueryUsers).child(cid).child("current_order_ids");
        if (open.isEmpty()) {
            ref.removeValue();
        } else {
            ref.setValue(String.join(",", open));
        }
    }

    /** The customer's orders of a kind, newest first. */
    static List<Order> customerOrders(Kind kind, String cid) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.kind == kind && o.cid.equals(cid)) {
                list.add(0, o);
            }
        }
        return list;
    }

    private static List<Order> page(List<Order> all, Map<String, String> p) {
        int from = (int) num(p.getOrDefault("page_number", "0")) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static Order own(Kind kind, Customer c, String orderId) {
        Order o = orders.get(orderId == null ? "" : orderId);
        return o != null && o.kind == kind && o.cid.equals(c.id) ? o : null;
    }

    private static Customer customer(Map<String, String> p) {
        return customers.get(p.getOrDefault("c_id", ""));
    }

    /** The voucher to apply: {} for none, null when the id given cannot be used here. */
    private static Map<String, String> voucher(Customer c, String id, Kind kind) {
        if (id == null || id.isEmpty() || id.equals("0")) {
            return new LinkedHashMap<>();
        }
        for (Map<String, String> v : vouchers) {
            if (v.get("id").equals(id) && v.get("c_id").equals(c.id) && v.get("is_used").equals("0")
                    && v.get("business_type").equals(kind.business)) {
                return v;
            }
        }
        return null;
    }

    // ---- workers ----

    private static void seedWorker(Kind kind, JSONObject w) {
        String id = w.getString("id");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("account", w.getString("account"));
        r.put("name", w.getString("name"));
        r.put("mobile", w.getString("mobile"));
        r.put("branch_id", w.getString("branch_id"));
        r.put("stars", w.getString("stars"));
        r.put("is_crown", w.getString("is_crown"));
        r.put("completed_orders_number", w.getString("completed_orders_number"));
        r.put("latitude", w.getString("latitude"));
        r.put("longitude", w.getString("longitude"));
        r.put("saving", "0");
        r.put("status", "0");
        r.put("is_offline", "0");
        r.put("current_order_id", "");
        r.put("order_pay_push", "0");
        if (kind == PT) {
            r.put("knight_portrait_url", "");
            r.put("knight_latitude", w.getString("latitude"));
            r.put("knight_longitude", w.getString("longitude"));
            r.put("current_knight_order_id", "");
        } else {
            r.put("driver_portrait_url", "");
            r.put("experience", w.getString("experience"));
        }
        new Wilddog(kind.profileUrl).child(id).setValue(r);
        new WildGeo(new Wilddog(kind.onlineUrl)).setLocation(id,
                new GeoLocation(w.getDoubleValue("latitude"), w.getDoubleValue("longitude")));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> profile(Kind kind, String id) {
        Object v = id == null || id.isEmpty() ? null : Wilddog.peek(kind.profileUrl + id);
        return v instanceof Map ? (Map<String, Object>) v : null;
    }

    /** The online workers of a kind: id -> [lat, lng]. */
    @SuppressWarnings("unchecked")
    static Map<String, double[]> online(Kind kind) {
        Map<String, double[]> at = new LinkedHashMap<>();
        Object v = Wilddog.peek(kind.onlineUrl);
        if (v instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                double[] l = e.getValue() instanceof Map ? latLng(((Map<String, Object>) e.getValue()).get("l")) : null;
                if (l != null) {
                    at.put(e.getKey(), l);
                }
            }
        }
        return at;
    }

    /** Where a worker is: busy position, else online position, else the profile's. */
    static double[] position(Kind kind, String id) {
        double[] l = latLng(Wilddog.peek(kind.busyUrl + id + "/l"));
        if (l == null) {
            l = online(kind).get(id);
        }
        Map<String, Object> r = profile(kind, id);
        return l != null ? l : r == null ? null : new double[]{num(str(r, "latitude")), num(str(r, "longitude"))};
    }

    private static List<String> nearest(Kind kind, double lat, double lng) {
        List<Map.Entry<String, double[]>> list = new ArrayList<>(online(kind).entrySet());
        list.sort((a, b) -> Double.compare(km(lat, lng, a.getValue()), km(lat, lng, b.getValue())));
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, double[]> e : list) {
            ids.add(e.getKey());
        }
        return ids;
    }

    /** A worker takes an order: leaves the online table, is followed in the busy table. */
    static void engage(Kind kind, String id, String orderId) {
        double[] at = position(kind, id);
        new WildGeo(new Wilddog(kind.busyUrl)).setLocation(id, new GeoLocation(at[0], at[1]));
        new WildGeo(new Wilddog(kind.onlineUrl)).removeLocation(id);
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("status", "1");
        change.put("current_order_id", orderId);
        if (kind == PT) {
            change.put("current_knight_order_id", orderId);
        }
        new Wilddog(kind.profileUrl).child(id).updateChildren(change);
    }

    /** A worker is free again: back in the online table where he is. */
    static void release(Kind kind, String id) {
        double[] at = position(kind, id);
        if (at == null) {
            return;
        }
        new WildGeo(new Wilddog(kind.busyUrl)).removeLocation(id);
        new WildGeo(new Wilddog(kind.onlineUrl)).setLocation(id, new GeoLocation(at[0], at[1]));
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("status", "0");
        change.put("current_order_id", "");
        change.put("latitude", String.valueOf(at[0]));
        change.put("longitude", String.valueOf(at[1]));
        if (kind == PT) {
            change.put("current_knight_order_id", "");
        }
        new Wilddog(kind.profileUrl).child(id).updateChildren(change);
    }

    private static double[] latLng(Object l) {
        if (l instanceof List && ((List<?>) l).size() == 2) {
            return new double[]{num(String.valueOf(((List<?>) l).get(0))), num(String.valueOf(((List<?>) l).get(1)))};
        }
        return null;
    }

    private static double km(double lat, double lng, double[] to) {
        double dLat = Math.toRadians(to[0] - lat), dLng = Math.toRadians(to[1] - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(to[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- cities ----

    static JSONObject city(String name) {
        for (Object o : seed.getJSONArray("cities")) {
            JSONObject city = (JSONObject) o;
            if (name != null && !name.isEmpty() && (city.getString("name").equals(name) || city.getString("name").equals(name + "市"))) {
                return city;
            }
        }
        return null;
    }

    /** The city whose centre is within 100 km of the request's latitude/longitude. */
    private static JSONObject cityNear(Map<String, String> p) {
        double lat = num(p.get("latitude")), lng = num(p.get("longitude"));
        JSONObject best = null;
        for (Object o : seed.getJSONArray("cities")) {
            JSONObject city = (JSONObject) o;
            double d = km(lat, lng, new double[]{city.getDoubleValue("latitude"), city.getDoubleValue("longitude")});
            if (d < 100 && (best == null || d < km(lat, lng, new double[]{best.getDoubleValue("latitude"), best.getDoubleValue("longitude")}))) {
                best = city;
            }
        }
        return best;
    }

    private static String branchId(String company) {
        JSONObject city = city(company);
        return city == null ? "0" : city.getString("branch_id");
    }

    // ---- small helpers ----

    static String nextId(String seq) {
        long id = nextIds.getOrDefault(seq, 1L);
        nextIds.put(seq, id + 1);
        return String.valueOf(id);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number rounded to two decimals, without trailing zeros ("42", "41.5"). */
    static String fmt(double v) {
        return java.math.BigDecimal.valueOf(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static Map<String, String> strings(JSONObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String key : o.keySet()) {
            m.put(key, o.getString(key));
        }
        return m;
    }

    private static JSONObject ok(String result) {
        return new JSONObject(true).fluentPut("result", result);
    }

    private static JSONObject fail(String key, String text) {
        return new JSONObject(true).fluentPut("result", "fail").fluentPut(key, text);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Form fields of an urlencoded or multipart body; a repeated key keeps its last non-empty value. */
    private static Map<String, String> params(String contentType, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.startsWith("multipart/") && boundary.find()) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (name.find()) {
                    String value = part.substring(split + 4).replaceAll("\r\n$", "");
                    put(p, name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return p;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                put(p, URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void put(Map<String, String> p, String key, String value) {
        if (!value.isEmpty() || !p.containsKey(key)) {
            p.put(key, value);
        }
    }
}
