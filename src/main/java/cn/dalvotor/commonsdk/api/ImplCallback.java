package cn.dalvotor.commonsdk.api;

import android.os.Handler;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 接口回调: how a channel implementation hands its results back to the SDK.
 */
public interface ImplCallback {

    void onInit(String msg, HashMap<String, String> infoMap);

    /**
     * @param serverParamJson the channel's login data, sent to the server to verify
     * @param flagString      null for a login, "1" for a switch of account
     * @param handler         gets what = 200 after the game is told, or null
     */
    void onLoginSuccess(String userId, String sessionId, JSONObject serverParamJson, String flagString, Handler handler);

    void onLoginFail(int error);

    void onPayFinish(int state);

    void noticeOrder(JSONObject resultJson);

    void noticeOrder(JSONObject resultJson, IPayNotifyBack notifyBack);

    ResultInfo getPayMethod(String sdkId, HashMap<String, String> paramMap);

    ResultInfo getOrderId(JSONObject serverJsonObject, CommonSdkChargeInfo orderInfo);

    void refreshToken(HashMap<String, String> paramMap);
}
