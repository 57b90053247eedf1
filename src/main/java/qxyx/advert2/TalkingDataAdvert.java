/*
 * Forwards SDK events to TalkingData's ad tracking SDK and sends register and purchase reports to
 * the backend through ApiClient. SDK_INIT reads the app id and channel id from the bundled
 * properties file and initialises TalkingDataAppCpa. The register, login, pay and role statuses
 * then pass user, order and role data to it. Register and pay reports run on a cached thread pool,
 * so the blocking network call stays off the caller's thread, and each task prepares and quits its
 * own Looper.
 */
package qxyx.advert2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;
import cn.dalvotor.commonsdk.util.Logger;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonExtendData;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import qxyx.advert.AdvertListener;

/**
 * Description: Talkingdata广告
 */
public class TalkingDataAdvert implements AdvertListener {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static TalkingDataAdvert instance;

    public String orderId;

    /**
     * Cached pool that runs the register and purchase reports.
     */
    public ExecutorService executor;

    public TalkingDataAdvert() {
        executor = Executors.newCachedThreadPool();
    }

    public static TalkingDataAdvert getInstance() {
        if (null == instance) {
            instance = new TalkingDataAdvert();
        }
        return instance;
    }

    @Override
    public void onAdvertStatus(final Context context, AdvertStatusEnum status, Object obj) {
        switch (status) {
            case SDK_INIT:
                Logger.d("TD广告初始化");
                try {
                    Properties properties = new Properties();
                    // Looked up through the context class's classpath; a missing resource makes
                    // load throw, and the catch below absorbs it.
                    InputStream in = context.getClass().getResourceAsStream("/META-INF/dalvotorConfig.properties");
                    properties.load(in);
                    in.close();
                    // Needs at least two comma-separated fields, app id then channel id, e.g.
                    // "abc,ch01"; a missing value or fewer fields skip init.
                    String value = properties.getProperty("dalvotor_advert_params");
                    //保存gowan配置文件里面传入的参数
                    String[] split = value.split(",");
                    String advertAppid = split[0];
                    String advertChannelId = split[1];

                    // This guard runs only after the split has succeeded, so it only filters out
                    // an empty value or the literal "null".
                    if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                        Log.d("dalvotor", "Dalvotor TD参数： advertAppid:" + advertAppid + " advertChannelId:" + advertChannelId);
                        TalkingDataAppCpa.init(context, advertAppid, advertChannelId);
                    }

                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case SDK_REGISTER:
                // The user id comes from the login info singleton, which must be populated before
                // registration.
                TalkingDataAppCpa.onRegister(CommonBackLoginInfo.getInstance().userId);
                //上报广告
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Gives this pool thread its own Looper; it quits after the report, so the
                        // loop() below returns.
                        if (Looper.myLooper() == null) Looper.prepare();

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("type", "register");
                        params.put("platform_type", "td");
                        params.put("empower", "1");

                        // Blocking call; a null result or a non-zero code only skips the log line.
                        CommonResultInfo info = ApiClient.getInstance(context).advertData(params);
                        if (info != null && info.code == 0) {
                            Log.d("dalvotor", "注册广告上报");
                        }

                        Looper.myLooper().quitSafely();

                        Looper.loop();
                    }
                });
                break;
            case SDK_LOGIN:
                TalkingDataAppCpa.onLogin(CommonBackLoginInfo.getInstance().userId);
                break;
            case SDK_PAY_FINISH:
                // obj must be the order JSON, and it is captured for the report task below.
                final JSONObject jsonObject = (JSONObject)obj;
                // The amount stays in fen and defaults to 100 when absent; a missing order_id is
                // sent as the string "null".
                TalkingDataAppCpa.onPay(orderId,""+jsonObject.opt("order_id"),jsonObject.optInt("amount", 100), "CNY", "mi");
                Logger.d("TD广告上报充值成功");
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (Looper.myLooper() == null) Looper.prepare();

                        HashMap<String, String> params = new HashMap<String, String>();
                        // opt returns null for a missing key, so the concatenation sends the text
                        // "null".
                        params.put("user_id", ""+jsonObject.opt("user_id"));
                        params.put("type", "purchase");
                        params.put("platform_type", "td");
                        // Sent in fen unchanged, e.g. 650 stays "650", with the same default of
                        // 100 as the onPay call above.
                        params.put("order_amount", ""+jsonObject.optInt("amount", 100));
                        params.put("order_id", ""+jsonObject.opt("order_id"));
                        params.put("empower", "1");

                        CommonResultInfo info = ApiClient.getInstance(context).advertData(params);
                        if (info != null && info.code == 0) {
                            Log.d("dalvotor", "充值广告上报");
                        }

                        Looper.myLooper().quitSafely();

                        Looper.loop();
                    }
                });
                break;
            case GAME_CREATE_ROLE:
                // obj must be CommonExtendData, and only its role id is reported.
                CommonExtendData data = (CommonExtendData) obj;
                TalkingDataAppCpa.onCreateRole(data.getRoleId());
                Logger.d("TD广告上报创角");

                break;
            default:
                break;
        }
    }
}
