/*
 * Forwards SDK events to the Reyun tracking SDK and reports registrations to the backend. SDK_INIT
 * reads the app key from the bundled properties file and initialises Tracking with a fixed
 * channel. SDK_CREATE_ORDER keeps the order in chargeInfo, and SDK_PAY_FINISH reuses it, so a
 * payment relies on its order having been created first on this instance. SDK_REGISTER sends the
 * register report to ApiClient on a cached thread pool, so the blocking call stays off the
 * caller's thread.
 */
package qxyx.advert2;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonChargeInfo;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;
import com.reyun.tracking.common.ReYunConst;
import com.reyun.tracking.sdk.Tracking;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import qxyx.advert.AdvertListener;

/**
 * Description: Reyun广告
 */
public class ReyunAdvert implements AdvertListener {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static ReyunAdvert instance;
    public String logTag = "dalvotor";
    /**
     * Last order received through SDK_CREATE_ORDER; SDK_PAY_FINISH reads it instead of its own
     * argument.
     */
    public CommonChargeInfo chargeInfo;
    /**
     * Cached pool that runs the blocking register report.
     */
    public ExecutorService executor;

    public ReyunAdvert() {
        executor = Executors.newCachedThreadPool();

    }

    public static ReyunAdvert getInstance() {
        if (null == instance) {
            instance = new ReyunAdvert();
        }
        return instance;
    }

    @Override
    public void onAdvertStatus(final Context context, AdvertStatusEnum status, Object object) {
        switch (status) {
            case SDK_LOGIN://登录
                // Takes the user id from the login info singleton, so login info must already be
                // filled in.
                Tracking.setLoginSuccessBusiness(CommonBackLoginInfo.getInstance().userId);
                Logger.d(logTag, "热云设置SDk登录");
                break;
            case SDK_REGISTER://注册
                JSONObject acOBJRg = new JSONObject();
                try {
                    acOBJRg.put("userId", CommonBackLoginInfo.getInstance().userId + "_" + PhoneInfoUtil.getMetaData(context, "DALVOTOR_GAMEID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The account id is the bare user id.
                Tracking.setRegisterWithAccountID(CommonBackLoginInfo.getInstance().userId);
                Logger.d(logTag, "热云设置SDk注册");
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Gives this pool thread its own Looper, unless a reused thread kept one;
                        // prepare throws if the thread already has one.
                        if (Looper.myLooper() == null) Looper.prepare();

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("type", "register");
                        params.put("platform_type", "ry");
                        params.put("empower", "1");

                        // Blocking network call on the pool thread; a failure or a non-zero code
                        // only skips the log line.
                        CommonResultInfo info = ApiClient.getInstance(context).advertData(params);

                        if (info != null && info.code == 0) {
                            Log.d("dalvotor", "注册广告上报");
                        }

                        // The Looper quits after the report, so loop() returns and the cached pool
                        // can reuse the thread for the next task.
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                });

                break;
            case SDK_CREATE_ORDER://创建订单
                // object must be CommonChargeInfo, and it is kept for the later payment.
                chargeInfo = (CommonChargeInfo) object;
                // Amount is in fen and given in yuan, e.g. 650 gives 6.5.
                Tracking.setOrder(chargeInfo.getOrderId(), "CNY",chargeInfo.getAmount() / 100f);
                Logger.d(logTag, "热云设置充值数据");
                break;
            case SDK_PAY_FINISH://充值
                // Reports the stored order's id and amount, e.g. 650 fen becomes 6.5, with a fixed
                // payment type.
                Tracking.setPayment(chargeInfo.getOrderId(), "phone", "CNY", chargeInfo.getAmount() / 100f);
                Logger.d(logTag, "热云设置充值成功");
                break;
            case GAME_CREATE_ROLE:
                // Role creation is sent as the custom event "event_1".
                Tracking.setEvent("event_1");
                Logger.d(logTag, "热云设置创角成功");
                break;

            case SDK_INIT:
                String adverAppId = "";
                Properties properties = new Properties();
                try {
                    // The same resource is read by the other advert classes; an IOException is
                    // printed and leaves the properties empty.
                    InputStream in = context.getClass().getResourceAsStream("/META-INF/dalvotorConfig.properties");
                    properties.load(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Prints every loaded property to standard output.
                Enumeration<?> e = properties.propertyNames();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    String value = properties.getProperty(key);
                    System.out.println(key + "=" + value);
                }
                // Defaults to an empty key; with a comma only the first field is used, e.g.
                // "k1,ch01" gives "k1", otherwise the whole value is the key.
                String dalvotorAdvertParams = properties.getProperty("dalvotor_advert_params", "");
                if (dalvotorAdvertParams.contains(",")) {
                    String[] split = dalvotorAdvertParams.split(",");
                    adverAppId = split[0];
                } else {
                    adverAppId = dalvotorAdvertParams;
                }

                // The channel is always "_default_"; any channel field in the config is ignored.
                Tracking.initWithKeyAndChannelId(context.getApplicationContext(),
                        adverAppId,
                        "_default_");
                // Debug mode is switched off after init.
                ReYunConst.DebugMode = false;
                break;
            case ON_DESTROY:
                Logger.d(logTag, "热云退出");
                Tracking.exitSdk();
                break;
        }
    }
}
