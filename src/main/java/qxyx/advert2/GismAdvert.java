/*
 * Forwards SDK lifecycle and game events to the Gism tracking SDK and also reports each finished
 * payment to the backend through ApiClient. onAdvertStatus is the single entry point:
 * APPLICATION_INIT reads the app id, name and channel from a bundled properties file and
 * initialises GismSDK. The later statuses map to Gism launch, exit, register, role, upgrade and
 * pay events. SDK_PAY_FINISH also stops order polling and posts the order JSON to the handler,
 * which hands the purchase report to the cached thread pool. The context field is overwritten on
 * every call, so a queued report uses whichever context was stored last before it runs.
 */
package qxyx.advert2;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.CommonSdkImpl;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;
import cn.dalvotor.commonsdk.util.Logger;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.IGismEvent;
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
import qxyx.channel.ChannelHelper;

/**
 * Description: uc广告
 */
public class GismAdvert implements AdvertListener {

    /**
     * Shared instance, created on the first getInstance call and returned on every later one.
     */
    public static GismAdvert instance;
    public Context context;

    /**
     * First comma-separated field of dalvotor_advert_params, set during APPLICATION_INIT and null
     * until then.
     */
    public String appId;

    /**
     * Second field of dalvotor_advert_params, set alongside appId.
     */
    public String appName;

    /**
     * Set only when ChannelHelper returns a non-empty channel; otherwise it stays null and Gism is
     * initialised with a null channel.
     */
    public String appChannel;

    public Application application;

    /**
     * Cached pool that runs the blocking purchase report away from the handler's thread.
     */
    public ExecutorService executor;

    // 在线程池中上报充值广告数据
    public Handler handler = new Handler(){
        // Runs on the Looper of the thread that constructed this object, because the no-argument
        // Handler binds to the current thread's Looper; msg.obj must be the order JSONObject.
        @Override
        public void handleMessage(Message msg) {
            final JSONObject order = (JSONObject) msg.obj;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The Looper quits after the report, so the pool thread is free again.
                    if (Looper.myLooper() == null) Looper.prepare();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", "purchase");
                    params.put("platform_type", "uc");
                    // Integer division drops any part below one yuan, e.g. amount 650 gives "6",
                    // and a missing amount gives "0".
                    params.put("order_amount", order.optInt("amount") / 100 +"");
                    // optString yields an empty id when the key is absent.
                    params.put("order_id", order.optString("order_id") +"");
                    params.put("empower", "1");

                    // Blocking network call, which is why it runs on a pool thread; a null or
                    // non-zero result only skips the log line.
                    CommonResultInfo info = ApiClient.getInstance(context).advertData(params);
                    if (info != null && info.code == 0) {
                        Log.d("dalvotor", "充值广告上报");
                    }
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            });
        }

    };

    public GismAdvert(){
        executor = Executors.newCachedThreadPool();
    }

    public static GismAdvert getInstance(){
        if(null == instance){
            instance = new GismAdvert();
        }

        return instance;

    }

    @Override
    public void onAdvertStatus(Context context, final AdvertStatusEnum status, Object obj) {
        // Refreshed on every status, so a report task reads the context of the most recent call.
        this.context  = context;
        // Gism init builds its config from this application, so the common SDK must have set it
        // before APPLICATION_INIT.
        this.application = CommonSdkImpl.mApplication;
        switch (status){
            case APPLICATION_INIT:
                GismSDK.debug(); // 打开调试日志
                try {
                    Properties properties = new Properties();
                    // Looked up through the context class's classpath; if the resource is missing
                    // the stream is null, load throws, and control lands in the catch.
                    InputStream in = context.getClass().getResourceAsStream("/META-INF/dalvotorConfig.properties");
                    properties.load(in);
                    in.close();
                    String value = properties.getProperty("dalvotor_advert_params");
                    //保存gowan配置文件里面传入的参数
                    String[] split = value.split(",");
                    // A missing key or a value without a comma throws here, is caught, and leaves
                    // appId and appName unchanged.
                    appId = split[0];
                    appName = split[1];
                    if (!ChannelHelper.getChannel(this.context).isEmpty()) {
                        appChannel = ChannelHelper.getChannel(this.context);
                    }

                    // This check only gates the log lines; the split above has already run.
                    if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                        Log.d("TeaLog", "Dalvotor UC参数：appID：" + appId + " appNmae:" + appName + " appCh:" + appChannel);
                        Logger.d("application的值为：" + application);
                    }

                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                // Init also runs after a failed load, using whatever appId, appName and
                // appChannel hold at that point.
                GismSDK.init(GismConfig.newBuilder(application)
                        .appID(appId)
                        .appName(appName)
                        .appChannel(appChannel) // 可选 渠道信息
                        .build());
                Logger.d("uc广告初始化");
                break;
            case SDK_INIT:
                GismSDK.onLaunchApp(); // 激活事件 SDK初始化
                break;
            case ON_DESTROY: // 生命周期销毁
                GismSDK.onExitApp();
                break;
            case SDK_LOGIN://登录

                // 注册事件
                IGismEvent gismLoginEvent = GismEventBuilder
                        .onRegisterEvent()
                        .isRegisterSuccess(true)
                        .registerType("mobile") // 可选 注册方式 比如手机注册 值为： mobile
                        .build();
                GismSDK.onEvent(gismLoginEvent);
                break;
            case GAME_CREATE_ROLE:
                // 角色创建事件
                IGismEvent gismRoleEvent = GismEventBuilder
                        .onRoleEVent()
                        .build();
                GismSDK.onEvent(gismRoleEvent);

                break;
            case GAME_UPDATE_LEVEL:
                // obj must be CommonExtendData whose role level parses as an int, otherwise the
                // cast or parseInt throws.
                CommonExtendData data = (CommonExtendData) obj;
              // 升级事件
                IGismEvent gismUpgradeEvent = GismEventBuilder
                        .onUpgradeEvent()
                        .level(Integer.parseInt(data.getRoleLevel())) // required 角色等级
                        .build();
                GismSDK.onEvent(gismUpgradeEvent);
                break;
            case SDK_PAY_FINISH://充值
                // obj must be the order JSON; its amount is in fen, so 650 becomes 6.5f, which is
                // turned into a string and parsed back for payAmount.
                final JSONObject jsonObject = (JSONObject) obj;
                // 支付事件
                IGismEvent gismPayEvent = GismEventBuilder
                        .onPayEvent()
                        .isPaySuccess(true) // 支付结果是否成功
                        .payAmount(Float.parseFloat(jsonObject.optInt("amount") / 100f + ""))
                        .build();
                GismSDK.onEvent(gismPayEvent);

                // Payment is finished, so order polling stops before the purchase report is
                // queued.
                PayOrderTracker.getInstance(context).cancelPolling();
                Message msg = new Message();
                msg.obj = jsonObject;
                // The handler forwards the order to the pool, so this returns without waiting on
                // the network.
                handler.sendMessage(msg);

                break;
            default:
                break;
        }

    }
}
