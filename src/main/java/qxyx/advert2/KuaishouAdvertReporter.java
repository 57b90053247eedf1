/*
 * Reports advertising events to the Kuaishou TurboAgent SDK and mirrors registration and purchases
 * to the server. APPLICATION_INIT only reads and stores the app id and name from the bundled
 * config. SDK_INIT must come after it, because it uses those values to initialize TurboAgent and
 * then marks the app active. Lifecycle, role and payment events map onto TurboAgent calls, and a
 * finished payment also stops PayOrderTracker polling and goes through the handler to a pooled
 * worker for the server report.
 */
package qxyx.advert2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonExtendData;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import qxyx.advert.AdvertListener;

public class KuaishouAdvertReporter implements AdvertListener {

    public static KuaishouAdvertReporter instance;
    /**
     * Filled by APPLICATION_INIT; appParams is reset to null on any read failure, which makes
     * SDK_INIT skip initialization.
     */
    public String[] paramArray;
    public String appParams;
    public String appId;
    public String appName;
    public Context context;

    public KuaishouAdvertReporter() { }

    public static KuaishouAdvertReporter getInstance() {
        if (instance == null) {
            instance = new KuaishouAdvertReporter();
        }
        return instance;
    }

    @Override
    public void onAdvertStatus(final Context context, AdvertStatusEnum msgType, Object msg) {
        this.context = context;
        switch (msgType) {
            case APPLICATION_INIT:
                Properties properties = new Properties();
                try {
                    InputStream in = context.getClass().getResourceAsStream("/META-INF/dalvotorConfig.properties");
                    properties.load(in);
                    in.close();
                    appParams = properties.getProperty("dalvotor_advert_params");
                    // Expected form is id,name; a missing resource or fewer than two parts throws
                    // and is caught.
                    paramArray = appParams.split(",");
                    appId =  paramArray[0];
                    appName = paramArray[1];
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    appParams = null;
                }
                break;
            case SDK_INIT:
                // Init needs a non-empty parameter line that is not the literal text null.
                if (!TextUtils.isEmpty(appParams) && !appParams.equals("null")) {
                    Log.d("TeaLog", "Dalvotor 快手参数： AppId:" + appId + " AppName:" + appName);
                    TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                            .setAppId(appId)
                            .setAppName(appName)
                            .setEnableDebug(true)
                            .build());
                }
                // onAppActive is called whether or not init ran above.
                TurboAgent.onAppActive();
                break;
            case SDK_REGISTER:
                TurboAgent.onRegister();
                // Registration is mirrored to the server off the calling thread.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (Looper.myLooper() == null) Looper.prepare();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "register");
                        params.put("platform_type", "kuaishou");
                        params.put("empower", "1");
                        CommonResultInfo r = ApiClient.getInstance(KuaishouAdvertReporter.this.context).advertData(params);
                        if (r != null && r.code == 0) {
                            Log.d("dalvotor", "广告注册上报");
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                });
                break;
            case ON_RESUME:
                TurboAgent.onPageResume();
                break;
            case ON_PAUSE:
                TurboAgent.onPagePause();
                break;
            case GAME_CREATE_ROLE:
                // msg must be a CommonExtendData carrying the role name.
                CommonExtendData commonInfo = (CommonExtendData) msg;
                TurboAgent.onGameCreateRole(commonInfo.getRoleName());
                break;
            case GAME_UPDATE_LEVEL:
                CommonExtendData extraInfo = (CommonExtendData) msg;
                // Role level arrives as a string and must parse as an int, or
                // NumberFormatException propagates to the dispatcher.
                TurboAgent.onGameUpgradeRole(Integer.parseInt(extraInfo.getRoleLevel()));
                break;
            case SDK_PAY_FINISH:
                final JSONObject order = (JSONObject) msg;
                // Integer division by 100 drops the remainder: an amount of 650 gives 6, and a
                // missing amount defaults to 100, which gives 1.
                TurboAgent.onPay(order.optInt("amount", 100) / 100);
                // The result has arrived, so the periodic order query stops.
                PayOrderTracker.getInstance(context).cancelPolling();
                Message message = new Message();
                message.obj = order;
                handler.sendMessage(message);
                break;
        }
    }

    /**
     * Handles messages on the Looper of the thread that built this reporter and moves each report
     * onto the executor.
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
                    params.put("type", "purchase");
                    params.put("platform_type", "tt");
                    // Same division as above, but a missing amount gives 0 here, so 0 is sent.
                    params.put("order_amount", order.optInt("amount")/100 + "");
                    params.put("order_id", order.optString("order_id") + "");
                    params.put("empower", "1");
                    CommonResultInfo r = ApiClient.getInstance(context).advertData(params);
                    if (r != null && r.code == 0) {
                        Log.d("dalvotor", "充值广告上报");
                    }
                    // Quitting first makes loop return at once, so the task finishes and frees the
                    // pooled thread.
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            });
        }
    };

    public ExecutorService executor = Executors.newCachedThreadPool();
}
