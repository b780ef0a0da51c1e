/*
 * Stand-in for the game platform's HTTP server: sign-in, registration, SMS codes, real-name
 * check, SDK info, gifts and pay orders. Everything is held in memory and it listens on the
 * loopback address only (127.0.0.1, a free port). Every answer is worked out from the request and
 * from the accounts, sessions, codes and orders it holds; nothing is really sent or charged.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalnolix.sdk.utils.CodecUtils;
import com.zalnolix.sdk.utils.DesCipher;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {

    private static final String DIGITS = "0123456789";
    private static final String ALNUM = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /** A 1x1 blue PNG (signature, IHDR, zlib-compressed IDAT, IEND, each chunk with its CRC). */
    private static final byte[] PNG = CodecUtils.toBytes("89504E470D0A1A0A0000000D49484452000000010000000108020000"
            + "00907753DE0000000C49444154789C63304E3B0300023501668A9244320000000049454E44AE426082");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> NEEDS_SESSION = Set.of("/account/realnameverify.ashx",
            "/account/setloginname.ashx", "/account/bindphonenumber.ashx", "/account/unbindphonenumber.ashx",
            "/account/sendsecuritycode.ashx", "/account/unbindsecuritycodecheck.ashx", "/account/bindemail.ashx",
            "/pay/createorder.ashx");

    /** What SDKInfo answers for realNameAuth. */
    public volatile boolean realNameAuth = false;
    /** orderId -> order; the server only ever stores paid=false, a test may flip it. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    private final Map<String, JSONObject> accounts = new LinkedHashMap<>(); // code -> account
    private final Map<String, String> sessions = new HashMap<>();          // token -> account code
    private final Map<String, String> sentCodes = new HashMap<>();         // phone -> last code sent
    private final Map<String, String> regCodes = new HashMap<>();          // phone -> registration code
    private final Map<String, String[]> pending = new HashMap<>();         // token -> {action, phone, code}
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final HttpServer server;
    private int nextId = 10001;

    private PlatformServer() throws IOException {
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static PlatformServer start() throws IOException {
        PlatformServer s = new PlatformServer();
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String smsCode(String phone) {
        return sentCodes.get(phone);
    }

    public synchronized JSONObject addAccount(String code, String password) {
        if (accounts.containsKey(code)) throw new IllegalArgumentException("account exists: " + code);
        return newAccount(code, password, 1, "");
    }

    public synchronized JSONObject account(String codeOrNameOrPhone) {
        return find(codeOrNameOrPhone);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            boolean get = "GET".equalsIgnoreCase(ex.getRequestMethod());
            JSONObject order = orders.get(query.getOrDefault("orderid", ""));
            if (get && path.equals("/pay/paypage.aspx")) {
                send(ex, order == null ? 404 : 200, "text/html", payPage(order));
            } else if (get && path.equals("/pay/payresult.aspx")) {
                String paid = order != null && order.optBoolean("paid") ? "1" : "0";
                send(ex, 200, "text/html", page("<p>" + (paid.equals("1") ? "支付成功" : "未支付")
                        + "</p><script>ColinJava.result(\"" + paid + "\");</script>"));
            } else if (get && path.matches("/sdk/gift\\d{1,6}\\.png")) {
                reply(ex, 200, "image/png", PNG);
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                Object answer = api(path, text.isEmpty() ? new JSONObject(query) : new JSONObject(text));
                send(ex, answer == null ? 404 : 200, "application/json",
                        String.valueOf(answer == null ? refuse("接口不存在") : answer));
            }
        } catch (JSONException e) {
            send(ex, 400, "application/json", refuse("请求格式错误").toString());
        } catch (Exception e) {
            send(ex, 500, "application/json", refuse("服务器错误").toString());
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        reply(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private synchronized Object api(String path, JSONObject request) {
        String code = sessions.get(request.optString("token"));
        JSONObject acc = code == null ? null : accounts.get(code);
        if (acc == null && NEEDS_SESSION.contains(path)) return refuse("登录信息已失效,请重新登录");
        switch (path) {
            case "/sdk/sdkinfo.ashx": return ok("获取成功", "realNameAuth", realNameAuth, "sandBox", false,
                    "serverDateTime", System.currentTimeMillis(), "authInfo", new JSONArray()
                    .put(limit(8, "0", "0")).put(limit(16, "200", "50")).put(limit(18, "400", "100")));
            case "/account/login.ashx": return login(request);
            case "/account/onekeyreg.ashx": return session(newAccount(null, null, 1, ""), "注册成功");
            case "/account/getsecuritycode.ashx": return securityCode(request.optString("phoneNum").trim());
            case "/account/phoneregister.ashx":
                return phoneRegister(request.optString("phoneNum").trim(), request.optString("validateCode").trim());
            case "/account/findmsgbyemail.ashx": return findByEmail(request.optString("email").trim());
            case "/account/resetpsd.ashx": return resetPassword(request, acc);
            case "/account/realnameverify.ashx": return realName(request, acc);
            case "/account/setloginname.ashx": return setLoginName(request, acc);
            case "/account/bindphonenumber.ashx": return phoneAction(request, acc, "bind");
            case "/account/unbindphonenumber.ashx": return phoneAction(request, acc, "unbind");
            case "/account/sendsecuritycode.ashx": return confirmPhone(request, acc, "bind");
            case "/account/unbindsecuritycodecheck.ashx": return confirmPhone(request, acc, "unbind");
            case "/account/bindemail.ashx": return bindEmail(request, acc);
            case "/sdk/giftpage.aspx": return gifts(request.optString("id"));
            case "/pay/createorder.ashx": return createOrder(request, acc);
            default: return null;
        }
    }

    private static JSONObject limit(int age, String month, String once) {
        return set(new JSONObject(), "age", age, "monthPLimit", month, "oncePLimit", once,
                "timeLimit", "0", "timeRange", "22:00-08:00");
    }

    private JSONObject login(JSONObject request) {
        JSONObject acc = find(request.optString("loginName").trim());
        if (acc == null) return refuse("帐号不存在");
        try {
            String plain = new DesCipher("YOUR_KEY").decrypt(request.optString("password"));
            if (plain.equals(acc.optString("password"))) return session(acc, "登录成功");
        } catch (Exception e) {
            // not a valid cipher text: same answer as a wrong password
        }
        return refuse("密码错误");
    }

    private JSONObject securityCode(String phone) {
        if (phone.isEmpty()) return refuse("请输入手机号");
        if (find(phone) != null) return refuse("该手机号已注册");
        regCodes.put(phone, sendCode(phone));
        return ok("验证码已发送");
    }

    private JSONObject phoneRegister(String phone, String code) {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(regCodes.get(phone))) return refuse("验证码错误");
        regCodes.remove(phone);
        if (find(phone) != null) return refuse("该手机号已注册");
        return session(newAccount(null, null, 3, phone), "注册成功");
    }

    private JSONObject findByEmail(String email) {
        for (JSONObject acc : accounts.values()) {
            if (!email.isEmpty() && (email.equals(acc.optString("email"))
                    || email.equals(acc.optString("loginPhone")))) {
                return ok("密码找回信息已发送至" + email);
            }
        }
        return refuse("该邮箱或手机号未绑定帐号");
    }

    private JSONObject resetPassword(JSONObject request, JSONObject acc) {
        if (acc == null) acc = find(request.optString("usercode").trim());
        if (acc == null) return refuse("帐号不存在");
        String old = request.optString("password");
        if (!old.isEmpty() && !old.equals(acc.optString("password"))) return refuse("原密码错误");
        String fresh = request.optString("newPassword");
        if (fresh.isEmpty()) return refuse("新密码不能为空");
        set(acc, "password", fresh, "updateTime", now());
        return ok("密码修改成功", "code", acc.optString("code"), "LKEY", randomString(32, ALNUM));
    }

    private JSONObject realName(JSONObject request, JSONObject acc) {
        String idCard = request.optString("idCard").trim();
        String name = request.optString("realName").trim();
        if (idCard.isEmpty() || name.isEmpty()) return refuse("请填写姓名和身份证号");
        set(acc, "idCard", idCard, "realName", name);
        return ok("实名认证成功");
    }

    private JSONObject setLoginName(JSONObject request, JSONObject acc) {
        String name = request.optString("loginName").trim();
        if (name.isEmpty()) return refuse("用户名不能为空");
        JSONObject other = find(name);
        if (other != null && other != acc) return refuse("该用户名已被使用");
        set(acc, "loginName", name);
        return ok("设置成功", "loginName", name);
    }

    private JSONObject phoneAction(JSONObject request, JSONObject acc, String action) {
        String phone = request.optString("loginPhone").trim();
        if (phone.isEmpty()) return refuse("请输入手机号");
        JSONObject owner = find(phone);
        if (action.equals("bind") && owner != null && owner != acc) return refuse("该手机号已绑定其他帐号");
        if (action.equals("unbind") && owner != acc) return refuse("该手机号不是本帐号绑定的手机号");
        pending.put(request.optString("token"), new String[] {action, phone, sendCode(phone)});
        return ok("验证码已发送");
    }

    private JSONObject confirmPhone(JSONObject request, JSONObject acc, String action) {
        String[] waiting = pending.get(request.optString("token"));
        String code = request.optString("securityCode").trim();
        if (waiting == null || !waiting[0].equals(action) || !waiting[2].equals(code)) return refuse("验证码错误");
        pending.remove(request.optString("token"));
        if (action.equals("unbind")) {
            set(acc, "loginPhone", "");
            return ok("解绑成功");
        }
        JSONObject owner = find(waiting[1]);
        if (owner != null && owner != acc) return refuse("该手机号已绑定其他帐号");
        set(acc, "loginPhone", waiting[1]);
        return ok("绑定成功", "loginPhone", waiting[1]);
    }

    private JSONObject bindEmail(JSONObject request, JSONObject acc) {
        String email = request.optString("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return refuse("邮箱格式错误");
        set(acc, "email", email, "type", 1);
        return ok("绑定成功", "email", email);
    }

    private JSONObject createOrder(JSONObject request, JSONObject acc) {
        String price = request.optString("price").trim();
        if (!price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) <= 0) return refuse("金额错误");
        String id = request.optString("orderid").trim();
        if (id.isEmpty()) {
            id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + randomString(6, DIGITS);
        }
        if (orders.containsKey(id)) return refuse("订单号已存在");
        orders.put(id, set(new JSONObject(), "orderId", id, "price", price, "subject", request.optString("subject"),
                "body", request.optString("body"), "itemid", request.optString("itemid"), "param", request.optString("param"),
                "appId", request.optString("appId"), "user", acc.optString("code"), "paid", false, "createTime", now()));
        return ok("下单成功", "orderId", id, "payUrl", baseUrl() + "/Pay/PayPage.aspx");
    }

    private JSONArray gifts(String userId) {
        String start = LocalDate.now().toString();
        String end = LocalDate.now().plusDays(30).toString();
        String claimed = userId.isEmpty() ? ""
                : "HX" + userId + String.format("%04d", Math.floorMod(userId.hashCode(), 10000));
        String[][] rows = {
            {"1", "新手礼包", "金币x1000、体力x50", "57", claimed},
            {"2", "进阶礼包", "钻石x100、强化石x20", "12", ""},
            {"3", "限量礼包", "限定时装一套", "0", ""},
        };
        JSONArray list = new JSONArray();
        for (String[] r : rows) {
            list.put(set(new JSONObject(), "giftId", r[0], "giftName", r[1], "giftDesc", r[2],
                    "giftIconUrl", baseUrl() + "/sdk/gift" + r[0] + ".png", "giftCount", "100", "giftRemainder", r[3],
                    "code", r[4], "startTime", start, "expirationTime", end, "status", "1"));
        }
        return list;
    }

    private static String page(String body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "</head><body>" + body + "</body></html>";
    }

    private static String payPage(JSONObject order) {
        if (order == null) return page("<p>订单不存在</p>");
        String id = order.optString("orderId");
        String url = "/Pay/PayResult.aspx?orderId=" + URLEncoder.encode(id, StandardCharsets.UTF_8);
        return page("<h3>订单 " + esc(id) + "</h3><p>商品：" + esc(order.optString("subject")) + "</p><p>金额：￥"
                + new java.math.BigDecimal(order.optString("price")).movePointLeft(2).toPlainString() + "</p><button onclick=\"ColinJava.Pay(1);location.href='"
                + esc(url) + "'\">确认支付</button>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private JSONObject newAccount(String code, String password, int loginType, String phone) {
        while (code == null || accounts.containsKey(code)) code = "hx" + randomString(6, DIGITS);
        while (password == null || !password.matches("(?=.*\\d)(?=.*[a-zA-Z]).*")) password = randomString(8, ALNUM);
        String now = now();
        JSONObject acc = set(new JSONObject(), "id", String.valueOf(nextId++), "code", code, "password", password,
                "loginName", "", "loginPhone", phone, "sdkLoginType", loginType, "email", "", "type", -1,
                "idCard", "", "realName", "", "age", "", "sex", -1, "experienceTime", 60, "accountState", 0,
                "createTime", now, "updateTime", now);
        accounts.put(code, acc);
        return acc;
    }

    private JSONObject find(String name) {
        for (JSONObject acc : accounts.values()) {
            if (name != null && !name.isEmpty() && (name.equals(acc.optString("code"))
                    || name.equals(acc.optString("loginName")) || name.equals(acc.optString("loginPhone"))
                    || name.equals(acc.optString("email")))) {
                return acc;
            }
        }
        return null;
    }

    private JSONObject session(JSONObject acc, String msg) {
        String token = randomString(32, ALNUM);
        sessions.put(token, acc.optString("code"));
        set(acc, "updateTime", now());
        return ok(msg, "account", acc, "token", token, "LKEY", randomString(32, ALNUM));
    }

    private String sendCode(String phone) {
        String code = randomString(6, DIGITS);
        sentCodes.put(phone, code);
        System.out.println("[platform] SMS code for " + phone + ": " + code);
        return code;
    }

    private String randomString(int length, String alphabet) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Puts key/value pairs into o (Android's org.json declares JSONException as checked). */
    private static JSONObject set(JSONObject o, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject ok(String msg, Object... keysAndValues) {
        return set(set(new JSONObject(), "resCode", "0000", "msg", msg), keysAndValues);
    }

    private static JSONObject refuse(String msg) {
        return set(new JSONObject(), "resCode", "1111", "msg", msg);
    }
}
