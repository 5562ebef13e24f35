/*
 * Stand-in for the game platform's HTTP API (the api and data hosts that SdkClient and LorlaTor
 * post to). It is not the real service: a small JDK HttpServer on 127.0.0.1 that keeps apps,
 * accounts, sessions, SMS codes, orders, role reports and shares in memory, and computes each
 * answer from the request against that state, in the JSON shape JsonResponseParser reads.
 * Payment is never confirmed: orders stay unpaid and verifyOrder always answers unpaid.
 */
package stubs.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {

    private static final class Account {
        final int id;
        final String uname;
        String pwd;
        boolean realName;
        int coins;

        Account(int id, String uname, String pwd) {
            this.id = id;
            this.uname = uname;
            this.pwd = pwd;
        }
    }

    private static final class Session {
        final int appid;
        final String token;
        Account account;

        Session(int appid, String token) {
            this.appid = appid;
            this.token = token;
        }
    }

    private record Version(String code, String type, String url, String desc) {
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, String> apps = new HashMap<>();        // appid -> pay route
    private final Map<Integer, Version> versions = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // uname -> account
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();     // mobile -> last code
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>(); // oid -> order
    private final Map<Integer, Map<String, String>> roles = new HashMap<>(); // uid -> last report
    private final List<Map<String, String>> shares = new ArrayList<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final List<String> paths = new ArrayList<>();
    private int nextUid = 10001;
    private HttpServer server;
    private ExecutorService executor;

    public PlatformServer() {
    }

    public PlatformServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- platform data seeded by the caller ----

    public synchronized PlatformServer addApp(int appid) {
        apps.putIfAbsent(appid, "0");
        return this;
    }

    public synchronized PlatformServer addAccount(String uname, String pwd) {
        accounts.put(uname, new Account(nextUid++, uname, pwd));
        return this;
    }

    public synchronized PlatformServer publishVersion(int appid, String versionCode, String type,
            String url, String desc) {
        versions.put(appid, new Version(versionCode, type, url, desc));
        return this;
    }

    public synchronized PlatformServer setPaySelf(int appid, String payself) {
        apps.put(appid, payself);
        return this;
    }

    public synchronized PlatformServer setRealName(String uname, boolean verified) {
        Objects.requireNonNull(accounts.get(uname), "no account " + uname).realName = verified;
        return this;
    }

    // ---- recording for tests ----

    public synchronized Map<String, String> lastRequest(String path) {
        Map<String, String> fields = lastRequests.get(path);
        return fields == null ? null : new LinkedHashMap<>(fields);
    }

    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** The last code "sent" to a mobile by RequestSMS or SmsSend (what the phone would show), or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JSONObject answer;
            synchronized (this) {
                paths.add(path);
                lastRequests.put(path, form);
                answer = answer(path, form);
            }
            byte[] body = answer == null ? "not found".getBytes(StandardCharsets.UTF_8)
                    : answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type",
                    answer == null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException | RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Thrown by a check that fails: the request is refused with {"result":false,"msg":...}. */
    private static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private static void require(boolean ok, String msg) {
        if (!ok) {
            throw new Refused(msg);
        }
    }

    private JSONObject answer(String path, Map<String, String> f) throws JSONException {
        try {
            switch (path) {
                case "/Api/Common/SdkInit": return sdkInit(f);
                case "/Api/Common/SdkUpdate": return sdkUpdate(f);
                case "/Api/Common/RequestSMS":
                case "/Api/Common/SmsSend": return sendSms(f);
                case "/Api/Common/Register": return register(f);
                case "/Api/Common/Login": return login(f);
                case "/Api/Common/ResetPwd": return resetPwd(f);
                case "/Api/Member/Loginout": return logout(f);
                case "/Api/Rolemember/Roleinfo": return roleInfo(f);
                case "/Api/Member/GetPay": return getPay(f);
                case "/Api/Member/CenterToPay": return centerToPay(f);
                case "/Api/Member/CenterTopayNew": return centerToPayNew(f);
                case "/Api/Member/verifyOrder": return verifyOrder(f);
                case "/Api/Member/Isshiming": return realNameCheck(f);
                case "/Api/Yy/getShare": return getShare(f);
                case "/Api/Yy/shareSucc": return shareSuccess(f);
                default: return null;
            }
        } catch (Refused r) {
            return new JSONObject().put("result", false).put("msg", r.getMessage());
        }
    }

    /** The request's session; refused when unknown, or without a logged-in account if loggedIn. */
    private Session session(Map<String, String> f, boolean loggedIn) {
        Session session = sessions.get(f.get("sessid"));
        require(session != null, "会话无效，请重新初始化 (unknown sessid)");
        require(!loggedIn || session.account != null, "请先登录 (not logged in)");
        return session;
    }

    private JSONObject sdkInit(Map<String, String> f) throws JSONException {
        Integer appid = parseInt(f.get("appid"));
        require(appid != null && apps.containsKey(appid), "应用不存在 (unknown appid " + f.get("appid") + ")");
        String sessid = UUID.randomUUID().toString().replace("-", "");
        Session session = new Session(appid, UUID.randomUUID().toString().replace("-", ""));
        sessions.put(sessid, session);
        JSONObject data = new JSONObject()
                .put("token", session.token).put("sessid", sessid)
                .put("qq", "800000000").put("phone", "400-000-0000")
                .put("fpwd", baseUrl() + "/page/fpwd").put("dscret", "")
                .put("libaofloat", "1").put("userfloat", "1").put("servicefloat", "1")
                .put("tuijianfloat", "1").put("libaonew", "0").put("servicenew", "0")
                .put("agree", "1").put("sharefloat", "1").put("announcementfloat", "1");
        return ok("", data);
    }

    private JSONObject sdkUpdate(Map<String, String> f) throws JSONException {
        Version v = versions.get(session(f, false).appid);
        boolean newer = v != null && isNewer(v.code(), f.get("pkversion"));
        JSONObject data = new JSONObject()
                .put("announcemenstatus", false).put("announcementurl", "")
                .put("updatecontent", newer ? v.desc() : "").put("newversion", newer)
                .put("versionurl", newer ? v.url() : "").put("updatetype", newer ? v.type() : "");
        return ok("", data);
    }

    private JSONObject sendSms(Map<String, String> f) throws JSONException {
        String mobile = f.getOrDefault("mobile", "");
        require(mobile.matches("\\d{11}"), "手机号码格式不正确");
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
        return ok("验证码已发送", null);
    }

    private JSONObject register(Map<String, String> f) throws JSONException {
        session(f, false);
        String uname = f.getOrDefault("uname", "");
        String pwd = f.getOrDefault("password", "");
        require(!uname.isEmpty() && !pwd.isEmpty(), "用户名和密码不能为空");
        require(!accounts.containsKey(uname), "用户名已存在");
        addAccount(uname, pwd);
        return ok("", new JSONObject().put("code", "").put("is_register", "1"));
    }

    private JSONObject login(Map<String, String> f) throws JSONException {
        Session session = session(f, false);
        Account a = accounts.get(f.get("uname"));
        require(a != null && a.pwd.equals(f.get("password")), "用户名或密码错误");
        session.account = a;
        String q = "?uid=" + a.id;
        String page = baseUrl() + "/page/";
        JSONObject data = new JSONObject()
                .put("gametoken", md5hex(session.token + a.id + random.nextLong()))
                .put("time", String.valueOf(System.currentTimeMillis() / 1000))
                .put("uid", String.valueOf(a.id))
                .put("userurl", page + "user" + q).put("orderurl", page + "order" + q)
                .put("uname", a.uname).put("pwd", a.pwd)
                .put("libaourl", page + "libao" + q).put("service", page + "service" + q)
                .put("tuijian", page + "tuijian" + q).put("valid", "1")
                .put("gameurl", page + "game" + q)
                .put("is_mobile", a.uname.matches("\\d{11}") ? "1" : "0").put("web_h5", "0")
                .put("activityurl", page + "activity" + q).put("shareurl", page + "share" + q)
                .put("announcementurl", page + "announcement" + q).put("visuals", "0")
                .put("authentication", a.realName ? "1" : "0").put("birthday", "")
                .put("simulatorurl", page + "simulator" + q).put("cashnew", "0");
        return ok("", data);
    }

    private JSONObject resetPwd(Map<String, String> f) throws JSONException {
        String code = smsCodes.get(f.get("mobile"));
        require(code != null && code.equals(f.get("verifycode")), "验证码错误");
        return ok("验证成功", null);
    }

    private JSONObject logout(Map<String, String> f) throws JSONException {
        session(f, false).account = null;
        return ok("退出成功", null);
    }

    private JSONObject roleInfo(Map<String, String> f) throws JSONException {
        session(f, false);
        Account a = accountById(f.get("uid"));
        require(a != null, "用户不存在");
        roles.put(a.id, f);
        return ok("", null);
    }

    private JSONObject getPay(Map<String, String> f) throws JSONException {
        Session session = session(f, true);
        JSONArray paylist = new JSONArray()
                .put(method("alipay", "支付宝")).put(method("wechat", "微信支付"))
                .put(method("platform", "平台币")).put(method("smspay", "短信支付"));
        JSONArray reward = new JSONArray().put(new JSONObject().put("amount", 100).put("award", 0.05));
        JSONObject data = new JSONObject()
                .put("glod", session.account.coins).put("money", 0).put("rate", 10)
                .put("activity", "").put("purl", baseUrl() + "/page/pay")
                .put("paylist", paylist).put("reward", reward);
        return ok("", data);
    }

    private JSONObject centerToPay(Map<String, String> f) throws JSONException {
        Session session = session(f, true);
        Map<String, String> order = newOrder(session, f);
        String oid = order.get("oid");
        String amount = order.get("amount");
        JSONObject ext = new JSONObject()
                .put("mz", amount).put("oid", oid).put("sessid", f.get("sessid"))
                .put("spid", String.valueOf(session.appid)).put("spurl", baseUrl() + "/pay/notify")
                .put("wzm", order.get("paychar")).put("sign", md5hex(oid + amount));
        JSONObject data = new JSONObject()
                .put("PayUrl", baseUrl() + "/pay/order?oid=" + enc(oid))
                .put("Billno", order.get("billno")).put("extinfo", ext);
        return ok("下单成功", data);
    }

    private JSONObject centerToPayNew(Map<String, String> f) throws JSONException {
        Session session = session(f, true);
        String uid = f.getOrDefault("uid", "");
        require(uid.isEmpty() || uid.equals(String.valueOf(session.account.id)), "用户不匹配");
        Map<String, String> order = newOrder(session, f);
        String purl = baseUrl() + "/pay/order?oid=" + enc(order.get("oid"))
                + "&billno=" + enc(order.get("billno"));
        JSONObject data = new JSONObject()
                .put("uid", String.valueOf(session.account.id))
                .put("payself", apps.getOrDefault(session.appid, "0"))
                .put("purl", enc(purl));
        return ok("", data);
    }

    private JSONObject verifyOrder(Map<String, String> f) throws JSONException {
        String id = f.getOrDefault("order_id", "");
        boolean known = orders.containsKey(id) || orders.containsKey("YY" + id);
        // Never confirmed: no order is ever marked paid, so a known order is always unpaid.
        throw new Refused(known ? "订单未支付" : "订单不存在");
    }

    private JSONObject realNameCheck(Map<String, String> f) throws JSONException {
        Session session = sessions.get(f.get("sessid"));
        if (session == null || session.account == null || session.account.realName) {
            return new JSONObject().put("status", false);
        }
        JSONObject data = new JSONObject()
                .put("title", "实名认证")
                .put("desc", "根据国家相关规定，账号 " + session.account.uname
                        + " 需要完成实名认证后才能继续充值，请尽快完成实名认证。")
                .put("image", "").put("link", baseUrl() + "/page/realname");
        return new JSONObject().put("status", true).put("data", data);
    }

    private JSONObject getShare(Map<String, String> f) throws JSONException {
        String shareId = f.getOrDefault("share_id", "");
        String stype = f.getOrDefault("stype", "");
        if (shareId.isEmpty() || stype.isEmpty()) {
            return new JSONObject().put("status", false).put("msg", "缺少分享参数");
        }
        String link = baseUrl() + "/share/" + enc(shareId) + "?stype=" + enc(stype);
        JSONObject data = new JSONObject()
                .put("title", "邀请好友一起玩").put("desc", "打开链接加入游戏：" + link)
                .put("image", "").put("link", link);
        return new JSONObject().put("status", true).put("data", data);
    }

    private JSONObject shareSuccess(Map<String, String> f) throws JSONException {
        require(!f.getOrDefault("username", "").isEmpty(), "用户名不能为空");
        shares.add(f);
        return ok("分享成功", null);
    }

    // ---- helpers ----

    /** Checks amount and billno (refused otherwise) and keeps a new unpaid order "YY" + billno. */
    private Map<String, String> newOrder(Session session, Map<String, String> f) {
        BigDecimal amount = null;
        try {
            amount = new BigDecimal(f.getOrDefault("amount", "").trim());
        } catch (NumberFormatException e) {
            // refused below
        }
        require(amount != null && amount.signum() > 0, "金额不正确");
        String billno = f.getOrDefault("billno", "");
        require(!billno.isEmpty() && !billno.equals("null"), "订单号不能为空");
        String serverName = f.getOrDefault("serverName", "");
        Map<String, String> role = roles.get(session.account.id);
        if (serverName.isEmpty() && role != null) {
            serverName = role.getOrDefault("servername", "");
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("oid", "YY" + billno);
        order.put("billno", billno);
        order.put("amount", f.get("amount").trim());
        order.put("paychar", f.getOrDefault("paychar", ""));
        order.put("uid", String.valueOf(session.account.id));
        order.put("appid", String.valueOf(session.appid));
        order.put("serverName", serverName);
        order.put("status", "unpaid");
        orders.put(order.get("oid"), order);
        return order;
    }

    private Account accountById(String uid) {
        return accounts.values().stream().filter(a -> String.valueOf(a.id).equals(uid)).findFirst().orElse(null);
    }

    private static boolean isNewer(String published, String installed) {
        try {
            return Long.parseLong(published.trim()) > Long.parseLong(installed.trim());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Integer parseInt(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JSONObject method(String paychar, String payname) throws JSONException {
        return new JSONObject().put("paychar", paychar).put("payname", payname).put("overdrawn", 0);
    }

    private static JSONObject ok(String msg, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject().put("result", true).put("msg", msg);
        return data == null ? o : o.put("data", data);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String md5hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
