/*
 * A facade the game calls, which forwards lifecycle events, login, payment, role data and utility
 * calls to an ISdkManager obtained from SdkProvider. The manager sits in a static field and is
 * loaded only by getSdkManager. attachBaseContext, initGamesApi, initCommonSdk,
 * initNoPermissionCommonSdk and the two-argument initPluginInAppcation reach getSdkManager; the
 * other forwarding methods read the field directly, so one of those must run first or the call
 * throws a NullPointerException. Some methods log their arguments before forwarding, and onCreate
 * and three role-data hooks forward nothing.
 */
package cn.dalvotor.commonsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.module.demo.ui.CommonDataShowDialog;
import cn.dalvotor.commonsdk.util.Logger;

import java.lang.reflect.Method;
import java.util.List;

import qxyx.config.SdkVersion;
import qxyx.log.Logger2;
import qxyx.sdk.SdkProvider;

public class CommonSdkManger {
    /**
     * Created on the first getInstance call.
     */
    public static CommonSdkManger instance;
    /**
     * Static, so every instance shares it; getSdkManager fills it once and this class never resets
     * it.
     */
    public static ISdkManager sdkManager;

    /**
     * Scans the running-process list for the given pid; returns null when the service, the list or
     * a matching entry is missing, e.g. for a pid that has already exited.
     */
    public static String getCurrentProcessNameByActivityManager(Context ctx, int pid) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }


    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized CommonSdkManger getInstance() {
        if (instance == null) {
            instance = new CommonSdkManger();
        }
        return instance;
    }

    /**
     * Same lookup as getCurrentProcessNameByActivityManager, except the service is not checked for
     * null; only a null list or no matching pid gives null.
     */
    public static String getProcessName(Context context, int pid) {
        // 获得ActivityManager服务的对象
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得正在运行的手机应用程序信息列表 ，这本质上是一个跨进程通信的方法，
        // 因为一个系统中运行着很多很多的应用程序，不是只有我们自己的程序，我们获得这些信息后可以在程序中进一步做过滤
        List<ActivityManager.RunningAppProcessInfo> run = mActivityManager.getRunningAppProcesses();
        if (run == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : run) {
            if (runningAppProcessInfo.pid == pid) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    /**
     * 销毁操作
     */
    @Deprecated
    public void DoRelease(Activity activity) {
        // Deprecated alias that only calls onDestroy.
        onDestroy(activity);
    }

    /**
     * SDK是否存在退出界面 true存在 false不存在
     */
    public boolean ShowExitView(Activity activity) {
        return sdkManager.showExitView(activity);
    }

    /**
     * 获得sdkManager实例
     */
    public final ISdkManager getSdkManager(Context context) {
        // Loads the manager once; later calls return the cached one whatever context is passed.
        if (sdkManager == null) {
            sdkManager = SdkProvider.getSdkManager(context);
        }
        return sdkManager;
    }

    /**
     * 初始化插件多dex
     */
    public void attachBaseContext(Context base) {
        // The plugin is initialised before MultiDex is looked up and again after install is
        // attempted, so with MultiDex present initPluginInAppcation runs twice.
        getInstance().getSdkManager(base).initPluginInAppcation(base);
        Class<?> cl = null;
        try {
            // Looking the class up by name means MultiDex need not be on the classpath; a failed
            // lookup leaves cl null.
            cl = Class.forName("android.support.multidex.MultiDex");
        } catch (Exception e) {

        }
        // Without MultiDex the method stops here, after the first initialisation only.
        if (cl == null) return;

        try {
            Method m = cl.getMethod("install", Context.class);
            m.invoke(null, base);
        } catch (Exception e) {
            // A failed install is only logged; the second initialisation below still runs.
            Logger.d("dont need multidex");
        }
        getInstance().getSdkManager(base).initPluginInAppcation(base);
    }

    /**
     * 手动清除浮点的方法
     */
    public void clearActivate(Activity activity) {
        sdkManager.clearActivate(activity);
    }

    /**
     * 控制浮点的显示和消失
     *
     * @param show         显示、隐藏
     */
    public void controlFlowView(Activity activity, boolean show) {
        sdkManager.controlFlowView(activity, show);
    }

    /**
     * 获取渠道号
     *
     * @param context 上下文
     */
    public String getChanleId(Context context) {
        return sdkManager.getKKKChanleId(context);
    }

    /**
     * 获取标准SDK版本号
     */
    public String getCommonSDKVersion() {
        // Read from a constant, so this works before the manager is loaded.
        return SdkVersion.version;
    }

    /**
     * 获取当前渠道商版本号
     */
    public String getCurrentCommonSdkVersionName() {
        return sdkManager.getCurrentCommonSdkVersionName();
    }

    public String getCurrentUserId(Activity activity) {
        return sdkManager.getCurrentUserId(activity);
    }

    /**
     * 获取当前SDK版本号
     */
    public String getCurrentVersionName() {
        return sdkManager.getCurrentVersionName();
    }

    /**
     * 获取全局订单id
     */
    public String getOrderId() {
        return sdkManager.getOrderId();
    }

    /**
     * 返回渠道方标识
     *
     * @param context 上下文
     */
    public int getPlatformChanleId(Context context) {
        return sdkManager.getPlatformChanleId(context);
    }

    /**
     * 获取渠道方名称
     */
    public String getPlatformChannelName() {
        return sdkManager.getPlatformChannelName();
    }

    /**
     * 获取用户实名认证后的年龄
     */
    public int getUserAge() {
        return sdkManager.getUserAge();
    }

    /**
     * 返回VIP等级数据
     */
    public void getVipGrade(DALVOTORCallback dalvotorCallback) {
        sdkManager.getVipGrade(dalvotorCallback);
    }

    /**
     * 切换环境
     */
    public void go2SwitchEnvironment(Activity activity) {
        sdkManager.go2SwitchEnvironment(activity);
    }

    /**
     * * 权限检测页面 , 是否需要权限页面
     */
    public void goToSetting(Activity activity) {
        sdkManager.goToSetting(activity);
    }

    /**
     * 请求权限需要从上下文进行请求 权限列表 回调函数
     */
    @Deprecated
    public void dalvotorApiApplyforPermission(Activity activity, String[] strings, CommonSdkPermissionCallBack commonSdkPermissionCallBack) {
        sdkManager.applyForPermission(activity, strings, commonSdkPermissionCallBack);
    }

    /**
     * true有退出界面  false没有退出界面
     */
    public boolean hasExitView(Context context) {
        return sdkManager.hasExitView(context);
    }

    /**
     * 全渠道初始化操作 上下文 SDK展示效果 回调
     *
     * @param info     SDK初始化信息
     */
    public void initCommonSdk(final Activity activity, final CommonSdkInitInfo info, final CommonSdkCallBack callBack) {
        // Activity.runOnUiThread runs the task at once when already on the UI thread, so there the
        // no-permission init finishes before the full init below; from another thread the two may
        // run in either order.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initNoPermissionCommonSdk(activity, info, callBack);
            }
        });
        getSdkManager(activity).initCommonSdk(activity, info, callBack);
    }

    /**
     * 初始化GamesAPI实际的类
     * 应用程序
     */
    public void initGamesApi(Application application) {
        // Goes through getInstance, but since sdkManager is static this loads the same manager as
        // calling getSdkManager here.
        getInstance().getSdkManager(application).initGamesApi(application);
    }

    /**
     * 不用权限 初始化
     */
    public void initNoPermissionCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
        getSdkManager(activity).initNoPermissionCommonSdk(activity, info, callBack);
    }

    /**
     * 加载插件资源
     */
    public void initPluginInAppcation(Application application, Context context) {
        getSdkManager(context).initPluginInAppcation(application, context);
    }

    /**
     * 通用 初始化插件资源
     */
    @Deprecated
    public void initPluginInAppcation(Context context) {
        // Deprecated route into attachBaseContext, with the same repeated initialisation.
        attachBaseContext(context);
    }

    /**
     * 退出登录账号
     */
    @Deprecated
    public void logOut(Activity activity) {
        sdkManager.logOut(activity);
    }

    /**
     * 回调函数需要在部分发布回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 横竖屏切换工作
     */
    public void onConfigurationChanged(Configuration newConfig) {
        sdkManager.onConfigurationChanged(newConfig);
    }

    /**
     * Empty; it neither loads nor calls the manager.
     */
    public void onCreate(Context applicationContext) {

    }

    /**
     * 销毁操作
     */
    public void onDestroy(Activity activity) {
        sdkManager.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        sdkManager.onNewIntent(intent);
    }

    /**
     * 权限审批结果，有权限申请时搞
     */
    public void onRequestPermissionsResult(int requstCode, String[] permissions, int[] grantResults) {
        sdkManager.onRequestPermissionsResult(requstCode, permissions, grantResults);
    }


    /**
     * 重启操作
     */
    public void onRestart(Activity activity) {
        sdkManager.onRestart(activity);
    }

    /**
     * 开始启动
     */
    public void onStart(Activity activity) {
        sdkManager.onStart(activity);
    }

    public void onStop(Activity activity) {
        sdkManager.onStop(activity);
    }

    public void onWindowFocusChanged() {
        sdkManager.onWindowFocusChanged();
    }

    /**
     * 打开GM页面
     */
    public void openGmPage(Context context, String packageName) {
        sdkManager.openGmPage(context, packageName);
    }

    public void openImmersive() {
        Logger.d("openImmersive");
    }

    public void postGiftCode(String giftCode) {
        sdkManager.postGiftCode(giftCode);
    }

    /**
     * 角色数据传递，游戏进入时调用
     */
    public void sendExtendData(Activity activity, CommonSdkExtendData commonSdkExtendData) {
        // toString runs before forwarding, so null data throws here and never reaches the manager;
        // the same holds for the other logging role-data methods and showChargeView.
        Logger2.log(commonSdkExtendData.toString());
        sdkManager.sendExtendData(activity, commonSdkExtendData);
    }

    /**
     * 角色创建详情调用，在创建完毕之后调用
     */
    public void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData commonSdkExtendData) {
        Logger2.log(commonSdkExtendData.toString());
        sdkManager.sendExtendDataRoleCreate(activity, commonSdkExtendData);
    }

    /**
     * Empty; honour data is not forwarded to the manager.
     */
    public void sendExtendDataRoleHonor(Activity activity, CommonSdkExtendData commonSdkExtendData) {
    }

    /**
     * 角色等级升级，升级时调用
     */
    public void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData commonSdkExtendData) {
        Logger2.log(commonSdkExtendData.toString());
        sdkManager.sendExtendDataRoleLevelUpdate(activity, commonSdkExtendData);
    }

    /**
     * Empty; message data is not forwarded.
     */
    public void sendExtendDataRoleMsg(Activity activity, CommonSdkExtendData commonSdkExtendData) {
    }

    /**
     * Empty; task data is not forwarded.
     */
    public void sendExtendDataRoleTask(Activity activity, CommonSdkExtendData commonSdkExtendData) {
    }

    /**
     * 分享
     */
    public void share(String sharetype, String shareImagePath) {
        Logger.d("share");
        sdkManager.share(sharetype, shareImagePath);
    }

    public boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission) {
        return sdkManager.shouldShowRequestPermissionRationaleCompat(activity, permission);

    }

    /**
     * 活动花费界面打开
     */
    public void showChargeView(Activity activity, CommonSdkChargeInfo commonSdkChargeInfo) {
        Logger2.log("commonSdkChargeInfo:" + commonSdkChargeInfo.toString());
        sdkManager.showChargeView(activity, commonSdkChargeInfo);
    }

    /**
     * 打开登录界面
     */
    public void showLoginView(Activity activity, CommonSdkLoginInfo commonSdkLoginInfo) {
        // Both version names are read from the manager before the login view opens, so the manager
        // must already be loaded here too.
        Log.i("commonsdk", "当前融合版本" + sdkManager.getCurrentCommonSdkVersionName());
        Log.i("commonsdk", "当前sdk版本" + sdkManager.getCurrentVersionName());
        sdkManager.showLoginView(activity, commonSdkLoginInfo);
    }

    /**
     * 切换账号切换前展示方法调用方法
     */
    public void showReLoginBefore(Activity activity) {
        sdkManager.showReLoginBefore(activity);
    }

    /**
     * 根据界面重新登陆界面
     */
    public void showReLogionView(Activity activity, CommonSdkLoginInfo commonSdkLoginInfo) {
        Logger.d("---切换账号登陆---");
        sdkManager.showReLogionView(activity, commonSdkLoginInfo);
    }

    //打开实名认证界面
    public void showRealNameActivity(Activity activity, CommonSdkRealNameCallBack commonSdkRealNameCallBack) {
        sdkManager.showRealNameActivity(activity, commonSdkRealNameCallBack);
    }

    /**
     * 打开游戏数据展示界面
     */
    public void showRequestDataView(Activity activity, View view) {
        //打开游戏展示窗口
        CommonDataShowDialog dataShowDialog = new CommonDataShowDialog();
        // A new dialog is built on every call and shown through the activity's fragment manager
        // with an empty tag.
        dataShowDialog.setContext(activity);
        dataShowDialog.show(activity.getFragmentManager(), "");
    }

    //打开splash
    public void startAdvert(Activity activity) {
        sdkManager.startAdvert(activity);
    }

    public void sysUserId(String userId) {
        sdkManager.sysUserId(userId);
    }

    /**
     * 直接升级APK
     */
    public void updateApk(Context context, boolean showProgressDialog, Handler msg) {
        // The Handler is passed on unchanged for the manager to report through.
        sdkManager.updateApk(context, showProgressDialog, msg);
    }

}
