/*
 * Implements the SdkApi entry points by turning each call into one of two things: a dispatch of a
 * request code to the plugin service client inherited from PluginLauncher, or the launch of a
 * plugin activity. attachContext binds that client, and init then waits until the client is
 * connected before it sends its request. The activity, callback and landscape fields are shared
 * state: login and init store them, and the permission result handler and later launches reuse
 * them. Several dispatches pass empty callbacks or none, so their outcome is not reported to the
 * caller.
 */
package app.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.util.PermissionUtil;

import com.evvanor.framework.plugin.PluginApi;
import com.evvanor.framework.plugin.consts.RequestCode;
import com.evvanor.framework.plugin.msg.sdk.model.GowaninitInfo;
import com.evvanor.framework.plugin.msg.sdk.model.PayInfo;
import com.evvanor.framework.plugin.msg.sdk.model.RoleData;
import com.evvanor.game.base.callback.ApiCallback;
import com.evvanor.game.sdk.api.ExitCallBack;
import com.evvanor.game.sdk.api.SdkApi;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.GameConfig;
import qxyx.dialog.TipsDialog;
import qxyx.debug.DebugFlags;
import app.request.SdkRequest;
import qxyx.support.DebugLog;
import qxyx.support.DialogFactory;

/**
 * 功能：sdk初始化，登录，支付，用户中心，浮标，操作统计，退出
 */
public class DalvotorSdkImpl extends PluginLauncher implements SdkApi {
    /**
     * Login callback kept so that onRequestPermissionsResult can hand it to the login activity
     * after the permission prompt.
     */
    public ApiCallback callback;
    public Activity activity;
    /**
     * Orientation used for every plugin activity launch. Only init changes it, and only ever to
     * true.
     */
    public boolean landscape = false;


    /**
     * Initialises plugin APK support and binds the service client. The request from init is held
     * until this client reports that it is connected.
     */
    public void attachContext(Context context) {
        PluginApi.getInstance().pluginApkInit(context);
        manager.bind(context);
    }

    @Override
    public void createFloatView(int[] payload) {

    }

    /**
     * True resumes through showPermissionView and false pauses through requestClose.
     */
    @Override
    public void controlFlowView(Activity activity, boolean showFlag) {
        if (showFlag)
            showPermissionView(activity, null);
        else
            requestClose(activity);
    }


    /**
     * 游戏登录
     */
    @Override
    public void showloginView(Activity activity, ApiCallback fCallback) {
        // Stored before any branch because the permission path returns early and the result
        // handler relies on these fields.
        this.activity = activity;
        this.callback = fCallback;

        // when enabled, directly show login view
        if (GameConfig.getInstance().isEnabled()) {
            startPluginActivity(activity, landscape, RequestCode.SDK_UI_LOGIN, fCallback);
            return;
        }

        String[] permission = PermissionUtil.getSdkDangerousPermissions();
        int requestCode = RequestCode.SDK_UI_LOGIN;
        // Both the phone-state and the storage permission must be held. If either is missing, the
        // check counts as not granted.
        boolean grant = PermissionUtil.checkPermission(activity, Manifest.permission.READ_PHONE_STATE) && PermissionUtil.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!grant) {
            // On runtime-permission systems the launch is deferred, and onRequestPermissionsResult
            // later starts the login activity with this same request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionUtil.requestPermissions(activity, permission, RequestCode.SDK_UI_LOGIN);
                return;
            } else {
                // Below the runtime-permission level, missing permissions only switch the launch
                // to the relogin code, so createIntent adds type 1 to the bundle.
                requestCode = RequestCode.SDK_UI_RELOGIN;
            }
        }
        startPluginActivity(activity, landscape, requestCode, fCallback);

    }


    /**
     * 调用支付页面
     */
    @Override
    public void showChargeView(Activity activity, PayInfo payInfo) {
        // Both callback methods are empty, so the payment result is not passed back to the caller.
        dispatch(RequestCode.SDK_UI_CHARGE, new SdkRequest.Builder().setPayload(payInfo).build(), new ApiCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
    }


    @Override
    public void DoRelease(Activity activity) {
        dispatch(RequestCode.SDK_API_DESTROY);
    }

    /**
     * Pauses through controlFlowView before the logout request is dispatched without a callback.
     */
    public void showLogout(Activity activity) {
        controlFlowView(activity, false);
        dispatch(RequestCode.SDK_UI_LOGIN_OUT);
    }

    /**
     * 重新登录
     */
    @Override
    public void showReLogionView(Activity activity, ApiCallback fCallback) {
        // Pauses first, then opens the login activity under the relogin code with the caller's
        // callback.
        controlFlowView(activity, false);
        this.startPluginActivity(activity, landscape, RequestCode.SDK_UI_RELOGIN, fCallback);
    }

    public void requestClose(Activity activity) {
        // Skips the pause dispatch when the activity is already finishing.
        if (!activity.isFinishing()) {
            this.dispatch(RequestCode.SDK_API_PAUSE, new ApiCallback() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFailure(String message, int code) {

                }
            });
        }
    }

    /**
     * Sends a broadcast whose data extra is JSON holding the code under amount and the message
     * under userId. It then opens the login activity with an empty callback.
     */
    public void broadcastPayment(Activity activity, int loginErrorCode, String errorMsg) {
        Intent intent = new Intent();
        JSONObject data = new JSONObject();
        try {
            data.put("amount", loginErrorCode);
            data.put("userId", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", data.toString());
        activity.sendBroadcast(intent);
        this.startPluginActivity(activity, landscape, RequestCode.SDK_UI_LOGIN, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
    }

    /**
     * Confirming calls exitCallBack with code 0, and closing calls it with code 2.
     */
    public void showExitDialog(final Activity activity, final ExitCallBack exitCallBack) {
        TipsDialog exitDialog = DialogFactory.createDialog(activity, "退出游戏提示", "您确认立即退出游戏吗？", "立即退出", "暂不");
        exitDialog.setConfirmCallback(new TipsDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                exitCallBack.onFinish("退出游戏", 0);
            }
        });
        exitDialog.setCloseCallback(new TipsDialog.CloseCallback() {
            @Override
            public void onClose() {
                exitCallBack.onFinish("继续游戏", 2);
            }
        });
    }

    /**
     * 打开账号页面
     */
    public void showAccountView(Activity activity, boolean isLandscape, int pageIndex, int openView, String extend) {
        // Targets AccountActivity in the plugin package explicitly. open_view is added only when
        // it is non-zero, and extend only when it is neither null nor empty.
        Intent intent = new Intent();
        intent.setClassName("com.evvanor.plugin.app", "com.evvanor.plugin.app.AccountActivity");
        intent.putExtra("ClassName", "com.evvanor.plugin.app.AccountActivity");
        intent.putExtra("isLands", isLandscape);
        intent.putExtra("page_index", pageIndex);
        if (openView != 0) {
            intent.putExtra("open_view", openView);
        }
        if (!TextUtils.isEmpty(extend)) {
            intent.putExtra("extend", extend);
        }
        activity.startActivity(intent);
    }

    public void detachContext(Context context) {

    }

    @Override
    public void setDebuggable(boolean debuggable) {
        // Global switch that affects all DebugLog output, not just this instance.
        DebugLog.enabled = debuggable;
    }


    /**
     * 初始化接口
     */
    @Override
    public void init(final Activity activity, GowaninitInfo gowaninitInfo, final ApiCallback fCallback) {
        this.activity = activity;
        // This local flag shadows the field, so a portrait init leaves an earlier landscape
        // setting in place.
        boolean landscape = gowaninitInfo.isLandS();
        if (landscape) {
            this.landscape = true;
        }
        DebugFlags.setDebugMode(gowaninitInfo.getDebugEnvironment());
        // Built before the wait so that the connected callback dispatches exactly this request.
        final SdkRequest request = new SdkRequest.Builder().setPayload(gowaninitInfo).build();
        // 7001 goes out once the client is connected, so an init right after attachContext is kept.
        manager.whenConnected(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                dispatch(RequestCode.SDK_API_INIT, request, fCallback);
            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
    }

    /**
     * 用户进入游戏 提交角色信息
     */
    public void reportRoleLogin(Activity activity, RoleData roleData) {
        DebugLog.log("****SDK角色登录统计**");
        DebugLog.log(String.valueOf(roleData));
        // A null role is logged as the text null and then dropped without a dispatch.
        if (roleData != null)
        {
            dispatch(RequestCode.SDK_API_ROLELOGIN, new SdkRequest.Builder().setPayload(roleData).build());
        }

    }

    /**
     * 用户进入游戏 提交角色创建统计信息
     */
    public void reportRoleCreate(Activity activity, RoleData roleData) {
        DebugLog.log("****SDK角色创建统计**");
        DebugLog.log(String.valueOf(roleData));
        if (roleData != null)
        {
            dispatch(RequestCode.SDK_API_ROLECREATE, new SdkRequest.Builder().setPayload(roleData).build());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLog.log("登录请求权限返回：" + requestCode);

        // Only the login and relogin codes reopen the login activity. It starts whether or not the
        // permissions were granted, using the activity and callback stored earlier.
        if (requestCode == RequestCode.SDK_UI_LOGIN || requestCode == RequestCode.SDK_UI_RELOGIN) {

            startPluginActivity(activity, landscape, requestCode, callback);
        }
    }

    public void requestBindInfo(Activity activity, ApiCallback callback) {
        dispatch(RequestCode.SDK_API_USER_USERAGE, callback);
    }

    public void requestUserInfo(Activity activity, ApiCallback callback) {
        dispatch(RequestCode.SDK_API_USER_ISREALNAME, callback);
    }

    /**
     * 显示权限icon
     */
    public void showPermissionView(Activity activity, int[] payload) {
        // Resumes with an empty callback. The payload argument is not used.
        dispatch(RequestCode.SDK_API_RESUME, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
    }

    public void requestVerify(ApiCallback verifyCallback) {
        dispatch(RequestCode.SDK_API_RELOGIN_CALLBACK, verifyCallback);
    }
}
