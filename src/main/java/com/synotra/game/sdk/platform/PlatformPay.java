/*
 * Payment runs in two asynchronous steps. First comes a POST to the order URL with user, product
 * and role fields. On code 1, the sub-platform's payPlatformSdk follows, using the same PayData
 * now holding the order number. The pay listener and PayData are read from SdkManager when
 * platformPay starts and captured there, so changing them mid-payment does not redirect this
 * payment's result. The sub-platform must first be set on the shared instance through
 * setPlatformSdk; otherwise every payment fails with 222.
 */
package com.synotra.game.sdk.platform;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.synotra.game.common.TwitterRestClient;
import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SboRanSdkSetting;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.synotra.game.sdk.util.SdkUrl;
import com.synotra.game.sdk.util.UserCookies;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment: asks the channel server for an order number for SdkManager.payData, then lets the
 * sub-platform collect it. SdkManager's pay listener gets 223 paid, 221 cancelled, 222 failed.
 */
public class PlatformPay {

    private static PlatformPay sInstance;

    private IPlatformSdk mPlatformSdk;

    public static synchronized PlatformPay getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformPay();
        }
        return sInstance;
    }

    public void setPlatformSdk(IPlatformSdk platformSdk) {
        mPlatformSdk = platformSdk;
    }

    public void platformPay(final Activity activity) {
        // Both values are captured once here, and the callbacks below use these locals.
        final SDKCallBackListener listener = SdkManager.defaultSDK().getOnPayListener();
        final PayData data = SdkManager.payData;
        // Without a sub-platform there is no pay way to send, so no order is requested.
        if (mPlatformSdk == null) {
            listener.callBack(222, "没有可用的支付渠道");
            return;
        }
        // The uid and token come from the last login stored in UserCookies.
        UserCookies user = UserCookies.getInstance(activity);
        Map<String, String> params = new HashMap<>();
        SboRanSdkSetting setting = SdkManager.defaultSDK().getBoRanSdkSetting();
        // A missing setting sends a null appid instead of stopping the payment here.
        params.put("appid", setting == null ? null : setting.getAppid());
        params.put("channel", SdkManager.getChannel());
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        // The pay way code is asked of the sub-platform on every payment, not kept.
        params.put("payWay", mPlatformSdk.getPayWayCode(activity));
        params.put("money", String.valueOf(data.getMoney()));
        params.put("productId", data.getProductId());
        params.put("productName", data.getProductName());
        params.put("productCount", String.valueOf(data.getProductCount()));
        params.put("extInfo", data.getExtInfo());
        params.put("serverId", data.getServerId());
        params.put("roleId", data.getRoleId());
        params.put("roleName", data.getRoleName());
        TwitterRestClient.post(SdkUrl.getOrderUrl(), params, new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                JSONObject response = parseResponse(responseBody);
                JSONObject order = response == null ? null : response.optJSONObject("data");
                // A body that cannot be parsed, a code other than 1, or missing data ends with 222
                // before the sub-platform is involved.
                if (response == null || response.optInt("code") != 1 || order == null) {
                    listener.callBack(222, response == null ? "下单失败" : response.optString("msg", "下单失败"));
                    return;
                }
                // An order object without orderNum stores "" and the payment still goes on to the
                // sub-platform.
                data.setBoRanOrderNum(order.optString("orderNum"));
                payPlatform(activity, data, listener);
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                Log.e(SdkManager.SboRanSdkTag, "order request failed", error);
                listener.callBack(222, "下单失败，请检查网络");
            }
        });
    }

    private void payPlatform(final Activity activity, PayData data, final SDKCallBackListener listener) {
        mPlatformSdk.payPlatformSdk(activity, data, SdkManager.defaultSDK().getBoRanSdkSetting(), new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean showTips) {
                if (showTips) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
                // Sub-platform code 6 becomes 223 and 7 becomes 221. Every other code, including 5
                // or any unknown value, becomes 222.
                switch (code) {
                    case 6:
                        listener.callBack(223, msg);
                        break;
                    case 7:
                        listener.callBack(221, msg);
                        break;
                    default:
                        listener.callBack(222, msg);
                        break;
                }
            }
        });
    }
}
