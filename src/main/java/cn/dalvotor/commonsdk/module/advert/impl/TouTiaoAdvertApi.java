/*
 * Feeds SDK status events to ByteDance AppLog reporting and to a server-side advert report.
 * APPLICATION_INIT loads the app id from a classpath properties file, resolves the channel and
 * initialises AppLog. SDK_PAY_FINISH and SDK_REGISTER each report an event through
 * GameReportHelper and then send a second report through ApiClient on a pool thread; the purchase
 * report is routed through the handler first. Every call overwrites the shared context field,
 * which those background reports read later. Other statuses are ignored, and AppLog is only
 * initialised if APPLICATION_INIT succeeded.
 */
package cn.dalvotor.commonsdk.module.advert.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.httpdns.ApiClient;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import qxyx.advert.AdvertListener;
import qxyx.support.DebugLog;
import qxyx.channel.ChannelHelper;
import qxyx.advert2.PayOrderTracker;

/**
 * 头条广告接入
 */
public class TouTiaoAdvertApi implements AdvertListener {

    public String appId;
    public String channel = "";
    public Context context;

    /**
     * Lazily created singleton; the handler field is created with it, on the thread of the first
     * getInstance call, and uses that thread's looper.
     */
    public static TouTiaoAdvertApi instance;

    /**
     * A cached pool reuses idle threads, which is why each report task checks for an existing
     * looper before preparing one.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();

    public static TouTiaoAdvertApi getInstance() {
        if (instance == null) {
            instance = new TouTiaoAdvertApi();
        }
        return instance;
    }

    @Override
    public void onAdvertStatus(
            final Context context, AdvertStatusEnum status, Object params) {
        // Stored on each event; the report tasks read this field when they run, so they use the
        // context of the most recent event.
        this.context = context;
        switch (status) {
            case APPLICATION_INIT:
                String headlinesParams = null;

                try {
                    // 读取默认参数数据
                    Properties properties = new Properties();
                    // If loading or reading the value fails it is only printed, headlinesParams is
                    // null, and AppLog is not initialised.
                    InputStream in = context.getClass().getResourceAsStream("/META-INF/dalvotorConfig.properties");
                    properties.load(in);
                    in.close();
                    headlinesParams = properties.getProperty("dalvotor_advert_params");
                    // appId is the second comma-separated field, e.g. "x,123" gives "123"; a
                    // missing property or a value with a single field throws here, and the catch
                    // clears headlinesParams.
                    appId = headlinesParams.split(",")[1];

                    channel = HumeSDK.getChannel(context);
                    DebugLog.log("头条提供的包id：" + channel);
                    // An empty Hume channel falls back to ChannelHelper; a non-empty one is passed
                    // to ChannelHelper.saveChannel.
                    if(TextUtils.isEmpty(channel)){
                        channel = ChannelHelper.getChannel(context);
                    }else{
                        ChannelHelper.saveChannel(channel);
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    headlinesParams = null;
                }
                // Also skips a property whose text is literally "null".
                if (!TextUtils.isEmpty(headlinesParams) && !headlinesParams.equals("null")) {
                    Log.d("TeaLog", "Dalvotor 头条参数： channel:" + channel + " appid:" + appId);
                    InitConfig config = new InitConfig(appId,channel);
                    config.setUriConfig(0);
                    config.setLogger(new ILogger() {
                        @Override
                        public void log(String msg, Throwable t) {
                            Log.d("TeaLog", "msg:" + msg + "| throwable: " + t);
                        }
                    });
                    config.setEnablePlay(true);
                    AppLog.init(context, config);
                }
                break;

            case SDK_PAY_FINISH:
                JSONObject jsonObject = (JSONObject) params;
                // Missing fields take the shown defaults; amount is divided by 100 with integer
                // division, so 650 reports 6 and a missing amount reports 0.
                GameReportHelper.onEventPurchase(
                        jsonObject.optString("content_type", ""),
                        jsonObject.optString("body", "元宝"),
                        jsonObject.optString("content_id", ""),
                        jsonObject.optInt("content_num", 1),
                        jsonObject.optString("pay_type", "sdk"),
                        jsonObject.optString("currency", "CNY"),
                        jsonObject.optBoolean("is_success", true),
                        jsonObject.optInt("amount") / 100);
                // The payment has finished, so PayOrderTracker polling is stopped here.
                PayOrderTracker.getInstance(context).cancelPolling();
                Message message = new Message();
                message.obj = jsonObject;
                // The server report is posted through the handler, whose handleMessage moves it
                // onto the executor.
                handler.sendMessage(message);
                break;
            case SDK_REGISTER:
                GameReportHelper.onEventRegister("dalvotor", true);

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The looper quits after the report, so Looper.loop() at the end returns
                        // and the pool thread is free again; a reused thread keeps its looper.
                        if (Looper.myLooper() == null) Looper.prepare();
                        HashMap<String, String> params = new HashMap();
                        params.put("type", "register");
                        params.put("platform_type", "toutiao");
                        params.put("empower", "1");
                        // Runs on the pool thread, so the network call stays off the caller's
                        // thread; only success (code 0) is logged.
                        CommonResultInfo result = ApiClient.getInstance(context).advertData(params);
                        if (result != null && result.code == 0) {
                            Log.d("dalvotor", "广告注册上报");
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Handles only the purchase messages sent from SDK_PAY_FINISH; msg.obj must be that
     * JSONObject.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final JSONObject jsonObject = (JSONObject) msg.obj;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (Looper.myLooper() == null) Looper.prepare();
                    HashMap<String, String> params = new HashMap();
                    params.put("type", "purchase");
                    params.put("platform_type", "toutiao");
                    // Same integer division as the GameReportHelper call, sent as a string, e.g.
                    // 650 becomes "6".
                    params.put("order_amount", jsonObject.optInt("amount") / 100 + "");
                    params.put("order_id", jsonObject.optString("order_id") + "");
                    params.put("empower", "1");

                    CommonResultInfo result = ApiClient.getInstance(context).advertData(params);
                    if (result != null && result.code == 0) {
                        Log.d("dalvotor", "充值广告上报");
                    }
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            });
        }
    };
}
