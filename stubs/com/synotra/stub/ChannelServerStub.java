// Stand-in for the channel SDK's server (the addresses in com.synotra.game.sdk.util.SdkUrl) and
// the NZW account and login-check server (NZW sign-in, NZWGameSdkImpl.loginCheck), which cannot
// be reached here. One small HTTP server on loopback; start() points TwitterRestClient at it.
package com.synotra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers with the channel server's standard JSON, {"code":1,"msg":"...","data":{...}} (code 1 is
 * success), computed from the requests:
 * <ul>
 * <li>/nzw/login (appId, account): NZW sign-in, a uid per app and account and a new token.</li>
 * <li>/paysdk/sdklogin/nzw/{appId} (appId, token): checks a token /nzw/login issued for that app;
 * data.userId is its uid.</li>
 * <li>/sdk/init (appid, appkey): bulletin URL (empty unless {@link #setBulletin} gave one) and
 * the two lock statuses ({@link #setLockStatuses}, 2 and 2 at first).</li>
 * <li>/sdk/login (appid, platform, platformUid): the SDK user of a checked platform user, a new
 * token and the floating items.</li>
 * <li>/sdk/token (token): the SDK user a token from /sdk/login belongs to, data.uid.</li>
 * <li>/sdk/order (uid, token, money, ...): a new order number, recorded ({@link #getOrders}).</li>
 * <li>/sdk/role (uid, token, role fields): recorded ({@link #getRoleReports}).</li>
 * <li>/page/... : the HTML pages the bulletin and floating items open.</li>
 * </ul>
 */
public class ChannelServerStub {

    /**
     * The system property TwitterRestClient reads (TwitterRestClient.SERVER_PROPERTY).
     */
    public static final String SERVER_PROPERTY = "dalvotor.channel.server";

    private HttpServer server;
    private String baseUrl;

    private volatile String bulletin;
    private volatile int lockLoginChannelStatus = 2;
    private volatile int lockFloatingCannelStatus = 2;

    private final AtomicInteger counter = new AtomicInteger();
    /** NZW: appId|account -> uid; token -> appId|uid; uids whose token was checked. */
    private final Map<String, String> nzwUsers = new HashMap<>();
    private final Map<String, String> nzwTokens = new HashMap<>();
    private final Set<String> checkedNzwUids = new HashSet<>();
    /** SDK: platform|platformUid -> uid; token -> uid. */
    private final Map<String, String> sdkUsers = new HashMap<>();
    private final Map<String, String> sdkTokens = new HashMap<>();
    private final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> roleReports = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts on a free loopback port, sets the system property dalvotor.channel.server to the
     * server's address (so TwitterRestClient sends every request here) and returns that address.
     */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SERVER_PROPERTY, baseUrl);
        return baseUrl;
    }

    /**
     * Stops the server and clears the system property.
     */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(SERVER_PROPERTY);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The bulletin shown before login (HTML), or null for none.
     */
    public void setBulletin(String html) {
        bulletin = html;
    }

    /**
     * The lock statuses init sends: login channel (1 = own login) and floating view (1 = the SDK's
     * floating window, 2 = the channel's float view).
     */
    public void setLockStatuses(int loginChannelStatus, int floatingCannelStatus) {
        lockLoginChannelStatus = loginChannelStatus;
        lockFloatingCannelStatus = floatingCannelStatus;
    }

    /**
     * Orders made so far: the request's params plus "orderNum".
     */
    public List<Map<String, String>> getOrders() {
        return new ArrayList<>(orders);
    }

    /**
     * Role reports recorded so far: the request's params.
     */
    public List<Map<String, String>> getRoleReports() {
        return new ArrayList<>(roleReports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = readParams(exchange);
            if (path.startsWith("/page/")) {
                reply(exchange, "text/html; charset=utf-8", page(path));
                return;
            }
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, params);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            reply(exchange, "application/json; charset=utf-8", answer.toString());
        } catch (Exception e) {
            reply(exchange, "application/json; charset=utf-8", "{\"code\":0,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        if (path.equals("/nzw/login")) {
            return nzwLogin(params);
        }
        if (path.startsWith("/paysdk/sdklogin/nzw/")) {
            return nzwLoginCheck(path.substring("/paysdk/sdklogin/nzw/".length()), params);
        }
        switch (path) {
            case "/sdk/init":
                return init(params);
            case "/sdk/login":
                return login(params);
            case "/sdk/token":
                return tokenUser(params);
            case "/sdk/order":
                return order(params);
            case "/sdk/role":
                return role(params);
            default:
                return null;
        }
    }

    private JSONObject nzwLogin(Map<String, String> params) throws JSONException {
        String appId = params.get("appId");
        String account = params.get("account");
        if (isEmpty(appId) || isEmpty(account)) {
            return fail("appId或account为空");
        }
        String uid = nzwUsers.get(appId + "|" + account);
        if (uid == null) {
            uid = String.valueOf(200000 + counter.incrementAndGet());
            nzwUsers.put(appId + "|" + account, uid);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        nzwTokens.put(token, appId + "|" + uid);
        return ok(new JSONObject().put("uid", uid).put("token", token));
    }

    private JSONObject nzwLoginCheck(String pathAppId, Map<String, String> params) throws JSONException {
        String entry = nzwTokens.get(params.get("token"));
        if (entry == null || !pathAppId.equals(params.get("appId")) || !entry.startsWith(pathAppId + "|")) {
            return fail("token无效");
        }
        String uid = entry.substring(pathAppId.length() + 1);
        checkedNzwUids.add(uid);
        return ok(new JSONObject().put("userId", uid));
    }

    private JSONObject init(Map<String, String> params) throws JSONException {
        if (isEmpty(params.get("appid")) || isEmpty(params.get("appkey"))) {
            return fail("appid或appkey为空");
        }
        String bulletinUrl = bulletin == null ? "" : baseUrl + "/page/bulletin?appid=" + params.get("appid");
        return ok(new JSONObject().put("bulletinUrl", bulletinUrl)
                .put("lockLoginChannelStatus", lockLoginChannelStatus)
                .put("lockFloatingCannelStatus", lockFloatingCannelStatus));
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        String platform = params.get("platform");
        String platformUid = params.get("platformUid");
        if (isEmpty(params.get("appid")) || isEmpty(platform) || isEmpty(platformUid)) {
            return fail("参数不完整");
        }
        if ("nzw".equals(platform) && !checkedNzwUids.contains(platformUid)) {
            return fail("渠道用户未验证");
        }
        String uid = sdkUsers.get(platform + "|" + platformUid);
        if (uid == null) {
            uid = String.valueOf(100000 + counter.incrementAndGet());
            sdkUsers.put(platform + "|" + platformUid, uid);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sdkTokens.put(token, uid);
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("name", "用户中心").put("url", baseUrl + "/page/user?uid=" + uid))
                .put(new JSONObject().put("name", "客服").put("url", baseUrl + "/page/service?uid=" + uid));
        return ok(new JSONObject().put("uid", uid).put("userName", platform + "_" + platformUid)
                .put("token", token).put("floatingItems", items));
    }

    private JSONObject tokenUser(Map<String, String> params) throws JSONException {
        String uid = sdkTokens.get(params.get("token"));
        return uid == null ? fail("token无效") : ok(new JSONObject().put("uid", uid));
    }

    private JSONObject order(Map<String, String> params) throws JSONException {
        if (!validToken(params)) {
            return fail("token无效");
        }
        int money;
        try {
            money = Integer.parseInt(params.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            return fail("金额无效");
        }
        String orderNum = "SO" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + counter.incrementAndGet();
        Map<String, String> order = new HashMap<>(params);
        order.put("orderNum", orderNum);
        orders.add(order);
        return ok(new JSONObject().put("orderNum", orderNum));
    }

    private JSONObject role(Map<String, String> params) throws JSONException {
        if (!validToken(params)) {
            return fail("token无效");
        }
        if (isEmpty(params.get("serverId")) || isEmpty(params.get("roleId"))) {
            return fail("角色信息不完整");
        }
        roleReports.add(new HashMap<>(params));
        return ok(new JSONObject());
    }

    private String page(String path) {
        if (path.equals("/page/bulletin")) {
            return bulletin == null ? "" : bulletin;
        }
        return "<html><body>" + path.substring("/page/".length()) + "</body></html>";
    }

    private boolean validToken(Map<String, String> params) {
        String uid = params.get("uid");
        return uid != null && uid.equals(sdkTokens.get(params.get("token")));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", "成功").put("data", data);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseInto(params, exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            parseInto(params, new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void parseInto(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
