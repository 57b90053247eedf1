/*
 * Turns each server call into an SdkRequest tagged with a RequestCode, optionally carrying a
 * payload object and a text body, and hands it to the inherited request or requestSync.
 * Asynchronous calls either report through an ApiCallback or give no result at all. Synchronous
 * calls block and return the reply, which the order methods copy into a ResultInfo. Role reports
 * first check the shared CommonBackLoginInfo for a logged-in user id, and getInstance hands out
 * one shared client.
 */
package cn.dalvotor.commonsdk.httpdns;

import android.content.Context;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.ResultInfo;

import com.evvanor.framework.plugin.consts.RequestCode;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonExtendData;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;
import com.evvanor.framework.plugin.msg.model.BaseGameConfigInfo;
import com.evvanor.game.base.callback.ApiCallback;

import java.util.HashMap;

import org.json.JSONObject;

import qxyx.api.ApiFacade;
import qxyx.log.Logger2;
import app.request.SdkRequest;

/**  
* The receiver of commands, which will handle request and send request.
 */  
public class ApiClient extends ApiFacade {
    public static ApiClient instance;
    /**
     * The first created instance is reused; the constructor does not store the Context, so it has
     * no effect.
     */
    public static ApiClient getInstance(Context context){
        if(instance == null){
            instance = new ApiClient(context);
        }
        return instance;
    }
    public ApiClient(Context context) {
    }

    /**
     * Sent without a callback, so the caller learns nothing of the outcome; with no logged-in user
     * id it returns before logging or sending anything.
     */
    public void roleLogin(final CommonExtendData userExtendData) {
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        // userExtendData must be non-null here, since its role id is read for the log line.
        Logger2.log("role_login" + userExtendData.getRoleId());
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_ROLELOGIN)
                .setPayload(userExtendData)
                .build();

        request(RequestCode.API_ROLELOGIN, request);

    }

    public void sendErrorLog(String content) {
    }
    
    /**
     * Sends the whole game config object as payload; the reply arrives through callback.
     */
    public void sdkConfigParams(BaseGameConfigInfo config, ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.TP_SDKCONFIGINFO)
                .setPayload(config)
                .build();
        request(RequestCode.TP_SDKCONFIGINFO, request, callback);

    }

    /**
     * The map is sent as payload and is logged only by method name, not by content.
     */
    public void samsungGetUserId(HashMap<String, String> userIdMap, ApiCallback callback) {
        Logger2.log("samsungGetUserId");
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_SAMSUNGGETUSERID)
                .setPayload(userIdMap)
                .build();
        request(RequestCode.API_SAMSUNGGETUSERID, request, callback);
    }

    /**
     * Unlike roleLogin this takes a callback, but when no user id is set it returns without
     * calling it, so a caller waiting on the callback gets no answer.
     */
    public void roleCreate(final CommonSdkExtendData userExtendData, ApiCallback callback) {
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        Logger2.log("role_create");
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_ROLECREATE)
                .setPayload(userExtendData)
                .build();
        request(RequestCode.API_ROLECREATE, request, callback);

    }

    /**
     * Fire-and-forget like roleLogin, and skipped in the same way when nobody is logged in.
     */
    public void roleLevelUpdate(final CommonSdkExtendData userExtendData) {
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        Logger2.log("role_level_update");
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_ROLELEVELUPDATE)
                .setPayload(userExtendData)
                .build();
        request(RequestCode.API_ROLELEVELUPDATE, request);

    }

    /**
     * Passes the login result on without waiting for or reporting a reply.
     */
    public void requestTransportPlatformUserLoginInfo(CommonBackLoginInfo param) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.TP_USERLOGININFO)
                .setPayload(param)
                .build();
        request(RequestCode.TP_USERLOGININFO, request);
    }

    /**
     * Carries no payload; only the request code identifies it.
     */
    public void sdkInit(ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_SDKINIT)
                .build();
        request(RequestCode.API_SDKINIT, request, callback);
    }

    /**
     * Like sdkInit, this carries only its request code.
     */
    public void downTime(ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_DOWNTIME)
                .build();
        request(RequestCode.API_DOWNTIME, request, callback);
    }

    public void httpAddictionLoginOut(HashMap<String, String> param, ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_ADDICTION_LOGIN_OUT)
                .setPayload(param)
                .build();
        request(RequestCode.API_ADDICTION_LOGIN_OUT, request, callback);

    }

    /**
     * Blocks until requestSync returns and hands back its result as it is, so a null result
     * reaches the caller unchanged.
     */
    public CommonResultInfo advertData(HashMap<String, String> param) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_ADVERTDATA)
                .setPayload(param)
                .build();

        return (CommonResultInfo) requestSync(RequestCode.API_ADVERTDATA, request);
    }

    public void userLoginDotLog() {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_USERLOGINDOTLOG)
                .build();
        request(RequestCode.API_USERLOGINDOTLOG, request);
    }

    /**
     * The JSON text goes in the text body beside the charge payload. A null param, or one whose
     * toString gives null, leaves the text empty, while an empty JSONObject sends "{}".
     */
    public ResultInfo orderCreate(CommonSdkChargeInfo chargeInfo, JSONObject param) {
        String text = "";
        if (param != null && !TextUtils.isEmpty(param.toString())) {
            text = param.toString();
        }
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_ORDERCREATE)
                .setPayload(chargeInfo)
                .setText(text)
                .build();
        // The CommonResultInfo's msg, code, data and time are copied into the caller-facing
        // ResultInfo.
        CommonResultInfo commonResultInfo = (CommonResultInfo) requestSync(RequestCode.API_ORDERCREATE, request);
        // A failed request answers null, which the callers check.
        if (commonResultInfo == null) {
            return null;
        }
        ResultInfo resultInfo = new ResultInfo();

        resultInfo.msg = commonResultInfo.msg;
        resultInfo.code = commonResultInfo.code;
        resultInfo.data = commonResultInfo.data;
        resultInfo.time = commonResultInfo.time;
        return resultInfo;

    }

    /**
     * Sends only the JSON text, with no payload object, and converts the blocking reply the same
     * way as orderCreate.
     */
    public ResultInfo orderState(JSONObject param) {
        String text = "";
        if(param!=null&&!TextUtils.isEmpty(param.toString())) {
            text = param.toString();
        }
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_ORDERSTATE)
                .setText(text)
                .build();
        CommonResultInfo commonResultInfo = (CommonResultInfo) requestSync(RequestCode.API_ORDERSTATE, request);
        // A failed request answers null, which the callers check.
        if (commonResultInfo == null) {
            return null;
        }
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.msg = commonResultInfo.msg;
        resultInfo.code = commonResultInfo.code;
        resultInfo.data = commonResultInfo.data;
        resultInfo.time = commonResultInfo.time;
        return resultInfo;

    }

    /**
     * The parameter map goes as payload, and the answer comes only through callback.
     */
    public void userLoginVerify(HashMap<String, String> userParam, ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_USERLOGINVERIFY)
                .setPayload(userParam)
                .build();
        request(RequestCode.API_USERLOGINVERIFY, request,callback);
    }

    /**
     * Blocking call; the order parameters travel as the payload with no text body.
     */
    public ResultInfo orderNotice(HashMap<String, String> orderParam) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_ORDERNOTICE)
                .setPayload(orderParam)
                .build();
        CommonResultInfo commonResultInfo = (CommonResultInfo) requestSync(RequestCode.API_ORDERNOTICE, request);
        // A failed request answers null, which the callers check.
        if (commonResultInfo == null) {
            return null;
        }
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.msg = commonResultInfo.msg;
        resultInfo.code = commonResultInfo.code;
        resultInfo.data = commonResultInfo.data;
        resultInfo.time = commonResultInfo.time;
        return resultInfo;

    }

    /**
     * Blocking call whose reply fields are copied into a new ResultInfo, as in orderNotice.
     */
    public ResultInfo getPayMethod(HashMap<String, String> orderParam) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_GETPAYMETHOD)
                .setPayload(orderParam)
                .build();

        CommonResultInfo commonResultInfo = (CommonResultInfo) requestSync(RequestCode.API_GETPAYMETHOD, request);
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.msg = commonResultInfo.msg;
        resultInfo.code = commonResultInfo.code;
        resultInfo.data = commonResultInfo.data;
        resultInfo.time = commonResultInfo.time;
        return resultInfo;

    }

    /**
     * Sent asynchronously with param as payload; the result comes only through callback.
     */
    public void getgameurl(HashMap<String, String> param,ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_GETGAMEURL)
                .setPayload(param)
                .build();
        request(RequestCode.API_GETGAMEURL, request,callback);

    }



    public void realNameApply(HashMap<String, String> param,ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_REALNAMEAPPLY)
                .setPayload(param)
                .build();
        request(RequestCode.API_REALNAMEAPPLY, request,callback);
    }

    public void refreshToken(HashMap<String, String> orderParam, ApiCallback callback) {
        Logger2.log("refreshToken");
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_REFRESHTOKEN)
                .setPayload(orderParam)
                .build();
        request(RequestCode.API_REFRESHTOKEN, request,callback);

    }



    /**
     * Builds the same payload and text body as orderCreate under a different request code, but
     * returns the synchronous reply cast to String, so a non-null reply of another type throws
     * ClassCastException.
     */
    public String H5orderCreateUrl(CommonSdkChargeInfo chargeInfo, JSONObject param) {
        String text = "";
        if (param != null && !TextUtils.isEmpty(param.toString())) {
            text = param.toString();
        }
        SdkRequest request = new SdkRequest.Builder()
                .setCode(RequestCode.API_CUTPAYURL)
                .setPayload(chargeInfo)
                .setText(text)
                .build();
        return (String) requestSync(RequestCode.API_CUTPAYURL, request);
    }

    public void sdkActive(ApiCallback callback) {
        // Uses the inherited overload that takes the code directly, so no SdkRequest or payload is
        // built.
        request(RequestCode.API_SDKACTIVE, callback);

    }
}
