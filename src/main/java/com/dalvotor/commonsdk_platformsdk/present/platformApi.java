/*
 * Connects the common SDK's game-facing interfaces to SdkManager. Init, login, payment, exit,
 * logout, role reporting and activity lifecycle calls are forwarded to SdkManager.defaultSDK(),
 * and its integer result codes are mapped back to CommonSdkCallBack or ImplCallback calls. init
 * must run first: it stores the callbacks and starts SDK setup, and the success code of that setup
 * sets isSdkInitialized. Until that flag is true, login reschedules itself through mHandler once a
 * second. Role reports from submitExtendData, roleCreate and roleLevelUpdate replace the shared
 * gameRoleInfo, and charge reads its server and role fields from it, so a role report has to come
 * before any charge.
 */
package com.dalvotor.commonsdk_platformsdk.present;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import cn.dalvotor.commonsdk.api.ActivityCycle;
import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.IPermission;
import cn.dalvotor.commonsdk.api.IRoleDataAnaly;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkClientConfigInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

import com.synotra.game.common.code.impl.JsonObjectCoder;
import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SDKCallbackListenerNullException;
import com.synotra.game.sdk.SboRanSdkSetting;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.data.bean.GameRoleInfo;
import com.synotra.game.sdk.platform.PayData;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//sdk 9.1.3
public class platformApi implements CommonInterface,
        IRoleDataAnaly,
        ActivityCycle,
        IPermission {
    /**
     * Filled from the token entry of each successful login's JSON payload and passed on to
     * onLoginSuccess.
     */
    private String userToken;//登录成功后的token

    private CommonSdkInitInfo info;
    private Activity mActivity;
    private CommonSdkCallBack mBack;
    protected ImplCallback implCallback;//用来通知登录结果的接口回调
    private CommonSdkExtendData mCommonSdkExtendData;
    /**
     * Set only by init result code 101; login and onResume check it before calling into the SDK.
     */
    private boolean isSdkInitialized = false;
    private Application application;
    /**
     * Created in initNoPermission and used only to decode the login payload, so initNoPermission
     * must have run before a login succeeds.
     */
    private JsonObjectCoder mJsonObjectCoder;
    private static String TAG = "dalvotor";
    private String gameName;
    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates this object; message 1000 is the only one it acts on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //SDK未初始化完成时延迟重试登录
                case 1000:
                    // login is entered again with a null login info; if the SDK is still not ready
                    // it posts message 1000 again, so the retry repeats every second until
                    // initialization succeeds.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            login(mActivity, null);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Keeps only the activity and init info; neither callback is stored here, so init must still
     * be called before any result can reach the game.
     */
    @Override
    public void initNoPermission(Activity context, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
        mActivity = context;
        this.info = info;
        mJsonObjectCoder = new JsonObjectCoder();
    }

    /**
     * Both callbacks are stored before sdkInit, because the init result arrives through mBack; the
     * app name is read only for logging.
     */
    @Override
    public void init(final Activity context, CommonSdkInitInfo info, CommonSdkCallBack callBack, ImplCallback implCallback) {
        this.mActivity = context;
        this.mBack = callBack;
        this.implCallback = implCallback;
        this.info = info;
        gameName = PhoneInfoUtil.getAppName(context);
        Logger.d("gameName:"+gameName);
        sdkInit(context);
        //设置注销回调
        SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int i, String s) {
                // Codes 215 and 216 take the same path: when the configured game id is "2" the
                // game is told to log in again through ReloginOnFinish, otherwise it gets
                // logoutOnFinish.
                switch (i) {
                    case 215:
                        if (CommonSdkClientConfigInfo.getInstance(context).getGameId().equals("2")) {
                            mBack.ReloginOnFinish("切号", 0);
                        } else {
                            mBack.logoutOnFinish("切号", 0);
                        }
                        break;
                    case 216:
                        if (CommonSdkClientConfigInfo.getInstance(context).getGameId().equals("2")) {
                            mBack.ReloginOnFinish("切号", 0);
                        } else {
                            mBack.logoutOnFinish("切号", 0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds the setting from two manifest meta-data values read through getMetaMsg, with debug
     * turned off.
     */
    private void sdkInit(Activity activity) {
        try {
            SboRanSdkSetting sdkSetting = new SboRanSdkSetting();
            String appId = getMetaMsg(activity, "heihei_appid");
            sdkSetting.setAppid(appId);
            String appkey = getMetaMsg(activity, "heihei_appkey");
            sdkSetting.setAppkey(appkey);
            sdkSetting.setDEBUG(false);
            Log.e("初始化", "sdkInit: "+appId );

            // Orientation is 0 for landscape and 1 otherwise, taken from the init info that init
            // stored.
            sdkSetting.setOrientation(info.isLandScape() ? 0 : 1);
           //初始化回调
            SdkManager.defaultSDK().initSDK(activity, sdkSetting, new SDKCallBackListener() {
                @Override
                public void callBack(int arg, String msg) {
                    Log.e(TAG, "callBack: "+arg );
                    Log.e("这里是初始化回调", "callBack: "+arg );
                    // Only 101 and 103 are handled; any other code leaves isSdkInitialized false
                    // and mBack uncalled, so pending login retries keep running.
                    switch (arg) {
                        case 101:
                            isSdkInitialized = true;
                            Log.i(SdkManager.SboRanSdkTag, "初始化成功");
                            Log.i(SdkManager.SboRanSdkTag, "当前渠道为：" + SdkManager.getChannel());

                            mBack.initOnFinish("初始化成功", 0);
                            break;
                        case 103:
                            Log.i(SdkManager.SboRanSdkTag, "当前渠道为：" + SdkManager.getChannel());
                            // SdkManager's 103 is a failed init, which the game is told of.
                            mBack.initOnFinish(msg, -1);
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            // If SdkManager rejects the listener, the exception is only printed, no init result
            // reaches mBack, and login keeps retrying.
            e.printStackTrace();
        }
    }

    @Override
    public void login(final Activity activity, CommonSdkLoginInfo info) {
        mActivity = activity;
        Logger.d("inited ="+isSdkInitialized);
        if (isSdkInitialized) {

            try {
                SdkManager.defaultSDK().login(activity, new SDKCallBackListener() {
                    @Override
                    public void callBack(int i, String s) {
                        switch (i) {
                            //登录成功
                            case 210:

                                Log.i(SdkManager.SboRanSdkTag, "登录成功");
                                // The payload is decoded as a JSON map; for example, a payload
                                // whose token is abc stores abc in userToken and hands
                                // onLoginSuccess abc, an empty string and a JSON object holding
                                // only that token.
                                String json = new String(s);
                                Map<String, Object> map = mJsonObjectCoder.decode(json, null);
                                userToken = map.get("token").toString();
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("token", userToken);
                                    implCallback.onLoginSuccess(userToken, "",  object, null, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The floating button is shown after the success callback, and it
                                // is also shown if building the JSON object threw.
                                SdkManager.defaultSDK().showFloatingButton(activity);
                                break;
                            //取消登录
                            case 212:
                                // Cancellation and every other non-success code send the same
                                // failure value 0 to implCallback.
                                implCallback.onLoginFail(0);
                                break;
                            //登录失败
                            default:
                                implCallback.onLoginFail(0);
                                break;
                        }
                    }
                });
            } catch (SDKCallbackListenerNullException e) {
                e.printStackTrace();
            }
        }else {
            // No SDK call is made while uninitialized; this delayed message is what drives the
            // retry loop in mHandler.
            mHandler.sendEmptyMessageDelayed(1000,1000);
        }
    }

    /**
     * Fills PayData from the charge info and from gameRoleInfo, then maps the SDK's pay result
     * codes to chargeOnFinish.
     */
    @Override
    public void charge(final Activity context, final CommonSdkChargeInfo ChargeInfo) {
        mActivity = context;
        PayData payData = new PayData();
        // The amount is divided by 100 before it is set; for example, 600 becomes 6.
        payData.setMoney(ChargeInfo.getAmount() / 100);  //充值金额  单位：元
        payData.setProductName(ChargeInfo.getProductName());  //产品名称
        payData.setProductDec(ChargeInfo.getProductName());  //产品描述
        payData.setProductId(ChargeInfo.getProductId());  //产品id
        // The count is fixed at 1, and the product name is reused as the description and as the
        // currency name.
        payData.setProductCount(1);  //产品数量
        payData.setCurrencyName(ChargeInfo.getProductName());  //游戏货币名称
        payData.setExchangeRate(0);  //游戏货币与人民币兑换比例
        // The pass-through field joins the configured game id and the order id with two bars; for
        // example, game id 2 and order A100 give 2||A100.
        payData.setExtInfo(CommonSdkClientConfigInfo.getInstance(context).getGameId()+"||"+ChargeInfo.getOrderId());  //透传字段
        // The server and role fields come from the last gameRoleInfo built by gameRoleData, so a
        // role report must have happened before charging.
        payData.setServerId(gameRoleInfo.getServerId());  //服务器id
        payData.setServerName(gameRoleInfo.getServerName());  //服务器名称
        payData.setRoleId(gameRoleInfo.getRoleId());  //游戏角色id
        payData.setRoleName(gameRoleInfo.getRoleName());  //游戏角色名称
        payData.setRoleLevel(gameRoleInfo.getRoleLevel());  //游戏角色级别
        payData.setBalance(gameRoleInfo.getBalance());  //角色游戏币余额
        payData.setRoleVip(gameRoleInfo.getRoleVip());  //角色vip等级
        payData.setPartyName("无帮派");  //帮派名称

        try {
            SdkManager.defaultSDK().pay(context, payData, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    // 223 reports success with code 0, 221 and 222 both report failure with -1,
                    // and any other code sends nothing to mBack.
                    switch (i) {
                        case 223:
                            mBack.chargeOnFinish("支付成功", 0);
                            break;
                        case 221:
                            mBack.chargeOnFinish("支付失败", -1);
                            break;
                        case 222:
                            mBack.chargeOnFinish("支付失败", -1);
                            break;
                        default:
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

        // The back-key event and the value 4 are passed on as given; what happens next is decided
        // in the callback, and true is returned whatever the outcome.
        SdkManager.defaultSDK().exitGame(context, 4, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), new SDKCallBackListener() {
            @Override
            public void callBack(int i, String s) {

                // Codes other than 241 and 243 do nothing, so the game keeps running.
                switch (i) {
                    //直接退出
                    case 241:
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    //由游戏弹出退出确认框
                    case 243:
                        // Cancel only dismisses the dialog; confirm ends the process the same way
                        // as code 241.
                        new AlertDialog.Builder(context).setMessage("是否退出游戏？")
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
                    default:
                        break;
                }
            }
        });
        return true;
    }

    @Override
    public boolean showPersonView(Activity context) {
        return false;
    }

    @Override
    public void setDebug(boolean isDebug) {

    }

    @Override
    public boolean hasExitView() {
        // Matches showExitView, which returns true after handing exit to the SDK.
        return true;
    }

    @Override
    public void controlFlow(Activity context, boolean isShow) {

    }

    @Override
    public String getVersionName() {
        return "9.1.3";
    }

    @Override
    public boolean getAdult(Activity context) {
        mActivity = context;
        return false;
    }

    @Override
    public ResultInfo getOderId(CommonSdkChargeInfo ChargeInfo, Activity context) {
        return null;
    }

    @Override
    public boolean isNeedChargeSign() {
        return false;
    }

    @Override
    public String getChannelID() {
        return "hhyx";
    }

    /**
     * Delegates to login with a null login info, so it waits for initialization in the same way.
     */
    @Override
    public void reLogin(Activity context, CommonSdkLoginInfo info) {
        mActivity = context;
        login(context, null);
    }

    @Override
    public void DoRelease(Activity mActivity) {
        // Forwards release to SdkManager.onDestroy; no field here is cleared.
        SdkManager.defaultSDK().onDestroy(mActivity);
    }

    /**
     * --------------------------------IRoleDataAnaly------------------------------------------------------
     **/
    @Override
    public void submitExtendData(final Activity context, final CommonSdkExtendData ext) {
        // Type 0 becomes upload type 2 in gameRoleData; roleCreate passes 1 (upload type 3) and
        // roleLevelUpdate passes 2 (upload type 4).
        gameRoleData(context, ext, 0);
    }


    /**
     * Replaces gameRoleInfo with a fresh object on each call, so charge sees the fields of the
     * most recent report; a type outside 0 to 2 leaves the upload type unset.
     */
    private void gameRoleData(Activity context, CommonSdkExtendData ext, int type) {
        gameRoleInfo = new GameRoleInfo();

        //设置上传类型
        if (type == 0) {
            gameRoleInfo.setUploadType(2);
        } else if (type == 1) {
            gameRoleInfo.setUploadType(3);
        } else if (type == 2) {
            gameRoleInfo.setUploadType(4);
        }

        String sign = ext.getRoleId();
        gameRoleInfo.setServerId(ext.getServceId());//服务器id
        gameRoleInfo.setServerName(ext.getServceName());//服务器名称
        gameRoleInfo.setRoleId(sign);//角色id
        gameRoleInfo.setRoleName(ext.getRoleName());//角色名称
        gameRoleInfo.setRoleLevel(ext.getRoleLevel());//角色等级
        // Both parses share one try: if the creation time is not a valid long, the balance is
        // skipped too, and a failure in either is ignored.
        try {
            gameRoleInfo.setRoleCTime(Long.parseLong(ext.getRoleCTime())); //角色创建时间
            gameRoleInfo.setBalance(Float.parseFloat(ext.getUserMoney())); //角色余额
        } catch (Exception e) {

        }

        gameRoleInfo.setRoleVip(ext.getVipLevel());//vip等级
        // Reincarnation is fixed at "0" and the party name at a constant, whatever the extend data
        // holds.
        gameRoleInfo.setReincarnation("0");
        gameRoleInfo.setFightingCapacity(ext.getPower());//战力
        gameRoleInfo.setPartyName("无帮派");//帮派

        try {
            // The result of the report is only logged; nothing is passed back to the game.
            SdkManager.defaultSDK().reportGameRole(context, gameRoleInfo, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    Logger.d("渠道角色上传数据：" + s);
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginOut(Activity context) {

        try {
            SdkManager.defaultSDK().logOut(context, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    // Only code 241 is acted on, with the same game-id "2" split as the logout
                    // listener set in init.
                    switch (i) {
                        //注销成功
                        case 241:
                            if (CommonSdkClientConfigInfo.getInstance(context).getGameId().equals("2")) {
                                mBack.ReloginOnFinish("切号", 0);
                            } else {
                                mBack.logoutOnFinish("切号", 0);
                            }
                            Log.i(SdkManager.SboRanSdkTag, "SDK登出成功");
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUserId() {
        // Read from the CommonBackLoginInfo singleton, not from the token saved at login.
        return CommonBackLoginInfo.getInstance().userId;
    }

    @Override
    public void roleCreate(Activity context, CommonSdkExtendData ext) {
        gameRoleData(context, ext, 1);
    }

    @Override
    public void roleLevelUpdate(Activity context, CommonSdkExtendData ext) {
        gameRoleData(context, ext, 2);
    }

    /**
     * ---------------------------ActivityCycle---------------------------------
     **/
    @Override
    public void onStart(Activity context) {
        SdkManager.defaultSDK().onStart(context);
    }

    @Override
    public void onRestart(Activity context) {
        SdkManager.defaultSDK().onRestart(context);
    }

    @Override
    public void onResume(Activity context) {
        // Only onResume waits for initialization; the other lifecycle calls are forwarded to
        // SdkManager whatever isSdkInitialized holds.
        if (isSdkInitialized){
        SdkManager.defaultSDK().onResume(context);}
    }

    @Override
    public void onPause(Activity context) {
        SdkManager.defaultSDK().onPause(context);
    }

    @Override
    public void onStop(Activity context) {
        SdkManager.defaultSDK().onStop(context);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

        SdkManager.defaultSDK().onActivityResult(context,requestCode,resultCode,data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        SdkManager.defaultSDK().onNewIntent(context,intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Reads an application meta-data string. A leading "dalvotor" is dropped, and plain and
     * &quot;-escaped quotes are removed. For example, "dalvotor12345" gives "12345". A missing key
     * gives the string "null", from String.valueOf, and an unknown package gives "".
     */
    public static String getMetaMsg(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The prefix check runs before quotes are stripped, so a value stored with surrounding
            // quotes, such as dalvotor9 in quotes, keeps its prefix and comes back as dalvotor9.
            String value = String.valueOf(applicationInfo.metaData.get(key));
            if (value.startsWith("dalvotor")) {
                value = value.substring("dalvotor".length());
            }
            if (value.contains("\"")) {
                value = value.replace("\"", "");
            }
            return value.contains("&quot;") ? value.replace("&quot;", "") : value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shared by gameRoleData, which replaces it, and charge, which reads it; it stays null until
     * the first role report.
     */
    GameRoleInfo gameRoleInfo;

}
