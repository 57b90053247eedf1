package cn.dalvotor.commonsdk.httpdns;

import android.content.Context;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.ResultInfo;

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
     * Lazily created singleton. The constructor ignores the context.
     */
    public static ApiClient getInstance(Context context){
        if(instance == null){
            instance = new ApiClient(context);
        }
        return instance;
    }
    public ApiClient(Context paramContext) {
    }

    public void roleLogin(final CommonExtendData userExtendData) {
        // Returns without sending anything while no user id is set, so role reports only go out
        // after login.
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        Logger2.log("role_login" + userExtendData.getRoleId());
        // The code given to the builder must equal the code passed to request. Every method here
        // keeps the two identical.
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8009)
                .setPayload(userExtendData)
                .build();

        request(8009, request);

    }

    public void sendErrorLog(String content) {
    }
    
    public void sdkConfigParams(BaseGameConfigInfo config, ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(9002)
                .setPayload(config)
                .build();
        request(9002, request, callback);

    }

    public void samsungGetUserId(HashMap<String, String> userIdMap, ApiCallback callback) {
        Logger2.log("samsungGetUserId");
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8008)
                .setPayload(userIdMap)
                .build();
        request(8008, request, callback);
    }

    public void roleCreate(final CommonSdkExtendData userExtendData, ApiCallback callback) {
        // When no user id is set, this returns early and the callback is never invoked.
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        Logger2.log("role_create");
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8010)
                .setPayload(userExtendData)
                .build();
        request(8010, request, callback);

    }

    public void roleLevelUpdate(final CommonSdkExtendData userExtendData) {
        // Skipped silently while no user id is set, like roleLogin.
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        Logger2.log("role_level_update");
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8011)
                .setPayload(userExtendData)
                .build();
        request(8011, request);

    }

    /**
     * Unlike the role methods, this sends even without a logged-in user id.
     */
    public void requestTransportPlatformUserLoginInfo(CommonBackLoginInfo param) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(9001)
                .setPayload(param)
                .build();
        request(9001, request);
    }

    public void sdkInit(ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8015)
                .build();
        request(8015, request, callback);
    }

    public void downTime(ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8001)
                .build();
        request(8001, request, callback);
    }

    public void httpAddictionLoginOut(HashMap<String, String> param, ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8020)
                .setPayload(param)
                .build();
        request(8020, request, callback);

    }

    public CommonResultInfo advertData(HashMap<String, String> param) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8005)
                .setPayload(param)
                .build();

        // Blocks until the result arrives. The cast assumes this code always answers with a
        // CommonResultInfo.
        return (CommonResultInfo) requestSync(8005, request);
    }

    public void userLoginDotLog() {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8007)
                .build();
        request(8007, request);
    }

    public ResultInfo orderCreate(CommonSdkChargeInfo chargeInfo, JSONObject param) {
        String text = "";
        // The JSON text goes in the request's text field. A null param is sent as "".
        if (param != null && !TextUtils.isEmpty(param.toString())) {
            text = param.toString();
        }
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8016)
                .setPayload(chargeInfo)
                .setText(text)
                .build();
        // The CommonResultInfo's msg, code, data and time are copied into the caller-facing
        // ResultInfo.
        CommonResultInfo commonResultInfo = (CommonResultInfo) requestSync(8016, request);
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

    public ResultInfo orderState(JSONObject param) {
        String text = "";
        if(param!=null&&!TextUtils.isEmpty(param.toString())) {
            text = param.toString();
        }
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8018)
                .setText(text)
                .build();
        // Uses only the JSON text with no payload, and the same copy into ResultInfo as
        // orderCreate.
        CommonResultInfo commonResultInfo = (CommonResultInfo) requestSync(8018, request);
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

    public void userLoginVerify(HashMap<String, String> userParam, ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8002)
                .setPayload(userParam)
                .build();
        request(8002, request,callback);
    }

    public ResultInfo orderNotice(HashMap<String, String> orderParam) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8012)
                .setPayload(orderParam)
                .build();
        CommonResultInfo commonResultInfo = (CommonResultInfo) requestSync(8012, request);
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

    public ResultInfo getPayMethod(HashMap<String, String> orderParam) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8013)
                .setPayload(orderParam)
                .build();

        CommonResultInfo commonResultInfo = (CommonResultInfo) requestSync(8013, request);
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.msg = commonResultInfo.msg;
        resultInfo.code = commonResultInfo.code;
        resultInfo.data = commonResultInfo.data;
        resultInfo.time = commonResultInfo.time;
        return resultInfo;

    }

    public void getgameurl(HashMap<String, String> param,ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8004)
                .setPayload(param)
                .build();
        request(8004, request,callback);

    }



    public void realNameApply(HashMap<String, String> param,ApiCallback callback) {
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8014)
                .setPayload(param)
                .build();
        request(8014, request,callback);
    }

    public void refreshToken(HashMap<String, String> orderParam, ApiCallback callback) {
        Logger2.log("refreshToken");
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8003)
                .setPayload(orderParam)
                .build();
        request(8003, request,callback);

    }



    public String H5orderCreateUrl(CommonSdkChargeInfo chargeInfo, JSONObject param) {
        String text = "";
        if (param != null && !TextUtils.isEmpty(param.toString())) {
            text = param.toString();
        }
        SdkRequest request = new SdkRequest.Builder()
                .setCode(8019)
                .setPayload(chargeInfo)
                .setText(text)
                .build();
        // This code's synchronous result is cast to String, not CommonResultInfo.
        return (String) requestSync(8019, request);
    }

    public void sdkActive(ApiCallback callback) {
        // Uses the overload that takes only the code and callback, with no SdkRequest built.
        request(8006, callback);

    }
}
