/*
 * Routes a game's SDK calls for init, login, charge, role data and activity lifecycle to a channel
 * implementation of CommonInterface loaded by reflection, and reports status events to an
 * AdvertDispatcher built from the configured ad channels. Init is a chain: init brings up the API
 * service and config params, message 0 on initHandler runs apiInit, initNoticeApi sends the
 * downtime and sdkInit requests, and a successful sdkInit sends message 1, which sets initialized
 * and inits the channel. Charge creates the order on MainThread's executor and passes it to
 * chargeHandler, which opens a web pay page or calls the channel's charge. Several fields are
 * static and overwritten by most entry points (mActivity, chanleId, banStatus), so later callbacks
 * act on the activity passed last. advertManager is only built by initGamesApi, which runs from
 * the Application; until it has run, no ad events are sent.
 */
package cn.dalvotor.commonsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvotor.commonsdk.api.ActivityCycle;
import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.api.IApplication;
import cn.dalvotor.commonsdk.api.IPermission;
import cn.dalvotor.commonsdk.api.IRoleDataAnaly;
import cn.dalvotor.commonsdk.api.IWelcome;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.api.YYBRoleDataAnaly;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkClientConfigInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.AdvertOrderApi;
import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;
import cn.dalvotor.commonsdk.module.advert.impl.TouTiaoAdvertApi;
import cn.dalvotor.commonsdk.module.demo.ui.MySwitchEnvironmentDialog;
import cn.dalvotor.commonsdk.module.pay.cutpay.impl.DalvotorActivity;
import cn.dalvotor.commonsdk.module.splash.WelcomeAcitivity;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PermissionUtil;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;
import cn.dalvotor.commonsdk.util.SpUtils;
import cn.dalvotor.commonsdk.util.Utils;
import app.mainthread.MainThread;

import com.evvanor.framework.plugin.PluginApi;
import com.evvanor.framework.plugin.consts.RequestCode;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonExtendData;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;
import com.evvanor.framework.plugin.msg.model.BaseGameConfigInfo;
import com.evvanor.framework.plugin.utils.RefInvoke;
import com.evvanor.game.base.callback.ApiCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import qxyx.activation.ActivationManager;
import qxyx.advert.AdvertDispatcher;
import qxyx.advert2.BaiduAdvertReporter;
import qxyx.advert2.GdtAdvertReporter;
import qxyx.advert2.GismAdvert;
import qxyx.advert2.KuaishouAdvertReporter;
import qxyx.advert2.PayOrderTracker;
import qxyx.advert2.ReyunAdvert;
import qxyx.advert2.TalkingDataAdvert;
import qxyx.api.ApiFacade;
import qxyx.api.SdkCallbackImpl;
import qxyx.autotest.AutoTestBridge;
import app.channel.ChannelCache;
import app.config.GameConfig;
import app.dialog.NoticeAdDialog;
import app.dialog.PromoDialog;
import qxyx.filter.AdvertFilter;
import qxyx.heartbeat.HeartbeatManager;
import app.platform.PlatformInfoHolder;
import app.request.SdkRequest;
import qxyx.config.SdkVersion;
import qxyx.log.Logger2;
import util.ResourceHelper;
import util.ToastHelper;

/**
 * doApiServiceInit, bindApiService, request and sdkService are not declared in this class and are
 * inherited. The six interfaces are mostly met by forwarding to platformInterface when that object
 * implements the same interface.
 */
public class CommonSdkImpl extends ApiFacade implements CommonInterface, ActivityCycle, IRoleDataAnaly, IWelcome,
        IApplication, IPermission {
    /**
     * Set by either initPluginInAppcation overload. initNoPermission passes it to the plugin APK
     * init on a worker thread, so it has to be set before that call.
     */
    public static Context mApplicationCtx;   //Application Context
    /**
     * Stored by initGamesApi. It is static, so the last Application passed in is the one kept.
     */
    public static Application mApplication;

    /**
     * Built by initGamesApi through getAdvertChanleId and null until then. Every dispatch in this
     * class checks it for null first, so without it the ad events are skipped.
     */
    public AdvertDispatcher advertManager; //广告生命周期统计
    /**
     * Holds the notice dialog shown last, either the downtime dialog from initNoticeApi or the
     * init notice from handleInitNotice. The downtime button dismisses the dialog through this
     * field.
     */
    public Dialog noticeDialog;
    /**
     * Set true by submitExtendData and by sendExtendDataRoleCreate. When it is false, charge only
     * warns with a toast and carries on.
     */
    public boolean extendDataSent = false;
    /**
     * Cleared when a charge task starts on the executor and set when its order step ends. The 9000
     * ms timer in charge reads it to decide whether to send the -1 failure message.
     */
    public boolean chargeFinished = false;

    // 是否调用过初始化方法
    public boolean initialized = false;
    // A login asked for before init; it runs once init has finished.
    public boolean loginAfterInit = false;
    /**
     * Channel number, -1 until read. getCommonInterfaceImpl reads it on first load and login reads
     * it again each time. charge and chargeHandler branch on it: 32, 202 and 10202 change where
     * the order sign comes from, and 0 always pays through the channel.
     */
    public static int chanleId = -1;
    /**
     * Screen-dim wake lock. It is acquired in init, or in onResume when still null, and released
     * in DoRelease.
     */
    public PowerManager.WakeLock wakeLock;
    //参数
    public static String VersionName = "0.0";
    /**
     * Channel id cached from platformInterface in apiInit. reportCreateOrder hands it to
     * PayOrderTracker with each created order.
     */
    public static String chandID = "";
    /**
     * Kept from init so that initHandler message 0, and a login before init, can pass it to
     * apiInit.
     */
    public CommonSdkInitInfo initInfo;
    /**
     * Channel implementation, created once by reflection in getCommonInterfaceImpl, and null when
     * that class cannot be loaded. apiInit then fails init with -1. getChannelID, getUserId,
     * getVersionName, isNeedChargeSign and others call it directly, so they need a loaded channel.
     */
    public CommonInterface platformInterface;
    /**
     * Bound to the main looper. Codes: 0 runs apiInit, 1 marks the SDK initialized and starts
     * channel init, then, through 3, a login asked for before init. Code 1 is only sent by a
     * successful sdkInit, so initialized is set only on that path.
     */
    public Handler initHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                apiInit(mActivity, initInfo);
            }
            if (msg.what == 1) {
                initialized = true;
                // Channel init gets both the wrapped sdkCallBack and an SdkCallbackImpl built
                // around that callback, the channel and the ad manager.
                platformInterface.init(mActivity, initInfo, sdkCallBack, new SdkCallbackImpl(mActivity, sdkCallBack,
                        platformInterface, advertManager));
                if (loginAfterInit) {
                    loginAfterInit = false;
                    // The queued login runs 250 ms after the channel's init call, through message
                    // 3, so the channel has already been told to init.
                    initHandler.sendEmptyMessageDelayed(3, 250);
                }
            }
            if (msg.what == 3) {
                // Passes null login info, because the info given to the first login call is not
                // kept when that call is queued.
                login(mActivity, null);
            }
        }
    };
    /**
     * The wrapper built by wrapCallBack in init. All SDK results reach the game through it, and
     * apiInit and the sdkInit callbacks report failures on it directly.
     */
    public CommonSdkCallBack sdkCallBack;
    /**
     * Set only by handleInitNotice, from the init_notice isban value. Once it is "true", login
     * reruns initNoticeApi and stops, and a successful sdkInit stops before scheduling channel
     * init.
     */
    public static String banStatus = "";//是否封禁，true 封禁 false 非封禁
    /**
     * Static and overwritten by most entry points, so handlers and callbacks act on the activity
     * passed last. DoRelease finishes it and sets it to null.
     */
    public static Activity mActivity;
    /**
     * Kept so that showBanDialog shows at most one ban dialog at a time.
     */
    public AlertDialog banDialog = null;
    /**
     * Last role data stored by submitExtendData. fillRoleInfo copies its role and server fields
     * into each charge.
     */
    public CommonExtendData extendData;
    /**
     * Order id of the latest successfully parsed order. It is written on the charge executor
     * thread.
     */
    public String orderId;


    @Override
    public void controlFlow(Activity activity, boolean controlflow) {
        // Does nothing until a channel implementation has been loaded.
        if (platformInterface != null) {
            platformInterface.controlFlow(activity, controlflow);
        }
    }


    @Override
    public boolean getAdult(Activity activity) {
        // Records the activity even when there is no channel. In that case it reports not adult
        // (false).
        mActivity = activity;
        if (platformInterface != null) {
            return platformInterface.getAdult(activity);
        }
        return false;
    }

    @Override
    public String getChannelID() {
        // Forwards without a null check, so it can only be called once platformInterface is
        // loaded. getUserId and getVersionName below work the same way.
        return platformInterface.getChannelID();
    }

    @Override
    public String getUserId() {
        return platformInterface.getUserId();
    }

    @Override
    public String getVersionName() {
        return platformInterface.getVersionName();
    }

    @Override
    public boolean hasExitView() {
        // Answers false until message 1 has set initialized, even if the channel has an exit view.
        if (!initialized) {
            Log.d("commonsdk", "初始化失败，hasExitView return false");
            return false;
        }
        return platformInterface.hasExitView();
    }

    /**
     * Order: wake lock, wrapped callback, channel implementation, then service init → config
     * params → message 0 → apiInit. A failed config params request stops the chain and fails
     * init with -1.
     */
    @Override
    public void init(final Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack initCallBack, ImplCallback
            implCallback) {
        // mActivity is static. The handler and the callbacks below read it rather than the
        // activity parameter.
        mActivity = activity;
        this.initInfo = initInfo;
        // A login asked for before an earlier, failed init is not run after this one.
        loginAfterInit = false;
        // Each init call creates and acquires a new wake lock, and the field keeps only the newest
        // one.
        PowerManager powerManager = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE));
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                activity.getPackageName());
        wakeLock.acquire();
        // Wrapped before any request starts, because apiInit and the request callbacks report
        // through sdkCallBack.
        this.sdkCallBack = wrapCallBack(initCallBack);
        // Loads the channel class on first use. A repeated init reuses the cached instance.
        this.platformInterface = getCommonInterfaceImpl(activity);

        // A null here means initGamesApi has not set the dispatcher, or
        // AdvertDispatcher.getInstance gave null.
        if (advertManager == null) {
            Logger2.log("没有广告sdk");
        }
        // Init is not stopped here. apiInit fails it with -1 once the chain reaches message 0.
        if (this.platformInterface == null) {
            ToastHelper.showToast(activity, "找不到渠道融合文件");
        }


        // Once the API service is up, the game activity is handed to the plugin service by class
        // and method name, and then the config params request is sent.
        doApiServiceInit(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                RefInvoke.invokeStaticMethod("com.evvanor.plugin.app.base.module.framework.service.ApiPluginService",
                        "setGameActivity", Activity.class, activity);
                // Every field except gameType, isPlatfromApp and gameName comes from
                // CommonSdkClientConfigInfo for this activity. The object is the body of the
                // config params request.
                BaseGameConfigInfo gameConfigInfo = new BaseGameConfigInfo();
                gameConfigInfo.testEnvironment = CommonSdkClientConfigInfo.getInstance(activity).isTestEnvironment();
                gameConfigInfo.gameId = CommonSdkClientConfigInfo.getInstance(activity).getGameId();
                gameConfigInfo.appId = CommonSdkClientConfigInfo.getInstance(activity).getAppId();
                gameConfigInfo.channelId = CommonSdkClientConfigInfo.getInstance(activity).getChannelId();
                gameConfigInfo.appKey = CommonSdkClientConfigInfo.getInstance(activity).getAppKey();
                gameConfigInfo.gameType = GameConfig.getInstance().getPlatformType(activity);
                gameConfigInfo.isPlatfromApp = GameConfig.getInstance().isEnabled();
                // The game name comes from GameConfig for platform apps and from the
                // DALVOTOR_GAMENAME config value otherwise.
                if (gameConfigInfo.isPlatfromApp) {
                    gameConfigInfo.gameName = GameConfig.getInstance().getGameName(activity);
                } else {
                    gameConfigInfo.gameName = PhoneInfoUtil.getMetaData(activity, "DALVOTOR_GAMENAME");
                }
                ApiClient.getInstance(activity).sdkConfigParams(gameConfigInfo, new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // sendEmptyMessage only queues message 0, so if this callback already runs
                        // on the main looper, AutoTestBridge and the SDK_INIT ad event happen
                        // before apiInit.
                        initHandler.sendEmptyMessage(0);
                        AutoTestBridge.setActivity(activity);
                        if (advertManager != null) {
                            advertManager.dispatch(activity, AdvertStatusEnum.SDK_INIT, null);
                        }
                    }

                    @Override
                    public void onFailure(String s, int code) {
                        sdkCallBack.initOnFinish("初始化失败", -1);
                    }
                });
            }

            @Override
            public void onFailure(String s, int code) {
            }
        });
    }


    @Override
    public void initNoPermission(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack initCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化插件apk
                PluginApi.getInstance().pluginApkInit(mApplicationCtx);
                CommonSdkImpl.this.bindApiService(activity);
            }
        }).start();
        platformInterface.initNoPermission(activity, initInfo, initCallBack);
    }

    /**
     * Returns a pass-through callback: every method forwards unchanged except loginOnFinish, which
     * first reports ad events, tells the platform holder and checks activation.
     */
    public final CommonSdkCallBack wrapCallBack(final CommonSdkCallBack callBack) {
        CommonSdkCallBack sdkCallBack = new CommonSdkCallBack() {
            @Override
            public void ReloginOnFinish(String msg, int state) {
                callBack.ReloginOnFinish(msg, state);
            }

            @Override
            public void chargeOnFinish(String msg, int state) {
                callBack.chargeOnFinish(msg, state);
            }

            @Override
            public void exitViewOnFinish(String msg, int state) {
                callBack.exitViewOnFinish(msg, state);
            }

            @Override
            public void getAdultOnFinish(String msg, int isAdult) {
                callBack.getAdultOnFinish(msg, isAdult);
            }

            @Override
            public void initOnFinish(String msg, int state) {
                callBack.initOnFinish(msg, state);
            }

            @Override
            public void loginOnFinish(String jsonInfo, int state) {
                // State 0 is success. Any other value counts as failure for the platform holder
                // callback.
                if (state == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonInfo);
                        // A missing is_register defaults to "1", so a success without that key is
                        // reported as a registration as well as a login. A missing user_id sends
                        // the literal text user_id as the SDK_USER_ID value.
                        String result = jsonObject.optString("is_register", "1");
                        String userId = jsonObject.optString("user_id", "user_id");
                        // For a new user the events go out in this order: SDK_REGISTER, SDK_LOGIN,
                        // SDK_USER_ID.
                        if (result.equals("1") && advertManager != null) {
                            advertManager.dispatch(mActivity, AdvertStatusEnum.SDK_REGISTER, jsonObject);
                        }
                        if (advertManager != null) {
                            advertManager.dispatch(mActivity, AdvertStatusEnum.SDK_LOGIN, jsonObject);
                        }
                        if (advertManager != null) {
                            advertManager.dispatch(mActivity, AdvertStatusEnum.SDK_USER_ID, userId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The platform holder callback is only called when GameConfig reports a
                    // platform app, on success and on failure alike.
                    if (GameConfig.getInstance().isEnabled()) {
                        PlatformInfoHolder.getInstance().callback.onSuccess();
                    }
                } else {
                    if (GameConfig.getInstance().isEnabled()) {
                        PlatformInfoHolder.getInstance().callback.onFailed();
                    }
                }
                // Runs for both success and failure, and before the game hears the result.
                ActivationManager.getInstance(mActivity).checkActivation();
                callBack.loginOnFinish(jsonInfo, state);
            }

            @Override
            public void logoutOnFinish(String msg, int state) {
                callBack.logoutOnFinish(msg, state);
            }

            @Override
            public void realNameOnFinish(int isAdult) {
                callBack.realNameOnFinish(isAdult);
            }
        };
        return sdkCallBack;
    }

    /**
     * 加载插件资源: keeps the context that initNoPermission inits the plugin with.
     */
    public void initPluginInAppcation(Application application, Context context) {
        mApplicationCtx = context;
    }

    public void initPluginInAppcation(Context context) {
        mApplicationCtx = context;
    }

    @Override
    public void initGamesApi(Application application) {
        this.mApplication = application;
        ResourceHelper.init(application);
        Logger2.log("application initGamesApi Running Process is " + Utils.getProcessName(application));
        // For example, a service process named with a ':' suffix after the package name fails this
        // equality test. It returns here and never builds advertManager.
        if (!application.getPackageName().equals(Utils.getProcessName(application))) {
            Logger2.log("return initGamesApi");
            return;
        }
        // getCommonInterfaceImpl also loads and caches platformInterface, so in the main process
        // the channel exists from Application start on.
        if (getCommonInterfaceImpl(application) instanceof IApplication) {
            ((IApplication) getCommonInterfaceImpl(application)).initGamesApi(application);
        }
        // getAdvertChanleId already assigns the field itself, and its return value is stored here
        // again.
        advertManager = getAdvertChanleId(application);

        if (advertManager != null) {
            advertManager.dispatch(application, AdvertStatusEnum.APPLICATION_INIT, null);
        }
    }

    /**
     * Leaves the charge's role fields unchanged when no role data has been submitted yet.
     */
    public final void fillRoleInfo(CommonSdkChargeInfo info) {
        // 角色信息
        if (extendData != null) {
            info.setRoleName(extendData.getRoleName());
            info.setRoleId(extendData.getRoleId());
            info.setServerId(extendData.getServceId());
            info.setServerName(extendData.getServceName());
        }
    }

    @Override
    public void charge(final Activity act, CommonSdkChargeInfo info) {
        if (!initialized) {
            ToastHelper.showToast(act, "初始化失败，停止充值");
            Logger.d("客户端检测初始化失败");
            return;
        }
        mActivity = act;
        // The amount is in hundredths of the currency unit, so 100 is the one-unit minimum named
        // in the toast. For example, 99 is refused and 100 passes.
        if (info.getAmount() < 100) {
            ToastHelper.showToast(act, "最小充值金额为1元！~");
            return;
        }
        if (!extendDataSent) {
            ToastHelper.showToast(act, "角色登录、切换后请发送运营统计数据！~");
        }
        // Role fields come from the last submitExtendData. If none was sent, the info keeps the
        // role values the caller set.
        fillRoleInfo(info);
        MainThread.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                chargeFinished = false;
                // The timer fires once after 9000 ms. A slow order request can therefore show the
                // -1 toast and still send message 0 later, because chargeFinished is only set at
                // the end of the task.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!chargeFinished) {
                            chargeHandler.sendEmptyMessage(-1);
                        }
                    }
                }, 9000);
                Logger2.log(info.toString());
                // Without a logged-in user id the task returns early and chargeFinished stays
                // false. The only answer is then the -1 toast from the timer.
                String uid = CommonBackLoginInfo.getInstance().userId;
                if (TextUtils.isEmpty(uid)) {
                    info.setState(false);
                    info.setMsg("用户信息过期，请重新登录");
                    Logger2.log("用户信息过期，请重新登录");
                    return;
                } else {
                    info.setUid(uid);
                }

                // The failure state and message are set up front, so every exit without a good
                // order leaves info marked as failed.
                info.setState(false);
                info.setMsg("获取充值信息失败，请稍后再试");
                // 获取下单信息
                ResultInfo channelResult = null;
                String channelTag = "";
                ResultInfo resultInfo = null;
                // The channel may supply its own order. A null answer falls back to this class's
                // getOderId, which calls the order create API and waits for it.
                channelResult = platformInterface.getOderId(info, act);
                if (channelResult == null) {
                    channelTag = "普通获取订单信息";
                    resultInfo = getOderId(info, act);
                } else {
                    channelTag = "特殊渠道获取订单信息";
                    resultInfo = channelResult;
                }
                Logger2.log(channelTag);
                // Code -10000 ends the task with chargeFinished set and nothing sent to
                // chargeHandler, so neither message 0 nor the timeout toast follows.
                if (resultInfo != null && resultInfo.code == -10000) {
                    Logger2.log("特殊渠道取消自动下单，由渠道sdk边控制下融合单");
                    chargeFinished = true;
                    return;
                }
                // do charge
                if (resultInfo != null && resultInfo.code == 0) {
                    if (!TextUtils.isEmpty(resultInfo.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultInfo.data);
                            // set orderid
                            info.setOrderId(jsonObject.getString("order_id"));
                            // The same id is kept in the orderId field, where getOrderId reads it.
                            setOrderId(jsonObject.getString("order_id"));
                            Logger2.log("这里是订单" + getOrderId());
                            // order_sign, cut_pay and ext use optString, so a missing key becomes
                            // an empty string. A missing order_id throws and marks the order as
                            // failed.
                            info.setOrderSign(jsonObject.optString("order_sign"));
                            info.setCut_pay(jsonObject.optString("cut_pay"));
                            info.setExt(jsonObject.optString("ext"));
                            // For channel 32 the sign is replaced by sign from inside the ext
                            // JSON, and for 202 and 10202 by game_sign. An ext that is not valid
                            // JSON throws and fails the order.
                            if (chanleId == 32) {
                                String ext = jsonObject.optString("ext");
                                JSONObject json = new JSONObject(ext);
                                info.setOrderSign(json.optString("sign"));
                            }
                            if (chanleId == 202 ||
                                    chanleId == 10202) {
                                String ext = jsonObject.optString("ext");
                                JSONObject json = new JSONObject(ext);
                                info.setOrderSign(json.optString("game_sign"));
                            }
                            // Only a fully parsed order is marked as good and reported as
                            // SDK_CREATE_ORDER.
                            info.setState(true);
                            reportCreateOrder(act, info);
                        } catch (JSONException e) {
                            Logger.d("解析订单json失败");
                            info.setState(false);
                            e.printStackTrace();
                        }
                    } else {
                        // An empty data field keeps the failure state set above, and message 0
                        // still follows.
                        Logger.d("服务端返回的  data字段 为空");
                    }
                } else {
                    if (SdkVersion.debug) {
                        AutoTestBridge.sendAutoTestMessage("Gowan融合调起充值页面失败-code:" + resultInfo.code + "-msg:" + resultInfo
                                .msg);
                    }
                    Logger.d("服务端返回的订单信息为空或者code字段不为0");
                    // The server's message replaces the default failure text.
                    info.setState(false);
                    info.setMsg(resultInfo.msg);
                }
                // Message 0 is sent for every outcome that reaches this point, good or failed.
                // chargeHandler checks isState before paying.
                Message message = new Message();
                message.what = 0;
                message.obj = info;
                chargeHandler.sendMessage(message);
                chargeFinished = true;
            }
        });
    }

    public final void reportCreateOrder(Context context, CommonSdkChargeInfo info) {
        // All three steps need an ad manager, including the hand-off to the order tracker and the
        // order query.
        if (advertManager != null) {
            advertManager.dispatch(context, AdvertStatusEnum.SDK_CREATE_ORDER, info);
            PayOrderTracker.getInstance(context).setChargeInfo(info, chandID);
            AdvertOrderApi.queryOrder(context);
        }
    }



    /**
     * Receives charge results: what 0 carries a CommonSdkChargeInfo, and any other code, such as
     * the -1 from the timer, shows a failure toast. Paying goes through the channel, except on a
     * non-zero channel whose cut_pay is "true", which opens the web pay activity.
     */
    public Handler chargeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                CommonSdkChargeInfo info = (CommonSdkChargeInfo) msg.obj;
                // Failed orders stop here and no pay call is made.
                if (!info.isState()) {
                    Logger.d("订单状态为false");
                    return;
                }
                try {
                    // Callback info is the real app id, when there is one, joined to the order id
                    // with "||"; otherwise it is the bare order id. For example, app id A with
                    // order {123} gives A||{123}, because it is built before the braces are
                    // stripped.
                    info.setCallBackInfo(!TextUtils.isEmpty(PhoneInfoUtil.getRealAppid(mActivity)) ? PhoneInfoUtil.getRealAppid
                            (mActivity) + "||" + info.getOrderId() : info.getOrderId());
                    // The braces come off after the callback info is built, so only the order id
                    // passed on to pay loses them. Here {123} becomes 123.
                    info.setOrderId(info.getOrderId().replace("{", ""));
                    info.setOrderId(info.getOrderId().replace("}", ""));
                } catch (Exception e) {
                    Logger.d("还原orderid异常");
                    e.printStackTrace();
                }
                // In debug builds the order is created but no pay screen opens.
                if (SdkVersion.debug) {
                    Logger2.log("融合下单正常");
                    return;
                }
                // Channel 0 always pays through the channel and never takes the cut_pay path.
                if (chanleId == 0) {
                    platformInterface.charge(mActivity, info);
                } else {
                    //兼容切支付
                    if ("true".equals(info.getCut_pay())) {
                        // Cut pay applies only when cut_pay is exactly the string "true". Any
                        // other value, including the empty string from a missing key, uses the
                        // channel's normal pay.
                        Logger2.log("切支付");
                        // The pay url is a blocking request whose answer comes on the main
                        // looper, so it is fetched off this handler's (main) thread.
                        MainThread.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If building the URL or starting the activity throws, control
                                    // falls through to the channel's charge, so a failed web pay
                                    // still ends in channel pay.
                                    info.setChargeUrl(ApiClient.getInstance(mActivity).H5orderCreateUrl(info, null));
                                    Logger.d("切换gowan支付");
                                    Intent intent = new Intent(mActivity, DalvotorActivity.class);
                                    intent.putExtra("url", info.getChargeUrl());
                                    mActivity.startActivity(intent);
                                    return;
                                } catch (Exception e) {
                                    Logger2.logError("dalvotor_common", e);
                                    e.printStackTrace();
                                }
                                platformInterface.charge(mActivity, info);
                            }
                        });
                        return;
                    }
                    Logger.d("渠道正常支付");
                    platformInterface.charge(mActivity, info);
                }
            } else {
                ToastHelper.showToast(mActivity, "获取充值信息失败,请稍后重试");
            }
        }
    };

    /**
     * Acts only when the sdkInit data has a weiduan object. It then looks up the platform H5
     * activity class by name and calls its startH5GameStart with that object as a JSON string.
     * Without that class it returns after a log line.
     */
    public final void startH5Game(JSONObject jsonObject) {
        Class h5Class = null;
        if (jsonObject.has("weiduan")) {
            JSONObject jsonWD = jsonObject.optJSONObject("weiduan");
            try {
                // Only logs whether this class exists. The result does not change what follows.
                Class.forName("com.dalvotor.gameclient.MainActivity");
            } catch (Exception e) {
                Logger2.log("非微端项目");
            }
            try {
                h5Class = Class.forName("com.evvanor.game.platform.GameH5Activity");
            } catch (Exception e) {
                Logger2.log("非平台项目");
            }
            if (h5Class == null) {
                return;
            }
            try {
                Method startH5GameStart = h5Class.getMethod("startH5GameStart", String.class);
                // A new instance is created through the no-argument constructor, not started as an
                // activity. Any reflection failure is logged.
                Object h5Object = h5Class.newInstance();
                startH5GameStart.invoke(h5Object, jsonWD.toString());
            } catch (Exception e) {
                Logger2.log("非平台项目");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loginOut(Activity act) {
        mActivity = act;
        Logger2.log("退出登錄");
        // Clears the cached channel id before the channel logs out, as reLogin does too.
        ChannelCache.clearChannelId(act);
        if (platformInterface != null) {
            platformInterface.loginOut(act);
        }
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // This and the other lifecycle methods forward only when the channel implements
        // ActivityCycle (IPermission for permissions). Otherwise the channel is not told.
        if (platformInterface instanceof ActivityCycle) {
            ActivityCycle imp = (ActivityCycle) platformInterface;
            imp.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logged. The channel does not receive configuration changes.
        Logger2.logInfo("dalvotor_common", "onConfigurationChanged");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (platformInterface instanceof ActivityCycle) {
            ActivityCycle imp = (ActivityCycle) platformInterface;
            imp.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Ads hear ON_PAUSE before the channel does.
        if (advertManager != null) {
            advertManager.dispatch(activity, AdvertStatusEnum.ON_PAUSE, null);
        }
        if (platformInterface instanceof ActivityCycle) {
            ActivityCycle imp = (ActivityCycle) platformInterface;
            imp.onPause(activity);
            Log.i("commonsdk", "sdk.onPause");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (platformInterface instanceof IPermission) {
            IPermission imp = (IPermission) platformInterface;
            imp.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (advertManager != null) {
            // Uses the static mActivity for the ad event, since no activity is passed in.
            advertManager.dispatch(mActivity, AdvertStatusEnum.ON_REQUEST_PERMISSIONS, null);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (platformInterface instanceof ActivityCycle) {
            ActivityCycle imp = (ActivityCycle) platformInterface;
            imp.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (advertManager != null) {
            // The ad event and the order check come before the channel's onResume.
            advertManager.dispatch(activity, AdvertStatusEnum.ON_RESUME, null);
            // Stops order polling on resume and queries the saved order once. This and the ad
            // dispatch run only when an ad manager exists.
            PayOrderTracker.getInstance(activity).cancelPollingAndQuery();
        }
        if (platformInterface instanceof ActivityCycle) {
            ActivityCycle imp = (ActivityCycle) platformInterface;
            imp.onResume(activity);
            Log.i("commonsdk", "sdk.onResume");
        }
        // DoRelease releases the wake lock but leaves the field set, so a new one is only made
        // when init never ran.
        if (wakeLock == null) {
            PowerManager powerManager = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE));
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    activity.getPackageName());
            wakeLock.acquire();
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (platformInterface instanceof ActivityCycle) {
            ActivityCycle imp = (ActivityCycle) platformInterface;
            imp.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (platformInterface instanceof ActivityCycle) {
            ActivityCycle imp = (ActivityCycle) platformInterface;
            imp.onStop(activity);
        }
    }

    @Override
    public void DoRelease(Activity activity) {
        // The "appGame" platform type skips teardown completely. Otherwise the order is:
        // initialized false, heartbeat stop, channel release, ON_DESTROY, service release, wake
        // lock release, activity finish. A non-platform app then kills its own process.
        if (GameConfig.getInstance().getPlatformType(activity).equals("appGame")) {
            return;
        }
        // Cleared first, so calls that arrive during teardown see the SDK as not initialized.
        initialized = false;
        HeartbeatManager.stop();
        platformInterface.DoRelease(activity);
        if (advertManager != null) {
            advertManager.dispatch(activity, AdvertStatusEnum.ON_DESTROY, null);
        }
        sdkService.release(activity);
        wakeLock.release();
        mActivity.finish();
        mActivity = null;
        // 非平台应用时直接结束进程
        if (!GameConfig.getInstance().isEnabled()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    @Override
    public void reLogin(Activity act, CommonSdkLoginInfo loginInfo) {
        mActivity = act;
        ChannelCache.clearChannelId(act);
        if (platformInterface != null) {
            platformInterface.reLogin(act, loginInfo);
        }
    }


    @Override
    public void login(Activity act, CommonSdkLoginInfo loginInfo) {
        // A ban stops login but reruns initNoticeApi, which shows the notices again.
        if (!TextUtils.isEmpty(banStatus) && banStatus.equals("true")) {
            initNoticeApi();
            Logger2.logDebug("dalvotor_common", "isban is true stop login");
            return;
        }
        mActivity = act;
        // Read again on each login, so charge sees the channel number in use now.
        chanleId = PhoneInfoUtil.getplatformChanleId(mActivity);
        //如果没初始化，则进行初始化
        if (!initialized) {
            // Set before apiInit, so the message 1 that a successful sdkInit sends will pick it up
            // and run the login through message 3.
            loginAfterInit = true;
            // Calls apiInit directly rather than init, so the service init and config params steps
            // are not repeated. It passes whatever initInfo the last init stored.
            apiInit(mActivity, initInfo);
        } else {
            if (platformInterface != null) {
                platformInterface.login(act, loginInfo);
            }
        }
    }

    public void apiInit(Activity activity, CommonSdkInitInfo initInfo) {
        // Reached from message 0 and from a login before init. It caches the channel id and
        // version, starts the notice and sdkInit requests, and checks activation only when
        // READ_PHONE_STATE is already granted.
        if (platformInterface == null) {
            sdkCallBack.initOnFinish("初始化失败", -1);
            ToastHelper.showToast(activity, "平台id参数错误，请检查配置清单");
            return;
        }
        chandID = platformInterface.getChannelID();
        VersionName = platformInterface.getVersionName();
        // Channel init depends on this call, because its sdkInit request is what sends message 1.
        initNoticeApi();
        if (PermissionUtil.checkPermission(activity, Manifest.permission.READ_PHONE_STATE))
            ActivationManager.getInstance(activity).checkActivation();
    }

    /**
     * Sends two requests that do not wait for each other. downTime may show a maintenance notice
     * whose button exits the app. sdkInit reads notices, H5 game data and the heartbeat flag, then
     * schedules channel init.
     */
    public void initNoticeApi() {
        // 尝试去做一些网络请求事情
        ApiClient.getInstance(mActivity).downTime(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                Log.d("qxyx", "downTime=" + o.toString());
                String data = ((CommonResultInfo) o).data;
                Logger2.log("downTime=" + data);
                // Downtime applies only when data parses, has all three keys, and the current time
                // falls inside start_time to end_time as Utils.isInTimeRange decides. A missing
                // key throws and is logged.
                boolean isDownTime = false;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String start_time = jsonObject.getString("start_time");
                        String end_time = jsonObject.getString("end_time");
                        if (Utils.isInTimeRange(start_time, end_time)) {
                            String content = jsonObject.getString("content");
                            isDownTime = true;
                            Logger2.log("服务器维护中 content=" + content);
                            // The dialog needs a live activity. Without one, the game is still
                            // told of maintenance below.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                noticeDialog = PromoDialog.create(mActivity, null, "公告", content, "center", new
                                        View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The only button ends the app: the dialog is
                                                // dismissed, the activity finished, and then
                                                // System.exit(0) runs.
                                                noticeDialog.dismiss();
                                                mActivity.finish();
                                                System.exit(0);
                                            }
                                        }, null

                                );
                                noticeDialog.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.d("commonsdk", "宕机公告出现异常");
                    }
                } else {
                    Logger.d("commonsdk", "宕机公告出现异常");
                }

                // Maintenance reaches the game as an init failure with code -1.
                if (isDownTime) {
                    sdkCallBack.initOnFinish("服务器维护", -1);
                    Looper.loop();
                }
            }

            @Override
            public void onFailure(String e, int eCode) {
                Logger.d("commonsdk", "宕机公告出现异常");
            }
        });

        // Its success path is the only place message 1 is sent, so channel init and initialized
        // depend on this reply.
        ApiClient.getInstance(mActivity).sdkInit(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // Only a CommonResultInfo reply is processed.
                if (o instanceof CommonResultInfo) {
                    CommonResultInfo resultInfo = (CommonResultInfo) o;
                    // A non-zero code fails init here. Message 1 is never sent, and initialized
                    // stays false.
                    if (resultInfo.code != 0) {
                        sdkCallBack.initOnFinish("初始化失败", -1);
                        return;
                    }
                    // Empty data skips notices, the H5 start and the heartbeat flag, but still
                    // goes on to channel init.
                    if (!TextUtils.isEmpty(resultInfo.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultInfo.data.trim());
                            // Notices, the H5 start and the heartbeat flag are only handled while
                            // the activity is alive. Otherwise the heartbeat flag keeps its
                            // earlier value.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                // init 公告
                                handleInitNotice(jsonObject);
                                startH5Game(jsonObject);
                                //save heartBeat
                                int open_heartbeat = jsonObject.optInt("open_heartbeat", 0);
                                // An open_heartbeat of 1 turns the heartbeat on. An absent key or
                                // any other value, for example 0 or 2, turns it off.
                                if (open_heartbeat == 1) {
                                    HeartbeatManager.running = true;
                                } else {
                                    HeartbeatManager.running = false;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.d("gowan公告内容格式异常");
                        }
                    }
                    // handleInitNotice above may have just set banStatus to "true". In that case
                    // channel init is never scheduled and initialized stays false.
                    if ("true".equals(banStatus)) {
                        Logger2.logInfo("dalvotor_common", "isban is true,不再继续");
                        return;
                    }
                    // Channel init is delayed 1000 ms and skipped once initialized or already
                    // on its way, so a repeated sdkInit does not init the channel twice.
                    if (!initialized && !initHandler.hasMessages(1)) {
                        initHandler.sendEmptyMessageDelayed(1, 1000);
                    }

                }
            }

            @Override
            public void onFailure(String s, int i) {
                sdkCallBack.initOnFinish("初始化失败", -1);
            }
        });
    }

    public final void handleInitNotice(JSONObject jsonObject) {
        // Reads init_notice and sets banStatus from its isban value, then posts the dialog to the
        // main looper. Every key listed must be present: getString throws on a missing one, and
        // the whole notice is skipped with only a log line.
        try {
            if (jsonObject.has("init_notice")) {
                JSONObject jsonNotice = jsonObject.getJSONObject("init_notice");
                if (jsonNotice == null) {
                    Logger2.logInfo("dalvotor_common", "非公告 jsonNotice is null");
                    return;
                }
                final String title = jsonNotice.getString("title");
                final String content = jsonNotice.getString("content");
                final String url_type = jsonNotice.getString("url_type");
                final String url = jsonNotice.getString("url");
                final String image_land = jsonNotice.getString("image_land");
                final String image = jsonNotice.getString("image");
                final String id = jsonNotice.getString("id");
                final String align = jsonNotice.getString("align");
                // Read after all the other keys, so a notice missing any key leaves banStatus as
                // it was.
                banStatus = jsonNotice.getString("isban");
                // Only the exact text "true" counts as a ban. Any other isban value shows the
                // normal notice.
                if (banStatus.equals("true")) {
                    initHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showBanDialog(mActivity, title, content);
                        }
                    });
                } else {
                    initHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without an image the text notice is built. With one, the image ad
                            // notice uses image in portrait and image_land otherwise.
                            if (TextUtils.isEmpty(image)) {
                                Logger2.log("newNoticeDialog");
                                noticeDialog = PromoDialog.create(mActivity, url, title, content, align, null, url_type);
                            } else {
                                Logger2.log("newNoticeAdDialog");
                                if (mActivity.getResources().getConfiguration().orientation == Configuration
                                        .ORIENTATION_PORTRAIT) {
                                    noticeDialog = NoticeAdDialog.show(mActivity, image, url, title, url_type);
                                } else {
                                    noticeDialog = NoticeAdDialog.show(mActivity, image_land, url, title, url_type);
                                }
                            }
                            noticeDialog.show();
                        }
                    });
                }
            } else {
                Logger2.logDebug("dalvotor_common", "没有公告内容");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.logInfo("dalvotor_common", "公告内容解析异常");
        }
    }

    public final void showBanDialog(final Activity activity, String title, String content) {
        // Builds an alert dialog around the plugin's ban layout. The confirm area only dismisses
        // it, and login stays blocked through banStatus.
        if (banDialog != null && banDialog.isShowing()) {
            Logger2.logError("dalvotor_common", "有dialog展示..");
            return;
        }
        AlertDialog.Builder builder;
        // Uses the Material light alert theme from API 21 (Lollipop) on, and holo light before
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        }
        // The layout is inflated with the plugin context, so its resource ids are looked up
        // through ResourceHelper.
        View view = View.inflate(PluginApi.getInstance().getContext(), ResourceHelper.getResourceId(
                "dalvotor_commonsdk_ban_dialog", "layout"), null);
        TextView titleView = (TextView) view.findViewById(ResourceHelper.getResourceId("tv_title", "id"));
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(title);
        TextView contentView = (TextView) view.findViewById(ResourceHelper.getResourceId("tv_msg", "id"));
        // The content is indented by two tab characters.
        contentView.setText("\t\t" + content);
        TextView confirmView = (TextView) view.findViewById(ResourceHelper.getResourceId("confi", "id"));
        confirmView.getPaint().setFakeBoldText(true);
        confirmView.setText("确定");
        RelativeLayout rl_confirm = (RelativeLayout) view.findViewById(ResourceHelper.getResourceId("rl_confrim", "id"));

        // The confirm listener is attached after show, to the view already inside the dialog.
        banDialog = builder.setView(view).create();
        banDialog.show();

        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    banDialog.dismiss();
                } catch (Exception e) {
                    Logger2.logError("dalvotor_common", e);
                }
            }
        });
    }

    @Override
    public ResultInfo getOderId(CommonSdkChargeInfo info, Activity act) {
        // Sends issign 1 when the channel asks for a charge sign, and a null extra object
        // otherwise. It returns the order create result directly, so the calling thread waits for
        // that request.
        JSONObject object = new JSONObject();
        try {
            if (isNeedChargeSign()) {
                object.put("issign", 1);
            } else {
                object = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiClient.getInstance(act).orderCreate(info, object);
    }

    public String getOrderId() {
        return orderId;
    }


    public void clearActivate(Activity mActivity) {
        // Writes "false" for the activate key, then calls SpUtils.CleanFile.
        SpUtils.setStringValue(mActivity, "activate", "false");
        SpUtils.CleanFile();
    }

    public AdvertDispatcher getAdvertChanleId(Context context) {
        // 广告sdk管理
        advertManager = AdvertDispatcher.getInstance(context);
        if (advertManager == null) {
            return null;
        }
        if (AdvertFilter.hasChannel(context, "toutiao")) {//头条
            advertManager.addListener(TouTiaoAdvertApi.getInstance());
        }
        if (AdvertFilter.hasChannel(context, "talkingdata")) {//talkingdata
            advertManager.addListener(TalkingDataAdvert.getInstance());
        }
        if (AdvertFilter.hasChannel(context, "reyun")) {//热云
            advertManager.addListener(ReyunAdvert.getInstance());
        }
        if (AdvertFilter.hasChannel(context, "gdt")) {//广点通
            advertManager.addListener(GdtAdvertReporter.getInstance());
        }
        if (AdvertFilter.hasChannel(context, "baidu")) {//百度
            advertManager.addListener(BaiduAdvertReporter.getInstance());
        }
        if (AdvertFilter.hasChannel(context, "kuaishou")) {//快手
            advertManager.addListener(KuaishouAdvertReporter.getInstance());
        }
        // The uc channel name registers GismAdvert.
        if (AdvertFilter.hasChannel(context, "uc")) {
            advertManager.addListener(GismAdvert.getInstance());
        }
        return advertManager;
    }

    public Object getAdvertInstance(String clsName) {
        // Calls the static no-argument getInstance of a class named at run time. A missing class
        // is logged as not needed; for that and the other three reflection errors caught, null is
        // returned.
        Class<?> clz;
        Object o = null;
        try {
            clz = Class.forName(clsName);
            Method getInstance = clz.getDeclaredMethod("getInstance");
            o = getInstance.invoke(null);
        } catch (ClassNotFoundException e) {
            Logger2.log("不需要的广告：" + clsName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Deprecated
    public void startAdvert(Activity mActivity) {
    }

    public CommonInterface getCommonInterfaceImpl(Context context) {
        // Loads the channel class by its fixed name once and caches it in platformInterface. A
        // load or construct error is printed and null is returned, so a later call tries again.
        // chanleId is only read on that first load.
        Class<?> clz = null;
        try {
            if (platformInterface == null) {
                chanleId = getPlatformChanleId(context);
                clz = Class.forName("com.dalvotor.commonsdk_platformsdk.present.platformApi");
                platformInterface = (CommonInterface) clz.newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return platformInterface;
    }

    public int getPlatformChanleId(Context context) {
        return PhoneInfoUtil.getplatformChanleId(context);
    }

    @Override
    public void initWelcomeActivity(final Activity activity, final DALVOTORCallback callback) {
        // For channel 13, a welcome activity relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT is
        // finished at once and the callback is never called. Otherwise the channel's welcome step
        // runs, and the callback fires when the 1500 ms logo fade ends, or at once when there is
        // no logo and a channel was found.
        if (getPlatformChanleId(activity) == 13) {
            Logger2.log("WelcomeAcitivity oncreate to uc");
            // A bitwise test, so any set of intent flags that includes this bit takes this path,
            // whatever other flags are set.
            if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                Logger2.log("WelcomeAcitivity uc onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                activity.finish();
                return;
            }
        }
        // The welcome screen can come before init and initGamesApi, so the channel is loaded here
        // if it is still missing.
        if (platformInterface == null) {
            platformInterface = getCommonInterfaceImpl(activity);
            Logger2.logDebug("dalvotor_common", "initWelcomeActivity ..");
        }
        if (platformInterface instanceof IWelcome) {
            IWelcome imp = (IWelcome) platformInterface;
            imp.initWelcomeActivity(activity, callback);
        }
        boolean hasLogo = PhoneInfoUtil.getHasLogo(activity);
        Logger2.log("hasLogo: "+hasLogo);
        // With a logo the activity has to be a WelcomeAcitivity, because it is cast to show the
        // fade.
        if (hasLogo) {

            // Fades from 30% to full opacity over 1500 ms. onSuccess fires when the fade ends.
            Animation animation = new AlphaAnimation(0.3f, 1f);
            animation.setDuration(1500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    callback.onSuccess(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ((WelcomeAcitivity) activity).showWelcomeLayout(animation);
        } else {// 判断渠道实现类是否为空，否则一直加载
            if (platformInterface != null) {
                callback.onSuccess(null);
            }
        }
    }

    @Override
    public boolean isNeedChargeSign() {
        return platformInterface.isNeedChargeSign();
    }

    @Override
    public void submitExtendData(Activity act, CommonSdkExtendData data) {
        // Marks role data as sent before the user id check, so even an early return stops charge's
        // warning.
        extendDataSent = true;
        // An empty channel user id returns before extendData, the heartbeat and the role login are
        // touched.
        if (TextUtils.isEmpty(platformInterface.getUserId())) {
            return;
        }
        Logger.d("data=" + data);
        extendData = data;
        String serverId = data.getServceId();
        // An empty server id falls back to the DALVOTOR_GAMENAME config value for the heartbeat.
        if (TextUtils.isEmpty(serverId)) {
            serverId = PhoneInfoUtil.getMetaData(act, "DALVOTOR_GAMENAME");
        }
        // serverId is set before start, so the heartbeat uses this role's server.
        HeartbeatManager.serverId = serverId;
        HeartbeatManager.start(act);
        // The role login goes to the server on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare gives this thread a looper for code in roleLogin. loop() runs what
                // roleLogin posted there, then the thread ends.
                Looper.prepare();
                ApiClient.getInstance(act).roleLogin(data);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }).start();
        // The channel is told right away, without waiting for the role login thread.
        platformInterface.submitExtendData(mActivity, data);
        Logger2.log(data);
    }

    /**
     * A missing role creation time only shows a toast on the UI thread, and the data is still
     * sent. Ads and the channel hear roleCreate first, then the server role create runs, and a
     * code 0 reply is followed by a role login with the same data.
     */
    public void sendExtendDataRoleCreate(final Activity mainActivity, final CommonSdkExtendData data) {
        extendDataSent = true;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(data.getRoleCTime())) {
                    ToastHelper.showToast(mainActivity, "角色创建时间不能为空！");
                }
            }
        });
        roleCreate(mainActivity, data);
        ApiClient.getInstance(mainActivity).roleCreate(data, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof CommonResultInfo && ((CommonResultInfo) o).code == 0) {
                    ApiClient.getInstance(mainActivity).roleLogin(data);
                }
            }

            @Override
            public void onFailure(String s, int i) {

            }
        });
    }

    public void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData data) {
        // Ads and the channel are told first, then the server role level update is sent.
        roleLevelUpdate(activity, data);
        ApiClient.getInstance(activity).roleLevelUpdate(data);
    }

    @Override
    public void roleCreate(Activity activity, CommonSdkExtendData extendData) {
        // Sends GAME_CREATE_ROLE to ads, then forwards to the channel when it implements
        // IRoleDataAnaly. roleLevelUpdate below follows the same pattern with GAME_UPDATE_LEVEL.
        if (advertManager != null) {
            advertManager.dispatch(activity, AdvertStatusEnum.GAME_CREATE_ROLE, extendData);
        }
        if (platformInterface instanceof IRoleDataAnaly) {
            IRoleDataAnaly imp = (IRoleDataAnaly) platformInterface;
            imp.roleCreate(activity, extendData);
        }
    }

    @Override
    public void roleLevelUpdate(Activity activity, CommonSdkExtendData extendData) {
        if (advertManager != null) {
            advertManager.dispatch(activity, AdvertStatusEnum.GAME_UPDATE_LEVEL, extendData);
        }
        if (platformInterface instanceof IRoleDataAnaly) {
            IRoleDataAnaly imp = (IRoleDataAnaly) platformInterface;
            imp.roleLevelUpdate(activity, extendData);
        }
    }

    public void sysUserId(String userId) {

    }

    public void share(String bannerTyep, String title) {
        // Sharing only reaches channels that implement YYBRoleDataAnaly. Other channels do not
        // receive the call.
        if (platformInterface instanceof YYBRoleDataAnaly) {
            YYBRoleDataAnaly imp = (YYBRoleDataAnaly) platformInterface;
            imp.share(bannerTyep, title);
        }
    }

    @Override
    public boolean showExitView(Activity activity) {
        // Returns false when no channel is loaded. showPersonView below behaves the same way.
        mActivity = activity;
        if (platformInterface != null) {
            return platformInterface.showExitView(activity);
        }
        return false;
    }

    @Override
    public boolean showPersonView(Activity activity) {
        mActivity = activity;
        if (platformInterface != null) {
            return platformInterface.showPersonView(activity);
        }
        return false;
    }

    @Override
    public void setDebug(boolean isDebug) {
        if (platformInterface != null) {
            platformInterface.setDebug(isDebug);
        }
    }

    public boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission) {
        return PermissionUtil.shouldShowRequestPermissionRationaleCompat(activity, permission);
    }

    public void goToSetting(Activity activity) {
        PermissionUtil.goToSetting(activity);
    }

    /**
     * 切换环境
     */
    public void go2SwitchEnvironment(Activity activity) {
        // Shown through the activity's framework fragment manager under the tag switchEnvironment.
        MySwitchEnvironmentDialog dialog = new MySwitchEnvironmentDialog();
        dialog.setActivity(activity);
        dialog.show(activity.getFragmentManager(), "switchEnvironment");
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 实名认证
     */
    public void showRealNameActivity(Activity mActivity, CommonSdkRealNameCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mode", "2");

        // Sends the real-name UI request through the inherited request method, with a request
        // built only from the code. Only a JSONObject answer is passed to the callback.
        request(RequestCode.UI_APPLYREALNAME, new SdkRequest.Builder().setCode(RequestCode.UI_APPLYREALNAME).build(), new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof JSONObject) {
                    callback.OnRealNameResult(((JSONObject) o));
                }
            }

            @Override
            public void onFailure(String s, int i) {

            }
        });
    }
}
