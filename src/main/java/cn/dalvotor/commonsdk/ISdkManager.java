/*
 * Declares everything CommonSdkManger calls on the SDK. This covers init (with or without asking
 * permissions), Application and welcome-screen setup, login, switching account, logout, charge,
 * role reports and the exit view. It also covers channel ids, permission helpers, real-name, GM
 * page, share and apk update, plus one forwarding method per Activity lifecycle stage. Results
 * reach the game through the CommonSdkCallBack given at init, or through the callback passed to a
 * single call.
 */
package cn.dalvotor.commonsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;

/**
 * The common SDK as CommonSdkManger sees it; SdkProvider makes the implementation.
 */
public interface ISdkManager {

    /**
     * CommonSdkPermissionCallBack declares no methods, so no result can come back through it.
     */
    void applyForPermission(Activity activity, String[] permissions, CommonSdkPermissionCallBack callBack);

    void clearActivate(Activity activity);

    void controlFlowView(Activity activity, boolean visible);

    String getCurrentCommonSdkVersionName();

    String getCurrentUserId(Activity activity);

    String getCurrentVersionName();

    String getKKKChanleId(Context context);

    String getOrderId();

    /**
     * Returns an int, while getKKKChanleId returns the channel id as a String.
     */
    int getPlatformChanleId(Context context);

    String getPlatformChannelName();

    int getUserAge();

    /**
     * The grade arrives untyped through DALVOTORCallback.onSuccess(Object).
     */
    void getVipGrade(DALVOTORCallback callback);

    void go2SwitchEnvironment(Activity activity);

    void goToSetting(Activity activity);

    /**
     * Takes a Context, unlike showExitView, which needs an Activity.
     */
    boolean hasExitView(Context context);

    /**
     * 初始化 (with permissions).
     */
    void initCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack);

    /**
     * Application.onCreate: resources, channel application hook, ad init.
     */
    void initGamesApi(Application application);

    /**
     * 初始化 without asking permissions.
     */
    void initNoPermissionCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack);

    /**
     * Application.attachBaseContext: keeps the plugin context.
     */
    void initPluginInAppcation(Application application, Context context);

    /**
     * The single-argument form receives only a Context, with no Application.
     */
    void initPluginInAppcation(Context context);

    /**
     * Welcome screen work; callback when the game may open.
     */
    void initWelcomeActivity(Activity activity, DALVOTORCallback callback);

    /**
     * 注销.
     */
    void logOut(Activity activity);

    /**
     * Unlike ActivityCycle.onActivityResult, this takes no Activity.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration configuration);

    /**
     * Releases the SDK.
     */
    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    /**
     * Has the same shape as IPermission.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    /**
     * Has the same no-argument shape as IChannelInterface.onWindowFocusChanged.
     */
    void onWindowFocusChanged();

    void openGmPage(Context context, String url);

    void openImmersive();

    void postGiftCode(String giftCode);

    /**
     * 角色登录 data.
     */
    void sendExtendData(final Activity activity, CommonSdkExtendData data);

    void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData data);

    void sendExtendDataRoleHonor(Activity activity, CommonSdkExtendData data);

    void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData data);

    void sendExtendDataRoleMsg(Activity activity, CommonSdkExtendData data);

    void sendExtendDataRoleTask(Activity activity, CommonSdkExtendData data);

    void share(String shareTitle, String shareContent);

    /**
     * Has the same signature as PermissionUtil.shouldShowRequestPermissionRationaleCompat.
     */
    boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission);

    /**
     * 充值.
     */
    void showChargeView(Activity activity, CommonSdkChargeInfo info);

    /**
     * Returns a boolean, like CommonInterface.showExitView.
     */
    boolean showExitView(Activity activity);

    /**
     * 登录; the result comes through the init callback.
     */
    void showLoginView(Activity activity, CommonSdkLoginInfo info);

    /**
     * Has the same signature as IChannelInterface.showReLoginBefore.
     */
    void showReLoginBefore(Activity activity);

    /**
     * 切换账号.
     */
    void showReLogionView(Activity activity, CommonSdkLoginInfo info);

    /**
     * The result arrives as a JSONObject in CommonSdkRealNameCallBack.OnRealNameResult.
     */
    void showRealNameActivity(Activity activity, CommonSdkRealNameCallBack callBack);

    void startAdvert(Activity activity);

    void sysUserId(String userId);

    /**
     * Has the same signature as IChannelInterface.updateApk; force and handler are passed on as
     * given.
     */
    void updateApk(Context context, boolean force, Handler handler);
}
