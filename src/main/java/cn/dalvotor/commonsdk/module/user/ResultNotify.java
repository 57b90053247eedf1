/*
 * Turns login-verification and payment outcomes into calls on CommonSdkCallBack, with the shared
 * CommonBackLoginInfo singleton carrying the user's identity between steps. putUserLoginInfo fills
 * that singleton and the request params from the channel login. userLoginVerify then sends those
 * params through ApiClient, copies the server's identity fields back into the singleton and
 * reports success or failure. Because these methods read and write the same singleton,
 * putUserLoginInfo has to run before userLoginVerify, and a failure report blanks identity fields
 * that a later success would read. showPayResult stands apart and reduces any charge result to one
 * of two status codes.
 */
package cn.dalvotor.commonsdk.module.user;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.IAdvertInterface;
import cn.dalvotor.commonsdk.api.IDataShare;
import cn.dalvotor.commonsdk.api.IRealNameInterface;
import cn.dalvotor.commonsdk.entry.CommonBackChargeInfo;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;
import com.evvanor.game.base.callback.ApiCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import qxyx.config.SdkVersion;
import qxyx.log.Logger2;
import qxyx.autotest.AutoTestBridge;
import qxyx.heartbeat.HeartbeatManager;
import util.ToastHelper;

public class ResultNotify {

    /**
     * Reports a failed login. It blanks userId, guid, cp_ext and new_sign in the shared login
     * info, stamps the current time in milliseconds and stores the given code, then passes the
     * info's string form with that code to loginOnFinish. userName and the other fields keep
     * whatever they held, and activity is not read.
     */
    public static void ShowLoginFail(Activity activity,
                                     CommonSdkCallBack callBack, int code) {
        CommonBackLoginInfo loginInfo = CommonBackLoginInfo.getInstance();
        loginInfo.userId = "";
        loginInfo.timestamp = "" + System.currentTimeMillis();
        loginInfo.guid = "";
        loginInfo.cp_ext = "";
        loginInfo.new_sign = "";
        loginInfo.statusCode = code;
        Logger.d("ShowLoginFail=" + loginInfo.toString());
        Logger2.logError("dalvotor_common", "回调登录验证失败:" + loginInfo.toString());
        // callBack is used without a null check, so callers must pass a callback.
        callBack.loginOnFinish(loginInfo.toString(), loginInfo.statusCode);
    }

    /**
     * Hands both arguments to notifyLoginSuccess unchanged.
     */
    public static void notifyLoginResult(CommonBackLoginInfo mCommonBackLoginInfo,
                                         CommonSdkCallBack callBack) {
        notifyLoginSuccess(mCommonBackLoginInfo, callBack);
    }

    /**
     * Picks the callback by isChangeUser: true goes to ReloginOnFinish and false to loginOnFinish,
     * both with the info's string form and its current statusCode.
     */
    public static void notifyLoginSuccess(CommonBackLoginInfo loginInfo,
                                          CommonSdkCallBack callBack) {
        Logger2.logSuccess("dalvotor_common", "回调登录验证成功:" + loginInfo.toString());
        if (loginInfo.isChangeUser) {
            callBack.ReloginOnFinish(loginInfo.toString(), loginInfo.statusCode);
        } else {
            callBack.loginOnFinish(loginInfo.toString(), loginInfo.statusCode);
        }
    }

    /**
     * Prepares a verification request. It stores the user's id and name in the shared login info,
     * resets statusCode to 0 and hasCheck to false, and fills in the timestamp and the platform
     * channel id. It then writes either the session data or the uid into params, so params must
     * not be null.
     */
    public static void putUserLoginInfo(Activity activity, String userId,
                                        String username, String access_token, JSONObject data,
                                        HashMap<String, String> params) {

        //封装一下UserName
        username = TextUtils.isEmpty(username) ? "" : username;
        //保存UserId
        CommonBackLoginInfo.getInstance().userId = userId;

        CommonBackLoginInfo.getInstance().userName = username;
        //保存认证状态码,默认为0,成功
        CommonBackLoginInfo.getInstance().statusCode = 0;
        CommonBackLoginInfo.getInstance().hasCheck = false;
        Logger2.logLoginInfo(CommonBackLoginInfo.getInstance());

        //default timestamp
        if (data != null && data.has("time")) {
            // opt returns the raw value, so a numeric time such as 123 is stored as the string
            // "123".
            CommonBackLoginInfo.getInstance().timestamp = data.opt("time") + "";
        }
        // Only an empty timestamp is replaced with the current time, so a timestamp kept from an
        // earlier login survives when data has no "time".
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().timestamp)) {
            CommonBackLoginInfo.getInstance().timestamp = System.currentTimeMillis() + "";
        }
        CommonBackLoginInfo.getInstance().platformChanleId = PhoneInfoUtil.getplatformChanleId(activity);
        // With session data, hasCheck becomes true and params carries the whole JSON text under
        // "data". Without it, only the user id is sent under "uid".
        if (data != null) {
            CommonBackLoginInfo.getInstance().setSessionData(data);
            CommonBackLoginInfo.getInstance().hasCheck = true;
            params.put("data", data.toString());

        } else {
            params.put("uid", userId);
        }
    }

    /**
     * Any result other than 0, such as 1 or -1, gives statusCode -2. A null callBack drops the
     * result without reporting it.
     */
    public static void showPayResult(CommonSdkCallBack callBack, int result) {
        CommonBackChargeInfo info = new CommonBackChargeInfo();
        if (result == 0) {
            info.statusCode = 0;
            info.desc = "充值流程完成";
        } else {
            info.statusCode = -2;
            info.desc = "充值流程未完成";
        }

        if (callBack != null) {
            callBack.chargeOnFinish(info.toString(), info.statusCode);
        }
    }

    /**
     * Posts params to the login-verify request and handles the reply asynchronously; channelName
     * is not read. On success it fills the shared login info, reports to loginCallBack, sends
     * message 200 to handler if one is given, and asks an IDataShare sdkInterface for game data. A
     * transport failure or a rejected reply is reported with code -1 through ShowLoginFail.
     */
    public static void userLoginVerify(final Activity activity, final String channelName,
                                       final HashMap<String, String> params, final Handler handler, final CommonSdkCallBack loginCallBack,
                                       final CommonInterface sdkInterface) {
        Logger2.log("登录验证的数据为:" + params.toString());
        ApiClient.getInstance(activity).
                userLoginVerify(params, new ApiCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        // A result that is not a CommonResultInfo triggers neither callback; only
                        // the trailing upload at the end of onSuccess runs.
                        if (result instanceof CommonResultInfo) {
                            CommonResultInfo resultInfo = (CommonResultInfo) result;
                            // Success needs both code 0 and non-empty data. Code 0 with empty data
                            // counts as a failure.
                            if (resultInfo.code == 0
                                    && !TextUtils.isEmpty(resultInfo.data)) {
                                // identified marks that all five required identity fields were
                                // read. A JSONException after that point is logged, and the login
                                // still succeeds.
                                boolean identified = false;
                                try {
                                    JSONObject object = new JSONObject(resultInfo.data);
                                    // getString throws if a key is missing. The catch below then
                                    // reports a failed login, as no full identity was given.
                                    CommonBackLoginInfo.getInstance().userId = object.getString("user_id");
                                    CommonBackLoginInfo.getInstance().guid = object.getString("guid");
                                    CommonBackLoginInfo.getInstance().cp_ext = object.getString("cp_ext");
                                    CommonBackLoginInfo.getInstance().new_sign = object.getString("new_sign");
                                    CommonBackLoginInfo.getInstance().timestamp = object.getString("timestamp");
                                    identified = true;
                                    // opt gives null for a missing key, so isRegister is stored as
                                    // the string "null" in that case.
                                    CommonBackLoginInfo.getInstance().isRegister = object.opt("is_register") + "";
                                    //平台通过is_register来判断是否是注册, 如果返回1则表示注册, 触发数据激活/注册, 0则表示非注册.
                                    int isRegister = object.optInt("is_register", 1);
                                    if (isRegister == 1) {
                                        //set advert data
                                        if (sdkInterface instanceof IAdvertInterface) {
                                            ((IAdvertInterface) sdkInterface).setRegister();
                                        }
                                    }
                                    // Only for platform channel id 33, a non-empty ext must be an
                                    // object holding is_show; its integer value becomes userCenter
                                    // and share is set to 1. If ext is an array such as [],
                                    // getJSONObject throws, and the catch lets the login go on
                                    // without the remaining ext handling.
                                    if (33 == PhoneInfoUtil.getplatformChanleId(activity)) {

                                        if (object.has("ext") && !TextUtils.isEmpty(object.getString("ext"))) {
                                            String isShow = object.getJSONObject("ext").getString("is_show");
                                            Logger2.logInfo("dalvotor_common", "是否显示论坛? " + isShow);
                                            CommonBackLoginInfo.getInstance().userCenter = Integer.parseInt(isShow);
                                            CommonBackLoginInfo.getInstance().share = 1;
                                        }
                                    }
                                    // Otherwise an ext of exactly "[]" is skipped, and any other
                                    // ext is parsed as an object to read access_token, is_realname
                                    // and real_pi.
                                    if (object.has("ext") && !object.getString("ext").equals("[]")) {
                                        String ext = object.optString("ext");
                                        JSONObject extJson = new JSONObject(ext);
                                        if (extJson.has("access_token")){
                                            CommonBackLoginInfo.getInstance().channelToken = extJson.optString("access_token");
                                        }
                                        // Only an is_realname of 1 opens real-name verification on
                                        // an IRealNameInterface sdkInterface.
                                        boolean hasrealName = new JSONObject(ext).optInt("is_realname", 0) == 1;
                                        if (hasrealName) {
                                            //实名制
                                            if (sdkInterface instanceof IRealNameInterface) {
                                                ((IRealNameInterface) sdkInterface).openRealName();
                                            }
                                        }
                                        // real_pi is written to the static HeartbeatManager.realPi
                                        // only when it is non-empty, so an earlier value survives
                                        // a login that sends none.
                                        String real_pi = object.optJSONObject("ext").optString("real_pi");
                                        if (!TextUtils.isEmpty(real_pi)) {
                                            HeartbeatManager.realPi = real_pi;
                                        }

                                    }
                                } catch (JSONException e) {
                                    Logger.d("解析登录验证结果 json 异常");
                                    e.printStackTrace();
                                    // Before identification the failure is reported with -1, and
                                    // the return also skips the trailing upload at the end of
                                    // onSuccess.
                                    if (!identified) {
                                        ShowLoginFail(activity, loginCallBack, -1);
                                        return;
                                    }
                                }
                                //上报登录验证信息
                                ApiClient.getInstance(activity).requestTransportPlatformUserLoginInfo(CommonBackLoginInfo.getInstance());

                                /**登录成功,发送通知*/
                                notifyLoginResult(CommonBackLoginInfo.getInstance(),
                                        loginCallBack);
                                if (handler != null) {
                                    handler.sendEmptyMessage(200);
                                }
                                //获取上报游戏数据
                                if (sdkInterface instanceof IDataShare) {
                                    ((IDataShare) sdkInterface).getDataJson(activity, null);
                                }

                            } else {
                                Logger.d("验证渠道登录结果,code不为0或者data为空 " + resultInfo.msg);
                                ShowLoginFail(activity, loginCallBack, -1);
                                // A non-empty server message is also shown to the user as a toast.
                                if (!TextUtils.isEmpty(resultInfo.msg)) {
                                    ToastHelper.showToast(activity, resultInfo.msg);
                                }
                                // In debug builds the failing code and message also go to the
                                // auto-test bridge.
                                if (SdkVersion.debug) {
                                    AutoTestBridge.sendAutoTestMessage("Gowan融合登录验证失败-code:" + resultInfo.code + "-msg:" + resultInfo.msg);
                                }
                            }
                        }
                        //上报渠道信息
                        ApiClient.getInstance(activity).requestTransportPlatformUserLoginInfo(CommonBackLoginInfo.getInstance());
                    }

                    @Override
                    public void onFailure(String msg, int erroCode) {
                        // Every request failure maps to code -1, whatever erroCode the client
                        // reported.
                        ShowLoginFail(activity, loginCallBack, -1);
                    }

                });
    }
}
