/*
 * Acts as the single entry point a game uses for init, login, logout, payment, age check, role
 * reporting, the floating button and Activity lifecycle forwarding. Each call is handed to a
 * Platform* helper and to an optional channel IPlatformSdk supplied by AutoSdkPlugin. initSDK must
 * run first, on the main thread: it stores the setting and Activity, resolves the platform name
 * and channel, and hands the platform SDK to PlatformPay and PlatformAdult. It then either shows a
 * consent dialog or starts PlatformInit. Later calls check InitDataContainer's success flag first
 * and report failures through SDKCallBackListener with numeric codes (103, 211, 222, 243).
 */
package com.synotra.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.synotra.game.common.util.ApkCommentChannelHelper;
import com.synotra.game.common.util.UtilResources;
import com.synotra.game.sdk.autosdf.AutoSdkPlugin;
import com.synotra.game.sdk.bulletin.BulletinDialog;
import com.synotra.game.sdk.data.InitDataContainer;
import com.synotra.game.sdk.data.LoginDataContainer;
import com.synotra.game.sdk.data.bean.GameRoleInfo;
import com.synotra.game.sdk.platform.IPlatformSdk;
import com.synotra.game.sdk.platform.PayData;
import com.synotra.game.sdk.platform.PlatformAdult;
import com.synotra.game.sdk.platform.PlatformInit;
import com.synotra.game.sdk.platform.PlatformLogin;
import com.synotra.game.sdk.platform.PlatformLogout;
import com.synotra.game.sdk.platform.PlatformPay;
import com.synotra.game.sdk.task.liulian.UpdateGameRoleTask;
import com.synotra.game.sdk.util.CheckAlertWindowsPermission;
import com.synotra.game.sdk.util.SdkUrl;
import com.synotra.game.sdk.util.UserCookies;
import com.synotra.game.sdk.util.Utils;
import com.synotra.game.sdk.util.XPreferenceUtil;
import com.synotra.game.sdk.util.data.SdkData;
import com.synotra.game.sdk.widget.DcGameDailog;
import com.synotra.game.sdk.widget.SpannableStringUtil;
import com.synotra.game.sdk.widget.floating.FloatWindowPermission;
import com.synotra.game.sdk.widget.floating.FloatingViewWindow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Instances come only from defaultSDK, because the constructor is private.
 */
public class SdkManager {

    /**
     * Log tag used by every Log call in this class.
     */
    public static String SboRanSdkTag = "HeiHeiSdk";

    /**
     * Written to the log at the start of initSDK.
     */
    public static final String SDK_VERSION_NAME = "v8.2.5";
    public static final int SDK_VERSION_CODE = 9;

    /**
     * Stays null until initSDK accepts a setting; login and checkAge treat null as not
     * initialized, and handlerShowBoRanFloatingView returns early on it.
     */
    private SboRanSdkSetting mBoRanSdkSetting;

    /**
     * Holds the most recent Activity. It is overwritten by login, logOut, checkAge,
     * showFloatingButton and, once its first checks pass, pay; the OAID init, floating window and
     * platform callbacks read it.
     */
    private Activity mActivity;
    private SDKCallBackListener mOnInitListener;
    private SDKCallBackListener mOnLoginListener;
    private SDKCallBackListener mOnCheckAgeListener;

    /**
     * Listener from the latest logOut call, kept apart from mOnLogoutListener, which
     * setOnLogoutListener sets.
     */
    private SDKCallBackListener mLogoutListener;

    /**
     * Default platform name, kept when there is no platform SDK or it returns an empty name;
     * initChannel also uses it as the fallback channel.
     */
    private String mPlatformName = "yxchannelmain";
    /**
     * Static, so getChannel can return it without an instance; it is null until initSDK calls
     * initChannel.
     */
    private static String mChannel;
    /**
     * May stay null when no channel SDK is available, so every use below checks for null first.
     */
    private IPlatformSdk mPlatformSdk;

    /**
     * Singleton reference; onDestroy clears it, so the next defaultSDK call builds a new instance.
     */
    private static SdkManager sdkManager;

    /**
     * May be set before initSDK; initSDK then passes it to the platform SDK once that SDK is
     * resolved.
     */
    private SDKCallBackListener mOnLogoutListener;
    private SDKCallBackListener mOnPayListener;
    /**
     * Public static copy of the latest order, written by pay just before PlatformPay.platformPay
     * is called.
     */
    public static PayData payData;

    private static final long PAY_CLICK_INTERVAL_TIME = 3000L;//两次支付的操作的间隔时间,防多次支付
    /**
     * Starts at 0, so the first pay always passes the interval check, because the current time
     * minus 0 is far above 3000.
     */
    private long mLastPayClickTime;
    private FloatingViewWindow mFloatingViewWindow;
    /**
     * Records that the game asked for the floating button, so onResume can show it again after
     * onPause has hidden it.
     */
    private boolean isUserShowFloatingView = false;


    private SdkManager() {
    }

    /**
     * Creates the instance lazily and checks it again inside the class lock, so two threads racing
     * here share a single new instance.
     */
    public static SdkManager defaultSDK() {
        if (sdkManager == null) {
            synchronized (SdkManager.class) {
                if (sdkManager == null) {
                    sdkManager = new SdkManager();
                }
            }
        }
        return sdkManager;
    }



    /**
     * 初始化SDK
     *
     * @param activity      当前上下文，请使用Activity的上下文
     * @param setting       游戏配置
     * @param onInitListener 初始化回调
     * @throws SDKCallbackListenerNullException SDK回调监听为空异常
     * @see SboRanSdkSetting
     * @see SDKCallBackListener
     */
    public void initSDK(Activity activity, SboRanSdkSetting setting, SDKCallBackListener onInitListener) throws SDKCallbackListenerNullException {
        Log.i(SboRanSdkTag, "initSDK -> " + SDK_VERSION_NAME);
        // A null listener throws instead of returning an error, because there would be nothing to
        // report the error to.
        if (onInitListener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        // These failures report code 103 and return before any field is stored, so a retry starts
        // from the same state.
        if (activity == null) {
            onInitListener.callBack(103, "Context 上下文不存在");
            return;
        }
        if (setting == null) {
            onInitListener.callBack(103, "SboRanSdkSetting不能为空");
            return;
        }
        // Comparing the main Looper with the current one rejects calls from background threads,
        // because this path shows dialogs.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            onInitListener.callBack(103, "请在主线程执行初始化");
            return;
        }
        // Init is accepted when the Application class name contains QHApplication, or when
        // QHApplication.getApplication() already returns an instance; otherwise a RuntimeException
        // stops it.
        if (!activity.getApplication().getClass().getName().contains("QHApplication"))
        {
            if (QHApplication.getApplication() == null)
            {
                System.out.println("application = " + activity.getApplication().getClass().getName() + " " + QHApplication.getApplication());
                throw new RuntimeException("未继承QHApplication");
            }
        }
        // Fields are stored before the dialog or async init starts, because those later callbacks
        // read mBoRanSdkSetting, mActivity and mOnInitListener.
        mBoRanSdkSetting = setting;
        SdkUrl.DEBUG = setting.isDEBUG();
        mActivity = activity;
        mOnInitListener = onInitListener;

        // 尝试加载并初始化 OAID SDK
        try {
            // If this older OAID class loads, OAID is turned off. If it is missing,
            // ClassNotFoundException leads to the catch, which calls OaidHelper.init(Context) by
            // reflection, and OAID is turned off only if that call also fails.
            Class<?> aClass = activity.getClassLoader().loadClass("com.bun.miitmdid.core.JLibrary");
            String name = aClass.getName();
            if (name != null)
            {
                SdkData.oaid_support = false;//不使用OAID
                System.out.println("heihei oaid version <1.0.23");
            }
        } catch (Exception e) {
            try
            {
                Class<?> oaidHelper = activity.getClassLoader().loadClass("com.synotra.game.sdk.platform.oaid.OaidHelper");
                Method init = oaidHelper.getMethod("init", Context.class);
                // The receiver is null because init is invoked as a static method.
                init.invoke(null, mActivity);
                System.out.println("heihei oaid version >=1.0.23");
            }
            catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e1)
            {
                SdkData.oaid_support = false;
            }
        }


        Utils.getInstance().checkNet(mActivity);
        // Must run before showAgreementDialog, which looks up the style, layout and view ids by
        // name through UtilResources.
        UtilResources.initResourcesContext(mActivity);

        // onCreate may already have resolved the platform SDK, so it is only fetched again when
        // still null.
        if (mPlatformSdk == null) {
            mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        if (mPlatformSdk != null && !TextUtils.isEmpty(mPlatformSdk.getPlatformName(activity))) {
            Log.i(SboRanSdkTag, "platformName" + mPlatformSdk);
            mPlatformName = mPlatformSdk.getPlatformName(activity);
        }
        // Runs after mPlatformName is settled, because initChannel falls back to it when the APK
        // carries no channel.
        initChannel();
        Log.i(SboRanSdkTag, "platformName = " + mPlatformName + " _ channel = " + getChannel());

        // Passes on a logout listener that the game registered before initSDK.
        if (mPlatformSdk != null && mOnLogoutListener != null) {
            mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
        }
        // Both helpers receive the platform SDK even when it is null.
        PlatformPay.getInstance().setPlatformSdk(mPlatformSdk);
        PlatformAdult.getInstance(mActivity).setPlatformSdk(mPlatformSdk);


        // The consent flag is persisted. The first launch shows the agreement dialog; once it is
        // accepted, later launches go straight to platform init.
        isAgree = XPreferenceUtil.getPreference(activity, "isAgree", false);
        if (!isAgree) {
            showSureDialog(activity, onInitListener);
        } else {
            getPlatformInit(activity);
        }


    }

    //初始化其它SDK
    private void getPlatformInit(Activity activity) {
        // When PlatformInit reports completion, the platform SDK is notified with the current
        // mActivity and setting rather than the activity passed in.
        new PlatformInit(activity, mBoRanSdkSetting, mPlatformSdk).initPlatform(new PlatformInit.OnLiuLianInitCompleteListener() {

            @Override
            public void onLiuLianInitComplete() {
                if (mPlatformSdk != null) {
                    mPlatformSdk.onLiuLianInitComplete(mActivity, mBoRanSdkSetting);
                }
            }
        });
    }

    //动态权限
    private void getPermissions(Activity activity) {
        // Asks for phone state and storage write together. Full grant runs the same init as
        // getPlatformInit; partial grant or denial reports code 103.
        XXPermissions.with(activity)

                .permission(Manifest.permission.READ_PHONE_STATE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        // all is false when only some of the requested permissions were granted,
                        // and that also counts as a failed init.
                        if (all) {
                            new PlatformInit(activity, mBoRanSdkSetting, mPlatformSdk).initPlatform(new PlatformInit.OnLiuLianInitCompleteListener() {

                                @Override
                                public void onLiuLianInitComplete() {
                                    if (mPlatformSdk != null) {
                                        mPlatformSdk.onLiuLianInitComplete(mActivity, mBoRanSdkSetting);
                                    }
                                }
                            });
                        } else {
                            mOnInitListener.callBack(103, "初始化失败，请检查是否有读外部存储的权限");
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {


                        // never is true for a permanent denial. The system settings page is
                        // opened, but failure is still reported, so the game has to call initSDK
                        // again after the user grants the permissions.
                        if (never) {
                            Toast.makeText(mActivity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_LONG).show();
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(activity, permissions);
                            mOnInitListener.callBack(103, "初始化失败，请检查是否有读外部存储的权限");
                        } else {
                            mOnInitListener.callBack(103, "初始化失败，请检查是否有读外部存储的权限");
                        }
                    }
                });
    }

    private boolean isAgree;

    /**
     * The dialog is not cancelable, so only its agree or decline buttons close it.
     */
    private void showSureDialog(Activity activity, SDKCallBackListener onInitListener) {

        DcGameDailog mDcGameDailog = new DcGameDailog(activity, Gravity.BOTTOM);
        mDcGameDailog.setCancelable(false);
        mDcGameDailog.setDialogListener(new DcGameDailog.GameDialogListener() {

            @Override
            public void onclick() {

                Log.i("SdkManager", "初始化第三方sdk");
                // Consent is saved before the permission check, so even if permissions are then
                // refused, the dialog is not shown again on the next launch.
                XPreferenceUtil.savePreference(activity, "isAgree", true);
                // Below Android M, permissions are granted at install time, so this branch is
                // skipped and init starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int phState = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
                    int sdState = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (phState != PackageManager.PERMISSION_GRANTED || sdState != PackageManager.PERMISSION_GRANTED) {
                        getPermissions(activity);
                        return;
                    }
                }
                getPlatformInit(activity);
            }

            @Override
            public void onCancelclick() {

                // Declining stores false, finishes the Activity and kills the process, so the game
                // cannot continue without consent.
                XPreferenceUtil.savePreference(activity, "isAgree", false);
                activity.finish();
                Process.killProcess(Process.myPid());
            }
        });
        mDcGameDailog.show();

        //用户协议隐私政策
        SpannableStringUtil.setView(activity, mDcGameDailog, new SpannableStringUtil.SpannaListener() {
            @Override
            public void Useronclick() {
                showAgreementDialog(activity, "https://res.gamesdk.example/privacy/user_agree.html", "用户协议");
            }

            @Override
            public void Permissonclick() {
                showAgreementDialog(activity, "https://res.gamesdk.example/privacy/privacy.html", "隐私政策");
            }
        });
    }

    private void showAgreementDialog(Activity activity, String loadUrl, String msg) {
        // Dialog style, layout and view ids are resolved by name, which needs the
        // UtilResources.initResourcesContext call made in initSDK.
        final Dialog dialog = new Dialog(activity, UtilResources.getStyleId("FullScreenDialogStyle"));
        dialog.setContentView(UtilResources.getLayoutId("qhhy_agreement_dialog_v2"));
        WebView mWebView = dialog.findViewById(UtilResources.getId("mywebview"));
        Button cancel = dialog.findViewById(UtilResources.getId("cancel"));
        TextView tv_logo = dialog.findViewById(UtilResources.getId("tv_logo"));
        tv_logo.setText(msg);
        mWebView.loadUrl(loadUrl);
        // 链接在当前WebView内打开
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads the link in the same WebView and returns true, so navigation stays inside
                // the dialog instead of going to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // 开启页面JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 按屏幕宽度缩放页面
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.loadUrl(loadUrl);

        // Not cancelable, so the back key does nothing and only the cancel button dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        //设置宽高
        Window mWindow = dialog.getWindow();
        // Sizes the dialog window to fill the screen in both directions.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Login runs only when the setting exists, appid, appkey and channel each fail Utils.isEntity,
     * and init succeeded; otherwise it reports code 211.
     */
    public void login(Activity context, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        this.mActivity = context;
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        mOnLoginListener = listener;
        if (mBoRanSdkSetting != null && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid()) && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey()) && !Utils.getInstance().isEntity(getChannel()) && InitDataContainer.getInstance().isInitSuc()) {
            if (!Utils.getInstance().checkNet(context)) {
                mOnLoginListener.callBack(211, "网络不可用");
                return;
            }
            // A non-empty bulletin URL shows a bulletin first, and login starts only after the
            // user closes it.
            String bulletinContent = InitDataContainer.getInstance().getBulletinUrl();
            if (TextUtils.isEmpty(bulletinContent)) {
                //直接登录
                new PlatformLogin(context, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener).platformLogin();
            } else {
                //显示公告
                new BulletinDialog(mActivity, bulletinContent, new BulletinDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        //点击了【关闭】按钮后再登录
                        new PlatformLogin(context, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener).platformLogin();
                    }
                }).show();
            }
        } else {
            mOnLoginListener.callBack(211, "未初始化SDK！");
        }
    }

    /**
     * mActivity and mLogoutListener are assigned before the null check, so a null listener
     * overwrites them and then throws.
     */
    public void logOut(Activity context, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        mActivity = context;
        mLogoutListener = listener;
        if (listener == null) {
            throw new SDKCallbackListenerNullException("注销回调侦听器（listener）为空！");
        }
        new PlatformLogout(mActivity, mBoRanSdkSetting, mPlatformSdk, listener).platformLogout();
    }

    public void pay(Activity context, PayData data, SDKCallBackListener listener) throws SDKCallbackListenerNullException {

        long currentTimeMillis = System.currentTimeMillis();
        // The throttle runs before any other check, so a repeat call drops silently with no
        // callback. For example, calls at 10000 ms and 12000 ms differ by 2000, below 3000, so the
        // second is ignored; a call at 13500 ms passes.
        if ((currentTimeMillis - mLastPayClickTime) < PAY_CLICK_INTERVAL_TIME) {
            return;
        }
        // The time is updated even if a later check fails, so a rejected attempt still blocks the
        // next 3 seconds.
        mLastPayClickTime = currentTimeMillis;

        if (listener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        if (!InitDataContainer.getInstance().isInitSuc()) {
            listener.callBack(222, "SDK未初始化成功");
            return;
        }
        if (context == null) {
            listener.callBack(222, "Context 上下文不存在");
            return;
        }
        mActivity = context;
        if (!Utils.getInstance().checkNet(context)) {
            listener.callBack(222, "网络不可用");
            return;
        }
        if (!UserCookies.getInstance(mActivity).isLogin()) {
            listener.callBack(222, "玩家未登录");
            return;
        }
        // Listener and order are stored only after every check passes, so getOnPayListener returns
        // the listener of the last pay that actually started.
        mOnPayListener = listener;
        payData = data;
        PlatformPay.getInstance().platformPay(context);
    }

    public void checkAge(Activity context, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        mActivity = context;
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        mOnCheckAgeListener = listener;
        // Uses the same readiness gate as login, and the same code 211 for failures.
        if (mBoRanSdkSetting != null && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid()) && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey()) && !Utils.getInstance().isEntity(getChannel()) && InitDataContainer.getInstance().isInitSuc()) {
            if (!Utils.getInstance().checkNet(context)) {
                mOnCheckAgeListener.callBack(211, "网络不可用");
                return;
            }
            PlatformAdult.getInstance(mActivity).checkAge(mOnCheckAgeListener);
        } else {
            mOnCheckAgeListener.callBack(211, "未初始化SDK！");
        }
    }

    public void reportGameRole(Activity context, GameRoleInfo gameRoleInfo, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        // A null role also throws SDKCallbackListenerNullException, the same type used for a null
        // listener.
        if (gameRoleInfo == null) {
            throw new SDKCallbackListenerNullException("角色信息对象为空（gameRoleInfo）为空！");
        }
        if (!InitDataContainer.getInstance().isInitSuc()) {
            listener.callBack(103, "SDK未初始化成功");
            return;
        }
        try {
            //如果角色为0 ,那么就不上报
            if (gameRoleInfo.getServerId().equals("0") && gameRoleInfo.getRoleId().equals("0")) {
                return;
            }

        } catch (Exception ignored) {

        }

        System.out.println("gameRoleInfo = " + gameRoleInfo.toString());
        // The role goes to UpdateGameRoleTask with the listener, then to the platform SDK when
        // present, which gets no listener.
        UpdateGameRoleTask.getInstance(context).updateGameRole(listener, gameRoleInfo);
        if (null != mPlatformSdk) {
            mPlatformSdk.commitGameRole(context, gameRoleInfo);
        }
    }

    public void showFloatingButton(Activity context) {
        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(SboRanSdkTag, "游戏SDK未初始化成功，不执行 showFloatingButton");
            return;
        }
        mActivity = context;
        // The flag is set before the permission checks, so if the alert-window permission is
        // missing now, onResume tries again later.
        isUserShowFloatingView = true;

        // The floating-window permission check runs only when lockLoginChannelStatus is 1 or the
        // platform name is still the default; errors from it are swallowed.
        if (defaultSDK().getBoRanSdkSetting().getLockLoginChannelStatus() == 1 || defaultSDK().getPlatformName().equals("yxchannelmain")) {
            try {
                //权限检查
                FloatWindowPermission permission = FloatWindowPermission.getInstance();
                permission.checkFloatWindowPermission(mActivity);
            } catch (Exception ignored) {
            }
        }

        if (!new CheckAlertWindowsPermission().isGetAlertWindowsPermission(mActivity)) {
            return;
        }

        //显示播然平台的浮窗
        handlerShowBoRanFloatingView(true);

        //刷新悬浮因数据
        if (null != mFloatingViewWindow) {
            // Refreshes the items of an existing floating window; nothing happens when none has
            // been created yet.
            mFloatingViewWindow.refItemsData();
        }

        //加载并显示渠道浮窗
        if (null != mPlatformSdk && null != mBoRanSdkSetting) {
            // A floating status of 2 shows the channel's floating view. Status 1 is handled by
            // handlerShowBoRanFloatingView, so the setting picks one of the two.
            if (mBoRanSdkSetting.getLockFloatingCannelStatus() == 2) {
                mPlatformSdk.showFloatView(context);
            }
        }
    }

    public void hideFloatingButton() {
        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(SboRanSdkTag, "游戏SDK未初始化成功，不执行 hideFloatingButton");
            return;
        }
        //隐藏播然平台的浮窗
        handlerShowBoRanFloatingView(false);

        // Clearing the flag stops onResume from showing the button again.
        isUserShowFloatingView = false;

        //隐藏渠道浮窗
        if (null != mPlatformSdk && null != mBoRanSdkSetting) {
            if (mBoRanSdkSetting.getLockFloatingCannelStatus() == 2) {
                mPlatformSdk.closeFloatView(mActivity);
            }
        }

    }

    /**
     * Acts only when the floating status is 1. Showing needs a logged-in user and a non-null
     * floating item list; the window is created once and reused.
     */
    public void handlerShowBoRanFloatingView(boolean isShow) {
        if (null == mBoRanSdkSetting) {
            return;
        }
        if (mBoRanSdkSetting.getLockFloatingCannelStatus() != 1) {
            return;
        }
        if (isShow) {
            Log.i(SboRanSdkTag, "开始悬浮框调用");
            if (!UserCookies.getInstance(mActivity).isLogin() || LoginDataContainer.getInstance().getFloatingItemList() == null) {
                Log.i(SboRanSdkTag, "悬浮框调用异常:请先登录");
                return;
            }
            if (null == mFloatingViewWindow) {
                mFloatingViewWindow = new FloatingViewWindow(mActivity);
            }
            mFloatingViewWindow.showFloatingView();
        } else {
            if (null == mFloatingViewWindow) {
                Log.i(SboRanSdkTag, "悬浮框隐藏失败（当前没有显示）");
                return;
            }
            mFloatingViewWindow.hideFloatingView();
        }
    }

    public void onCreate(Activity context) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> " + " onCreate");

        // The lifecycle may start before initSDK, so the platform SDK is resolved here as well to
        // receive onCreate.
        if (mPlatformSdk == null) {
            mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onCreate(context, context.getIntent());
        }
    }

    public void onStart(Activity context) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> " + " onStart");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStart(context);
        }
    }

    public void onRestart(Activity context) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> onRestart");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onRestart(context);
        }
    }

    public void onPause(Activity context) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> " + " onPause");
        // Hides the floating view without clearing isUserShowFloatingView, so onResume shows it
        // again.
        handlerShowBoRanFloatingView(false);
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onPause(context);
        }
    }

    public void onResume(Activity context) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> onResume... isUserShowFloatingView = " + isUserShowFloatingView);
        if (isUserShowFloatingView) {
            // Goes through showFloatingButton, so init, permission and login checks are repeated
            // on every resume.
            showFloatingButton(context);
        }
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onResume(context);
        }
    }

    public void onStop(Activity context) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> " + " onStop");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStop(context);
        }
    }

    public void onDestroy(Activity context) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> " + " onDestroy");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onDestroy(context);
        }
        // Clears the stored Activity, listeners and platform SDK, and drops the singleton; the
        // static mChannel and payData are not cleared here.
        mActivity = null;
        mOnInitListener = null;
        mOnLoginListener = null;
        mOnLogoutListener = null;
        mOnPayListener = null;
        mPlatformSdk = null;
        sdkManager = null;
        mOnCheckAgeListener = null;
        UtilResources.destroy();
    }

    public void onNewIntent(Activity context, Intent intent) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> " + " onNewIntent");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onNewIntent(context, intent);
        }
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> " + " onActivityResult");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onActivityResult(context, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> " + " onRequestPermissionsResult");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
        for (int code : grantResults) {
        }

    }


    /**
     * 注销回调
     *
     * @param onLogoutListener 注销回调
     */
    public void setOnLogoutListener(SDKCallBackListener onLogoutListener) {
        Log.i(SboRanSdkTag, "SDK -> " + " setOnLogoutListener");
        // Can be called before or after initSDK. Before init, the listener is stored and forwarded
        // later; after init, it goes to the platform SDK immediately.
        this.mOnLogoutListener = onLogoutListener;
        if (null != mPlatformSdk) {
            mPlatformSdk.setOnLogoutListener(onLogoutListener);
        }
    }

    public boolean exitGame(Activity context, int keyCode, KeyEvent event, SDKCallBackListener listener) {
        Log.i(SboRanSdkTag, "SDK ->  exitGame keyCode = " + keyCode);
        //按返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) || (keyCode == 0 && null == event)) {
            if (mPlatformSdk != null) {
                return mPlatformSdk.exitGame(context, keyCode, event, listener);
            } else {
                if (null != listener) {
                    // Without a platform SDK, the listener gets code 243 with no message, and
                    // false is returned.
                    listener.callBack(243, null);
                }
            }
        }
        return false;
    }

    /**
     * 获取渠道
     *
     * @return the Channel
     */
    public static String getChannel() {
        return mChannel;
    }

    /**
     * 获取播然游戏参数设置对象
     *
     * @return the BoRanSdkSetting
     */
    public SboRanSdkSetting getBoRanSdkSetting() {
        return mBoRanSdkSetting;
    }

    /**
     * 获取初始化回调接口
     *
     * @return the OnInitListener
     */
    public SDKCallBackListener getOnInitListener() {
        return mOnInitListener;
    }

    /**
     * 获取登录回调接口
     *
     * @return the OnLoginListener
     */
    public SDKCallBackListener getOnLoginListener() {
        return mOnLoginListener;
    }

    /**
     * 获取支付回调接口
     *
     * @return the OnPayListener
     */
    public SDKCallBackListener getOnPayListener() {
        return mOnPayListener;
    }

    /**
     * 获取注销回调接口
     *
     * @return the OnLogoutListener
     */
    public SDKCallBackListener getOnLogoutListener() {
        return mOnLogoutListener;
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    private void initChannel() {
        // Prefers a channel read from the APK comment. When that is empty, the platform name is
        // used, so with no channel SDK the result is "yxchannelmain".
        String mTempChannel = ApkCommentChannelHelper.getChannel(mActivity);
        mChannel = TextUtils.isEmpty(mTempChannel) ? mPlatformName : mTempChannel;
    }

    public static final int REQUEST_READ_PHONE_STATE = 10000;

}
