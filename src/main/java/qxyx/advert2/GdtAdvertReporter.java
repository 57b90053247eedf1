/*
 * Sends advertising events to the GDT action SDK and mirrors registration and purchases to the
 * server's advertData endpoint. APPLICATION_INIT initializes the SDK from the bundled config,
 * ON_RESUME logs an app start, and SDK_REGISTER logs registration. SDK_PAY_FINISH logs the
 * purchase, stops PayOrderTracker polling and routes the order through the handler to a pooled
 * worker. Every event stores its context, which the worker tasks read later.
 */
package qxyx.advert2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;
import cn.dalvotor.commonsdk.util.Logger;

import com.qq.gdt.action.GDTAction;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import qxyx.advert.AdvertListener;
import qxyx.channel.ChannelHelper;

public class GdtAdvertReporter implements AdvertListener {

    public static GdtAdvertReporter instance;
    public Context context;
    public String tag = "GDTAction";

    /**
     * Bound to the Looper of the thread that constructs this reporter; each message queues one
     * purchase report on the executor.
     */
    public Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            final JSONObject order = (JSONObject) msg.obj;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (Looper.myLooper() == null) Looper.prepare();
                    HashMap<String, String> params = new HashMap<>();
                    // opt returns null for a missing key, and string concatenation turns that into
                    // the text null.
                    params.put("user_id", order.opt("user_id") + "");
                    params.put("type", "purchase");
                    params.put("platform_type", "gdt");
                    // Amount falls back to 100 when the order has none.
                    params.put("order_amount", order.optInt("amount", 100) + "");
                    params.put("order_id", order.opt("order_id") + "");
                    params.put("empower", "1");
                    CommonResultInfo r = ApiClient.getInstance(context).advertData(params);
                    if (r != null && r.code == 0) {
                        Log.d("dalvotor", "充值广告上报");
                    }
                    // Quitting the Looper before loop makes loop return right away, so the task
                    // ends and the pooled thread is freed.
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            });
        }
    };

    /**
     * A cached pool shared by the registration task and the purchase reports; it creates threads
     * as needed.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();

    public GdtAdvertReporter() { }

    public static GdtAdvertReporter getInstance() {
        if (instance == null) {
            instance = new GdtAdvertReporter();
        }
        return instance;
    }

    /**
     * On API 23 and later START_APP is logged only once READ_PHONE_STATE is granted; on older
     * versions it is always logged.
     */
    public final void reportStartApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissionsList.size() != 0) {
                return;
            }
        }
        GDTAction.logAction("START_APP");
    }

    @Override
    public void onAdvertStatus(final Context context, AdvertStatusEnum advertStatusEnum, Object msg) {
        // Overwritten on each event; the handler's tasks read this field when they run, so they
        // see the latest context.
        this.context = context;
        switch (advertStatusEnum) {
            case APPLICATION_INIT:
                try {
                    Properties properties = new Properties();
                    InputStream in = context.getClass().getResourceAsStream("/META-INF/dalvotorConfig.properties");
                    properties.load(in);
                    in.close();
                    String paramStr = properties.getProperty("dalvotor_advert_params");
                    // Form is id,secret[,channel]. With two parts the channel comes from
                    // ChannelHelper, and with three the third part is used; the channel is only
                    // logged.
                    String[] paramArray = paramStr.split(",");
                    String Useractionsetid = paramArray[0];
                    String Appsecretkey = paramArray[1];
                    String Channelid = paramArray.length < 3 ? ChannelHelper.getChannelId(context) : paramArray[2];
                    if (!TextUtils.isEmpty(paramStr) && !paramStr.equals("null")) {
                        Log.d("TeaLog", "Dalvotor 广点通参数： " + "Useractionsetid:" + Useractionsetid + " " + "Appsecretkey:***" + " " + "Channelid:" + Channelid);
                        GDTAction.init(context, Useractionsetid, Appsecretkey);
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case ON_RESUME:
                // 2.启动上报
                reportStartApp(context);
                break;
            case SDK_REGISTER:
                // 3.上报注册事件
                GDTAction.logAction("REGISTER");
                Logger.d(tag, "广点通设置SDk注册");
                // Registration is mirrored to the server off the caller's thread; a result code of
                // 0 is only logged.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (Looper.myLooper() == null) Looper.prepare();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "register");
                        params.put("platform_type", "gdt");
                        params.put("empower", "1");
                        CommonResultInfo r = ApiClient.getInstance(context).advertData(params);
                        if (r != null && r.code == 0) {
                            Log.d("dalvotor", "注册广告上报");
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                });

                break;
            case SDK_PAY_FINISH:
                // msg must be the order JSONObject; value defaults to 100 and name to 元宝 when
                // absent.
                final JSONObject order = (JSONObject) msg;
                JSONObject params = new JSONObject();
                try {
                    params.put("value", "" + order.optInt("amount", 100));
                    params.put("name", order.optString("body", "元宝"));
                    params.put("order_id", "" + order.opt("order_id"));
                    GDTAction.logAction("PURCHASE", params);
                    // Polling stops only if none of the puts above threw.
                    PayOrderTracker.getInstance(context).cancelPolling();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.obj = order;
                // The server report is posted even when building params failed.
                handler.sendMessage(message);
                Logger.d(tag, "广点通设置充值数据"+ params.toString());
                break;
        }
    }
}
