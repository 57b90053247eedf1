/*
 * Connects a game SDK reached through SdkManager to the common channel interfaces. It turns the
 * SDK's numeric callback codes into calls on the QxSDK listener and the platform callback. init
 * must run first: it stores the activity, listener, platform callback and JSON decoder, starts SDK
 * setup and registers a logout listener. Setup finishes asynchronously by setting
 * isSdkInitialized. login checks that flag and retries once a second through mHandler until it is
 * set. Role reports rebuild the shared gameRoleInfo, pay copies its server and role fields, and
 * lifecycle calls go straight to the SDK.
 */
package com.evvanor.channel.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.synotra.game.common.code.impl.JsonObjectCoder;
import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SDKCallbackListenerNullException;
import com.synotra.game.sdk.SboRanSdkSetting;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.data.bean.GameRoleInfo;
import com.synotra.game.sdk.platform.PayData;
import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.distribute.IActivityCycle;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IPermission;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.common.service.distribute.IRoleDataAnaly;
import com.evvanor.utils.ManifestUtil;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class ChannelApi implements IChannel, IRoleDataAnaly, IActivityCycle, IPermission {
    private static String TAG = "dalvotor";
    /**
     * Only the setup callback sets this, on code 101; login and onResume wait for it, and nothing
     * here sets it back to false.
     */
    private boolean isSdkInitialized = false;
    private QxSDK.QxSDKListener mBack;
    /**
     * Holds the last activity passed to init, login or pay. sdkInit, the login retry,
     * onActivityResult and onNewIntent all read it.
     */
    private Activity mActivity;
    private QxRoleData mCommonSdkExtendData;
    protected IPlatformCallback implCallback;
    private String gameName;
    private QxInitParams info;

    private Application application;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object. Message 1000 is the delayed login retry that login posts while setup is
     * pending.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // SDK尚未初始化完成时，延迟后再主动调用一次登陆逻辑
                case 1000:
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Calls login again with the stored activity. If setup is still not
                            // done, login posts another 1000 message, so attempts repeat about
                            // every second until code 101 arrives.
                            login(mActivity);
                        }
                    });
                    break;
            }
        }
    };

    //初始化sdk
    private void sdkInit(Activity activity) {
        try {
            SboRanSdkSetting setting = new SboRanSdkSetting();
            // Both values come from manifest meta-data through getMetaMsg; a missing key yields
            // the text "null" rather than an error.
            String appid = getMetaMsg(activity, "QXG_HEIHEI_APPID");
            setting.setAppid(appid);
            String appkey = getMetaMsg(activity, "QXG_HEIHEI_APPKEY");
            setting.setAppkey(appkey);

            setting.setDEBUG(false);//是否开启开发者模式


            Log.e("初始化", "sdkInit: " + appid);
            // 横屏传0，其余传1
            setting.setOrientation(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1);
            // The orientation above reads mActivity, which init stores before calling here; a
            // landscape configuration gives 0 and any other gives 1. Of the callback codes, only
            // 101 marks setup done and reports onInitSuccess, 103 only logs the channel, and any
            // other code is ignored, so login keeps polling.
            SdkManager.defaultSDK().initSDK(activity, setting, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    Log.e(TAG, "callBack: " + i);
                    Log.e("这里是初始化回调", "callBack: " + i);
                    switch (i) {

                        case 101:

                            isSdkInitialized = true;
                            Log.i(SdkManager.SboRanSdkTag, "初始化成功");
                            Log.i(SdkManager.SboRanSdkTag, "当前渠道为：" + SdkManager.getChannel());
                            mBack.onInitSuccess();
                            break;
                        case 103:
                            Log.i(SdkManager.SboRanSdkTag, "当前渠道为：" + SdkManager.getChannel());
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean showExitView(final Activity context) {
        // Passes a synthetic back-key down event to the SDK exit flow. Code 241 ends the process
        // at once. Code 243 shows a local confirm dialog whose positive button ends it, and other
        // codes do nothing. The method returns true in every case, matching hasExitView.
        SdkManager.defaultSDK().exitGame(context, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), new SDKCallBackListener() {
            @Override
            public void callBack(int i, String s) {
                switch (i) {
                    case 241:
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    case 243:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("是否退出游戏？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }).create().show();
                        break;
                }
            }
        });
        return true;
    }

    @Override
    public void setDebug(boolean b) {

    }

    @Override
    public String getPlatformName() {
        return "hhyx";
    }

    @Override
    public void getOrderId(QxOrder info, Activity context, HttpsRequest.ResultInfoCallBack resultInfoCallBack) {

    }

    @Override
    public String getPlatformVersion() {
        return "8.2.2";
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public boolean hasExitView() {
        return true;
    }

    @Override
    public boolean isNeedChargeSign() {
        return false;
    }

    @Override
    public void submitGameData(Activity context, QxRoleData info) {
        // Type 0 is the general role report; roleCreate passes 1 and roleLevelUpdate passes 2.
        gameRoleData(context, info, 0);
    }

    //黑黑sdk游戏数据提交，参数类型为GameRoleInfo
    private String userToken;
    /**
     * Replaced by every role report and read by pay, so it holds the most recent role. It stays
     * null until the first report.
     */
    GameRoleInfo gameRoleInfo;

    /**
     * Maps type to the SDK upload type: 0 gives 2, 1 gives 3, 2 gives 4. Any other type leaves the
     * upload type unset.
     */
    private void gameRoleData(Activity activity, QxRoleData info, int type) {
        gameRoleInfo = new GameRoleInfo();

        if (type == 0) {

            gameRoleInfo.setUploadType(2);

        } else if (type == 1) {
            gameRoleInfo.setUploadType(3);
        } else if (type == 2) {
            gameRoleInfo.setUploadType(4);
        }

        String roleId = info.getRoleId();//角色id
        gameRoleInfo.setServerId(info.getServceId());//区服id
        gameRoleInfo.setServerName(info.getServceName());//服务器名
        gameRoleInfo.setRoleId(roleId);//角色id
        gameRoleInfo.setRoleName(info.getRoleName());//角色名称
        gameRoleInfo.setRoleLevel(info.getRoleLevel());//角色等级
        // Both parses share one try, so a create time that is not a number also skips the balance.
        // For example, "abc" as create time means a valid "12.5" balance is never set, and both
        // keep their defaults.
        try {
            gameRoleInfo.setRoleCTime(Long.parseLong(info.getRoleCTime()));//创建时间
            gameRoleInfo.setBalance(Float.parseFloat(info.getUserMoney()));//余额
        } catch (Exception E) {

        }
        gameRoleInfo.setRoleVip(info.getVipLevel());//vip等级
        // Reincarnation and party name are fixed values here, not taken from info.
        gameRoleInfo.setReincarnation("0");//角色转数
        gameRoleInfo.setFightingCapacity(info.getPower());//角色战力
        gameRoleInfo.setPartyName("无帮派");//帮派名称
        //上传游戏角色数据
        try {
            // The report result is only logged; no outcome is passed back to the caller.
            SdkManager.defaultSDK().reportGameRole(activity, gameRoleInfo, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    LoggerUtil.d("渠道角色上传数据：" + s);
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }

    }


    @Override
    public String getUserId() {
        return QxUser.getInstance().userId;
    }

    @Override
    public void onDestroy(Activity activity) {

        SdkManager.defaultSDK().onDestroy(activity);
    }

    @Override
    public void init(Activity activity, QxInitParams info, QxSDK.QxSDKListener back, IPlatformCallback iPlatformCallback) {
        mActivity = activity;
        this.mBack = back;
        this.implCallback = iPlatformCallback;
        this.info = info;
        // The login callback decodes with this coder, so init must run before login.
        mJsonObjectCoder = new JsonObjectCoder();
        //获取当前游戏名称
        gameName = ManifestUtil.getAppName(activity);
        LoggerUtil.d("gameName:" + gameName);
        //sdk初始化
        sdkInit(activity);
        //登出监听
        SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int i, String s) {
                switch (i) {
                    case 215:
                        mBack.onLogout();
                        break;
                    case 216:
                        mBack.onLogout();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private JsonObjectCoder mJsonObjectCoder;


    @Override
    public void login(Activity activity) {
        this.mActivity = activity;
        LoggerUtil.d("inited =" + isSdkInitialized);
        // While setup is pending, this schedules message 1000 after 1000 ms instead of calling the
        // SDK; the handler then calls login again.
        if (isSdkInitialized) {

            try {
                SdkManager.defaultSDK().login(activity, new SDKCallBackListener() {
                    @Override
                    public void callBack(int i, String msg) {

                        switch (i) {
                            case 210:
                                Log.i(SdkManager.SboRanSdkTag, "登录成功：msg=" + msg);
                                String meg = new String(msg);
                                // The success message is decoded as JSON and its "token" entry
                                // becomes userToken. It is also wrapped as {"token": ...} and sent
                                // to the platform callback with an empty second argument. For
                                // example, {"token":"t1"} gives t1.
                                Map data = mJsonObjectCoder.decode(meg, null);
                                userToken = data.get("token").toString();

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("token", userToken);
                                    implCallback.onLoginSuccess(userToken, "",jsonObject,null, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs even when building the JSON object threw, because that
                                // exception is caught above.
                                SdkManager.defaultSDK().showFloatingButton(activity);

                                break;
                            // 212 and every other code are reported as a login failure with code
                            // 0.
                            case 212:

                                implCallback.onLoginFail(0);
                                break;
                            default:

                                implCallback.onLoginFail(0);
                                break;
                        }
                    }
                });
            } catch (SDKCallbackListenerNullException e) {
                e.printStackTrace();
            }
        } else {
            mHandler.sendEmptyMessageDelayed(1000, 1000);
        }
    }

    //退出登陆
    @Override
    public void logout(Activity activity) {
        try {
            // Only code 241 is acted on, reporting the logout to the listener; other codes are
            // dropped.
            SdkManager.defaultSDK().logOut(activity, (i, s) -> {

                switch (i) {
                    case 241:
                        mBack.onLogout();
                        Log.i(SdkManager.SboRanSdkTag, "SDK登出成功");
                        break;
                }

            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(Activity activity, final QxOrder ChargeInfo) {
        mActivity = activity;
        // Expects submitGameData, roleCreate or roleLevelUpdate to have run first, since the
        // server and role fields below come from the gameRoleInfo they store.
        final PayData data = new PayData();
        // The order amount is divided by 100 before it reaches the SDK; for example, 600 becomes
        // 6.
        data.setMoney(ChargeInfo.getAmount() / 100);//金额
        data.setProductName(ChargeInfo.getProductName());//商品名称
        data.setProductDec(ChargeInfo.getProductName());//商品描述
        data.setProductId(ChargeInfo.getProductId());
        data.setProductCount(1);
        data.setCurrencyName(ChargeInfo.getProductName());//商品单位
        data.setExchangeRate(0);//兑换比例
        // Joins the manifest game id and the order id with "||"; for example, game 12 and order A7
        // give "12||A7".
        data.setExtInfo(ManifestUtil.getGameId(activity) + "||" + ChargeInfo.getOrderId());//透传参数

        data.setServerId(gameRoleInfo.getServerId());//区服id
        data.setServerName(gameRoleInfo.getServerName());//区服名称
        data.setRoleId(gameRoleInfo.getRoleId());//角色id
        data.setRoleName(gameRoleInfo.getRoleName());//角色名称
        data.setRoleLevel(gameRoleInfo.getRoleLevel());//角色等级
        data.setBalance(gameRoleInfo.getBalance());
        data.setRoleVip(gameRoleInfo.getRoleVip());//vip等级
        data.setPartyName("无帮派");//帮派
        //调起sdk支付
        try {
            SdkManager.defaultSDK().pay(activity, data, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String msg) {
                    // 221 and 222 both report a failure with -1, and 223 reports success with the
                    // original order. Any other code produces no callback.
                    switch (i) {
                        case 221:
                            mBack.onPayFailed(-1, "支付失败");
                            break;
                        case 222:
                            mBack.onPayFailed(-1, "支付失败");
                            break;
                        case 223:
                            mBack.onPaySuccess(ChargeInfo);
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    //获取manifest中的数据
    public static String getMetaMsg(Context context, String key) {
        //取出配置在AndroidManifest中对应key的值
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);// 应用程序信息包含了在<application>中标记的metadata-data
            Bundle bundle = ai.metaData;// bundle中含有所有以<meta-data>标记的数据
            // String.valueOf turns a missing key into the text "null" and a numeric value into its
            // decimal text.
            String id = String.valueOf(bundle.get(key));

            // Drops a leading "dalvotor" (5 characters), so "dalvotor10086" becomes "10086". Literal
            // quotes and "&quot;" are then removed.
            if (id.startsWith("dalvotor")) {
                id = id.substring(5);
            }
            // Quote removal strips every double quote, so "\"abc\"" becomes abc.
            if (id.contains("\"")) {
                id = id.replace("\"", "");
            }
            if (id.contains("&quot;")) {
                id = id.replace("&quot;", "");
            }
            return id;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onStart(Activity activity) {

        SdkManager.defaultSDK().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SdkManager.defaultSDK().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {

        // Only onResume waits for setup; the other lifecycle calls reach the SDK at once.
        if (isSdkInitialized) {
            SdkManager.defaultSDK().onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        SdkManager.defaultSDK().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

        SdkManager.defaultSDK().onStop(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the stored activity instead of a parameter, so the SDK gets whichever activity last
        // passed through init, login or pay.
        SdkManager.defaultSDK().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Passes the same stored activity as onActivityResult.
        SdkManager.defaultSDK().onNewIntent(mActivity, intent);
    }

    @Override
    public void roleCreate(Activity activity, QxRoleData info) {
        gameRoleData(activity, info, 1);
    }

    @Override
    public void roleLevelUpdate(Activity activity, QxRoleData info) {
        gameRoleData(activity, info, 2);
    }

}
