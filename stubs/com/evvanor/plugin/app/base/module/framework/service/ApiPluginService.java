/*
 * Stand-in for the SDK's plugin app service,
 * com.evvanor.plugin.app/.base.module.framework.service.ApiPluginService (a separate app and its
 * server, not part of this project). It answers the Messenger protocol of
 * plugin.PluginServiceClient: a request is a Message whose obj is an Intent (action
 * "com.evvanor.sdk" or "com.evvanor.common"; extras key_request_code, key_seq,
 * key_request_map_data, key_request_model_data, key_request_json_data, key_request_str_data,
 * key_messager); the answer goes to msg.replyTo as a Message whose obj is a Bundle with an
 * ApiResult under "result" (resultCode 1001 and the result object, or 1002 / 1004 and a String).
 * 8xxx and 9xxx answer a CommonResultInfo (code 0 is success, data is JSON text), 8019 a String
 * url, the real-name query (8009 without payload) a JSONObject, the 7xxx plugin SDK API Strings.
 * Requests that the client waits for (8005, 8012, 8013, 8016, 8018, 8019) are answered with 1001
 * unless the service is down, so a refusal there is a CommonResultInfo code -1.
 *
 * Settings a run may change (public static; reset() restores the defaults):
 *   maintenanceStart, maintenanceEnd, maintenanceContent  8001 window ("yyyy-MM-dd HH:mm:ss" or
 *                                                         epoch time); none while content is empty
 *   noticeTitle, noticeContent, noticeUrl, noticeUrlType ("1" browser, else GM page), noticeImage,
 *   noticeImageLand, noticeAlign, ban                     8015 init_notice (sent when content,
 *                                                         image or ban is set)
 *   openHeartbeat, heartbeatInterval (minutes)            8015 open_heartbeat, 8020 interval
 *   cutPay                                                8016 cut_pay, 8013 pay method
 *   weiduan                                               8015 "weiduan" object (JSON text), or null
 *   payPageUrl                                            base of the 8019 H5 charge url
 *   realNameAge, requireRealName                          the user's real-name age (0: none) and
 *                                                         whether login asks for real-name
 *   down                                                  the service cannot reach its server:
 *                                                         every request fails (1002)
 * Orders are unpaid until a test's own call setOrderPaid(orderId). The plugin SDK user is set by
 * onPluginLogin(userId, userName) (the plugin's LoginActivity) and cleared by 70041.
 * A run binds it with ShadowApplication.setComponentNameAndServiceForBindService(
 * new ComponentName(PACKAGE, CLASS), service.onBind(intent)).
 */
package com.evvanor.plugin.app.base.module.framework.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonChargeInfo;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonExtendData;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;
import com.evvanor.framework.plugin.msg.model.ApiResult;
import com.evvanor.framework.plugin.msg.model.BaseGameConfigInfo;
import com.evvanor.framework.plugin.msg.sdk.model.GowaninitInfo;
import com.evvanor.framework.plugin.msg.sdk.model.PayInfo;
import com.evvanor.framework.plugin.msg.sdk.model.RoleData;

import com.synotra.stub.ChannelServerStub;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiPluginService extends Service {

    public static final String TAG = "ApiPluginService";
    public static final String PACKAGE = "com.evvanor.plugin.app";
    public static final String CLASS = "com.evvanor.plugin.app.base.module.framework.service.ApiPluginService";
    public static final int RESULT_OK = 1001;
    public static final int RESULT_FAIL = 1002;
    public static final int RESULT_UNKNOWN = 1004;

    // settings
    public static String maintenanceStart;
    public static String maintenanceEnd;
    public static String maintenanceContent;
    public static String noticeTitle;
    public static String noticeContent;
    public static String noticeUrl;
    public static String noticeUrlType;
    public static String noticeImage;
    public static String noticeImageLand;
    public static String noticeAlign;
    public static boolean ban;
    public static boolean openHeartbeat;
    public static int heartbeatInterval;
    public static boolean cutPay;
    public static String weiduan;
    public static String payPageUrl;
    public static int realNameAge;
    public static boolean requireRealName;
    public static boolean down;

    // the service's own data
    public static Activity gameActivity;
    public static BaseGameConfigInfo gameConfig;
    /** the login the host reported with 9001 */
    public static CommonBackLoginInfo reportedLogin;
    /** channel identity → user id */
    public static final Map<String, String> users = Collections.synchronizedMap(new HashMap<String, String>());
    public static String userId;
    public static String guid;
    public static String loginTime;
    public static final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** every report the service got (ads, roles, activation, dot logs), as "code text" */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    public static int nextUserId;
    public static int nextOrder;
    // plugin SDK API (7xxx)
    public static GowaninitInfo sdkInitInfo;
    public static String pluginUserId;
    public static String pluginUserName;
    public static int pluginLogins;
    public static boolean floatShown;
    /** 7014 listeners: seq → reply messenger, told of every later login */
    public static final Map<Long, Messenger> reloginListeners = Collections.synchronizedMap(new LinkedHashMap<Long, Messenger>());

    static {
        reset();
    }

    public static void reset() {
        maintenanceStart = "";
        maintenanceEnd = "";
        maintenanceContent = "";
        noticeTitle = "公告";
        noticeContent = "";
        noticeUrl = "";
        noticeUrlType = "1";
        noticeImage = "";
        noticeImageLand = "";
        noticeAlign = "center";
        ban = false;
        openHeartbeat = false;
        heartbeatInterval = 5;
        cutPay = false;
        weiduan = null;
        payPageUrl = "http://localhost/pay";
        realNameAge = 0;
        requireRealName = false;
        down = false;
        gameActivity = null;
        gameConfig = null;
        reportedLogin = null;
        users.clear();
        userId = "";
        guid = "";
        loginTime = "";
        orders.clear();
        reports.clear();
        nextUserId = 10001;
        nextOrder = 1;
        sdkInitInfo = null;
        pluginUserId = "";
        pluginUserName = "";
        pluginLogins = 0;
        floatShown = false;
        reloginListeners.clear();
    }

    /**
     * Called by CommonSdkImpl by reflection once the service is connected.
     */
    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
        Log.d(TAG, "game activity " + (activity == null ? null : activity.getClass().getName()));
    }

    /**
     * A test's own call: the billing side has paid this order.
     */
    public static void setOrderPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order != null) {
            put(order, "paid", true);
        }
    }

    /**
     * The plugin's login screen logged this user in. A login after an earlier one is a relogin,
     * and every 7014 listener gets the user JSON.
     */
    public static void onPluginLogin(String userId, String userName) {
        pluginUserId = userId;
        pluginUserName = userName;
        pluginLogins++;
        if (pluginLogins > 1) {
            synchronized (reloginListeners) {
                for (Map.Entry<Long, Messenger> e : reloginListeners.entrySet()) {
                    reply(e.getValue(), e.getKey(), 7014, RESULT_OK, pluginUser().toString());
                }
            }
        }
    }

    public final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof Intent)) {
                return;
            }
            Intent intent = (Intent) msg.obj;
            Messenger replyTo = msg.replyTo != null ? msg.replyTo : (Messenger) intent.getParcelableExtra("key_messager");
            int code = intent.getIntExtra("key_request_code", 0);
            long seq = intent.getLongExtra("key_seq", 0);
            Log.d(TAG, intent.getAction() + " request " + code);
            if (code == 7014) {
                // answered on each later login, the client keeps this callback registered
                reloginListeners.put(seq, replyTo);
                return;
            }
            if (down) {
                reply(replyTo, seq, code, RESULT_FAIL, "服务不可用");
                return;
            }
            int resultCode = RESULT_OK;
            Object answer;
            try {
                answer = answer(code, intent, replyTo);
            } catch (Refusal e) {
                resultCode = e.code;
                answer = e.getMessage();
            } catch (Exception e) {
                Log.e(TAG, "request " + code + " failed", e);
                // the client waits for these, and its reader casts the answer
                if (code == 8019) {
                    answer = "";
                } else if (code == 8005 || code == 8012 || code == 8013 || code == 8016 || code == 8018) {
                    answer = result(-1, "服务异常：" + e, "{}");
                } else {
                    resultCode = RESULT_FAIL;
                    answer = "服务异常：" + e;
                }
            }
            reply(replyTo, seq, code, resultCode, answer);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public static void reply(Messenger replyTo, long seq, int code, int resultCode, Object answer) {
        if (replyTo == null) {
            return;
        }
        ApiResult result = new ApiResult();
        result.seq = seq;
        result.requestCode = code;
        result.resultCode = resultCode;
        result.resultMsg = answer;
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        Message msg = Message.obtain();
        msg.obj = bundle;
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "reply " + code + " lost", e);
        }
    }

    public Object answer(int code, Intent intent, Messenger replyTo) throws Exception {
        Serializable payload = intent.getSerializableExtra("key_request_map_data");
        String text = intent.getStringExtra("key_request_json_data");
        HashMap<String, String> params = payload instanceof HashMap ? (HashMap<String, String>) payload : new HashMap<String, String>();
        switch (code) {
            case 9002:
                if (!(payload instanceof BaseGameConfigInfo)) {
                    throw new Refusal(RESULT_FAIL, "缺少游戏配置");
                }
                gameConfig = (BaseGameConfigInfo) payload;
                return result(0, "配置成功", new JSONObject().put("game_id", gameConfig.gameId)
                        .put("channel_id", gameConfig.channelId).put("test_environment", gameConfig.testEnvironment));
            case 9001:
                if (!(payload instanceof CommonBackLoginInfo)) {
                    throw new Refusal(RESULT_FAIL, "缺少登录信息");
                }
                reportedLogin = (CommonBackLoginInfo) payload;
                return result(0, "ok", "{}");
            case 8001:
                if (TextUtils.isEmpty(maintenanceContent)) {
                    return result(0, "没有维护", "");
                }
                return result(0, "服务器维护", new JSONObject().put("start_time", maintenanceStart)
                        .put("end_time", maintenanceEnd).put("content", maintenanceContent));
            case 8015:
                return sdkInit();
            case 8002:
                return loginVerify(params);
            case 8003:
                if (TextUtils.isEmpty(userId)) {
                    return result(-1, "用户未登录", "{}");
                }
                return result(0, "ok", new JSONObject().put("access_token", md5(userId + System.nanoTime())));
            case 8004: {
                String url = weiduan == null ? "" : new JSONObject(weiduan).optString("url");
                if (TextUtils.isEmpty(url)) {
                    return result(-1, "没有游戏地址", "{}");
                }
                return result(0, "ok", new JSONObject().put("url", url));
            }
            case 8005:
            case 8007:
                if (code == 8005 && params.isEmpty()) {
                    return result(-1, "缺少上报参数", "{}");
                }
                reports.add(code + " " + params);
                return result(0, "上报成功", new JSONObject(params));
            case 8006:
                reports.add(code + " active");
                return result(0, "激活成功", "{}");
            case 8008: {
                String id = first(params, "uid", "user_id", "openid");
                if (TextUtils.isEmpty(id)) {
                    return result(-1, "缺少用户标识", "{}");
                }
                return result(0, "ok", new JSONObject().put("user_id", userFor(id)));
            }
            case 8009:
                if (payload instanceof CommonExtendData) {
                    return roleReport(code, (CommonExtendData) payload);
                }
                // 8009 without payload is the real-name query, answered as a JSONObject
                if (TextUtils.isEmpty(userId)) {
                    throw new Refusal(RESULT_FAIL, "用户未登录");
                }
                return realName();
            case 8010:
            case 8011:
                return roleReport(code, (CommonExtendData) payload);
            case 8012: {
                JSONObject order = orders.get(params.get("order_id"));
                if (order == null) {
                    return result(-1, "订单不存在", "{}");
                }
                put(order, "noticed", true);
                return result(0, "通知成功", order);
            }
            case 8013:
                return result(0, "ok", new JSONObject().put("pay_method", cutPay ? "h5" : "channel")
                        .put("cut_pay", String.valueOf(cutPay)));
            case 8014:
                return realNameApply(params);
            case 8016:
                return orderCreate((CommonChargeInfo) payload, text);
            case 8017:
                if (TextUtils.isEmpty(userId)) {
                    return result(-1, "用户未登录", "{}");
                }
                return result(0, "ok", realName());
            case 8018: {
                JSONObject query = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
                JSONObject order = orders.get(query.optString("order_id"));
                if (order == null) {
                    return result(-1, "订单不存在", "{}");
                }
                if (!order.optBoolean("paid")) {
                    return result(-1, "订单未支付", "{}");
                }
                return result(0, "支付成功", order);
            }
            case 8019: {
                CommonChargeInfo info = (CommonChargeInfo) payload;
                if (info == null || !orders.containsKey(info.getOrderId())) {
                    return "";
                }
                return Uri.parse(payPageUrl).buildUpon().appendQueryParameter("order_id", info.getOrderId())
                        .appendQueryParameter("amount", String.valueOf(info.getAmount()))
                        .appendQueryParameter("user_id", info.getUid()).build().toString();
            }
            case 8020:
                if (TextUtils.isEmpty(userId) || !userId.equals(params.get("user_id"))) {
                    return result(-1, "用户未登录", "{}");
                }
                reports.add(code + " " + params);
                return result(0, "ok", new JSONObject().put("interval", heartbeatInterval));
            default:
                return answerSdk(code, payload);
        }
    }

    /**
     * The plugin SDK API (7xxx): String answers, a refusal when no plugin user is logged in.
     */
    public Object answerSdk(int code, Serializable payload) throws Exception {
        switch (code) {
            case 7001:
                GowaninitInfo initInfo = (GowaninitInfo) payload;
                if (initInfo == null || TextUtils.isEmpty(initInfo.getGameId())) {
                    throw new Refusal(RESULT_FAIL, "初始化参数错误：缺少游戏id");
                }
                sdkInitInfo = initInfo;
                return "初始化成功";
            case 7002: {
                requirePluginUser();
                PayInfo payInfo = (PayInfo) payload;
                if (payInfo == null || payInfo.amount <= 0) {
                    throw new Refusal(RESULT_FAIL, "充值金额错误");
                }
                JSONObject order = newOrder(pluginUserId, payInfo.amount);
                put(order, "cp_order_id", payInfo.orderId);
                put(order, "product_name", payInfo.productName);
                return order.toString();
            }
            case 7005:
                requirePluginUser();
                floatShown = true;
                return "浮标已显示";
            case 7006:
                floatShown = false;
                return "浮标已隐藏";
            case 7008:
                floatShown = false;
                reloginListeners.clear();
                return "已释放";
            case 7010:
            case 7011: {
                requirePluginUser();
                JSONObject user = pluginUser();
                if (code == 7011) {
                    user.put("bind_phone", "");
                }
                return user.toString();
            }
            case 7012:
            case 7013: {
                requirePluginUser();
                RoleData role = (RoleData) payload;
                if (role == null || TextUtils.isEmpty(role.roleId)) {
                    throw new Refusal(RESULT_FAIL, "角色id不能为空");
                }
                reports.add(code + " " + role);
                return "上报成功";
            }
            case 70041:
                floatShown = false;
                pluginUserId = "";
                pluginUserName = "";
                return "注销成功";
            default:
                throw new Refusal(RESULT_UNKNOWN, "未知请求：" + code);
        }
    }

    public CommonResultInfo sdkInit() throws JSONException {
        if (gameConfig == null) {
            return result(-1, "游戏参数未配置", "");
        }
        JSONObject data = new JSONObject();
        data.put("open_heartbeat", openHeartbeat ? 1 : 0);
        if (ban || !TextUtils.isEmpty(noticeContent) || !TextUtils.isEmpty(noticeImage)) {
            data.put("init_notice", new JSONObject().put("id", "1").put("title", noticeTitle)
                    .put("content", noticeContent).put("url_type", noticeUrlType).put("url", noticeUrl)
                    .put("image", noticeImage).put("image_land", noticeImageLand).put("align", noticeAlign)
                    .put("isban", String.valueOf(ban)));
        }
        if (!TextUtils.isEmpty(weiduan)) {
            data.put("weiduan", new JSONObject(weiduan));
        }
        return result(0, "初始化成功", data);
    }

    /**
     * Verifies the channel login: its "data" JSON (uid / user_id, or a token that the channel's
     * server tells the uid of) or a bare "uid". The same identity always gets the same user;
     * is_register is 1 only the first time.
     */
    public CommonResultInfo loginVerify(HashMap<String, String> params) throws JSONException {
        String identity = params.get("uid");
        String token = "";
        if (!TextUtils.isEmpty(params.get("data"))) {
            try {
                JSONObject data = new JSONObject(params.get("data"));
                token = data.optString("token");
                identity = first(data, "uid", "user_id");
            } catch (JSONException e) {
                return result(-1, "登录验证失败：渠道数据格式错误", "");
            }
            if (identity == null && !TextUtils.isEmpty(token)) {
                identity = channelUid(token);
                if (identity == null) {
                    return result(-1, "登录验证失败：渠道token无效", "");
                }
            }
        }
        if (TextUtils.isEmpty(identity)) {
            return result(-1, "登录验证失败：渠道没有给出token或uid", "");
        }
        boolean register = !users.containsKey(identity);
        userId = userFor(identity);
        loginTime = String.valueOf(System.currentTimeMillis() / 1000);
        guid = md5(config("gameId") + "|" + userId);
        JSONObject ext = new JSONObject();
        ext.put("access_token", TextUtils.isEmpty(token) ? md5(identity + loginTime) : token);
        ext.put("is_realname", requireRealName && realNameAge <= 0 ? 1 : 0);
        ext.put("is_show", "0");
        if (realNameAge > 0) {
            ext.put("real_pi", md5("pi|" + userId));
        }
        JSONObject data = new JSONObject();
        data.put("user_id", userId);
        data.put("guid", guid);
        data.put("cp_ext", config("channelId"));
        data.put("new_sign", md5(userId + loginTime + config("appKey")));
        data.put("timestamp", loginTime);
        data.put("is_register", register ? 1 : 0);
        data.put("ext", ext);
        return result(0, "登录成功", data);
    }

    /**
     * Asks the channel's server (the address in the setting dalvotor.channel.server) whose token
     * this is; null when it does not know it or cannot be reached.
     */
    public static String channelUid(String token) {
        try {
            URL url = new URL(System.getProperty(ChannelServerStub.SERVER_PROPERTY) + "/sdk/token?token="
                    + URLEncoder.encode(token, "UTF-8"));
            try (InputStream in = url.openStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JSONObject data = answer.optJSONObject("data");
                return answer.optInt("code") == 1 && data != null ? data.optString("uid") : null;
            }
        } catch (Exception e) {
            Log.e(TAG, "channel token lookup failed", e);
            return null;
        }
    }

    public CommonResultInfo roleReport(int code, CommonExtendData role) {
        if (TextUtils.isEmpty(userId)) {
            return result(-1, "用户未登录", "{}");
        }
        if (role == null || TextUtils.isEmpty(role.getRoleId())) {
            return result(-1, "角色id不能为空", "{}");
        }
        reports.add(code + " " + role);
        return result(0, "上报成功", "{}");
    }

    public JSONObject realName() throws JSONException {
        return new JSONObject().put("user_id", userId).put("is_realname", realNameAge > 0 ? 1 : 0)
                .put("age", realNameAge).put("is_adult", realNameAge >= 18 ? 1 : 0);
    }

    /**
     * Checks an 18-digit id number and takes the age from its birth date.
     */
    public CommonResultInfo realNameApply(HashMap<String, String> params) throws JSONException {
        String idCard = first(params, "id_card", "idcard", "id_no");
        if (TextUtils.isEmpty(userId)) {
            return result(-1, "用户未登录", "{}");
        }
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]") || TextUtils.isEmpty(first(params, "name", "real_name"))) {
            return result(-1, "身份信息无效", "{}");
        }
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(idCard.substring(6, 14)));
        } catch (java.text.ParseException e) {
            return result(-1, "身份信息无效", "{}");
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        realNameAge = Math.max(age, 1);
        return result(0, "实名成功", realName().put("real_pi", md5("pi|" + userId)));
    }

    public CommonResultInfo orderCreate(CommonChargeInfo info, String text) throws JSONException {
        if (info == null || TextUtils.isEmpty(info.getUid()) || !info.getUid().equals(userId)) {
            return result(-1, "用户信息过期，请重新登录", "{}");
        }
        if (info.getAmount() <= 0) {
            return result(-1, "充值金额错误", "{}");
        }
        JSONObject order = newOrder(userId, info.getAmount());
        put(order, "product_id", info.getProductId());
        put(order, "role_id", info.roleId);
        put(order, "server_id", info.serverId);
        String orderId = order.getString("order_id");
        boolean sign = !TextUtils.isEmpty(text) && new JSONObject(text).optInt("issign") == 1;
        String orderSign = sign ? md5(orderId + info.getAmount() + config("appKey")) : "";
        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        data.put("order_sign", orderSign);
        data.put("cut_pay", String.valueOf(cutPay));
        data.put("ext", new JSONObject().put("sign", orderSign).put("game_sign", orderSign).toString());
        return result(0, "下单成功", data);
    }

    public static JSONObject newOrder(String user, int amount) {
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new java.util.Date())
                + String.format(Locale.CHINA, "%04d", nextOrder++);
        JSONObject order = new JSONObject();
        put(order, "order_id", orderId);
        put(order, "user_id", user);
        put(order, "amount", amount);
        put(order, "paid", false);
        orders.put(orderId, order);
        return order;
    }

    public static JSONObject pluginUser() {
        JSONObject user = new JSONObject();
        put(user, "user_id", pluginUserId);
        put(user, "user_name", pluginUserName);
        put(user, "is_realname", realNameAge > 0 ? 1 : 0);
        put(user, "age", realNameAge);
        return user;
    }

    public static void requirePluginUser() throws Refusal {
        if (TextUtils.isEmpty(pluginUserId)) {
            throw new Refusal(RESULT_FAIL, "请先登录");
        }
    }

    public static synchronized String userFor(String identity) {
        String id = users.get(identity);
        if (id == null) {
            id = String.valueOf(nextUserId++);
            users.put(identity, id);
        }
        return id;
    }

    public static String config(String name) {
        if (gameConfig == null) {
            return "";
        }
        String value = "gameId".equals(name) ? gameConfig.gameId
                : "appKey".equals(name) ? gameConfig.appKey : gameConfig.channelId;
        return value == null ? "" : value;
    }

    public static CommonResultInfo result(int code, String msg, Object data) {
        CommonResultInfo info = new CommonResultInfo();
        info.code = code;
        info.msg = msg;
        info.data = data.toString();
        info.time = System.currentTimeMillis() / 1000;
        return info;
    }

    public static String first(Map<String, String> map, String... keys) {
        for (String key : keys) {
            if (!TextUtils.isEmpty(map.get(key))) {
                return map.get(key);
            }
        }
        return null;
    }

    public static String first(JSONObject json, String... keys) {
        for (String key : keys) {
            if (!TextUtils.isEmpty(json.optString(key))) {
                return json.optString(key);
            }
        }
        return null;
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * A refused request: answered with its code and message.
     */
    public static class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
