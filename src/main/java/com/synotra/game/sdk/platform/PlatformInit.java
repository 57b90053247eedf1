/*
 * Runs init as a chain of asynchronous steps. initPlatform posts the app credentials to the init
 * URL. On a code-1 reply it stores the bulletin URL and both lock statuses, calls the caller's
 * completion listener, and only then starts the sub-platform's init. Every path ends in
 * initFinish, which records the outcome in InitDataContainer and reports it to the init listener
 * SdkManager holds at that moment. The SboRanSdkSetting passed in is changed in place, so every
 * holder of that object sees the lock statuses.
 */
package com.synotra.game.sdk.platform;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.synotra.game.common.TwitterRestClient;
import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SboRanSdkSetting;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.data.InitDataContainer;
import com.synotra.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.synotra.game.sdk.util.SdkUrl;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Init of the channel SDK: fetches the init settings from the channel server (bulletin URL and the
 * two lock statuses), reports its own init complete, then inits the sub-platform. Success (the
 * sub-platform's code 1, or no sub-platform) is told to SdkManager's init listener as 101,
 * failure as 103.
 */
public class PlatformInit {

    public interface OnLiuLianInitCompleteListener {
        void onLiuLianInitComplete();
    }

    private final Activity mActivity;
    private final SboRanSdkSetting mSetting;
    private final IPlatformSdk mPlatformSdk;

    public PlatformInit(Activity activity, SboRanSdkSetting setting, IPlatformSdk platformSdk) {
        mActivity = activity;
        mSetting = setting;
        mPlatformSdk = platformSdk;
    }

    public void initPlatform(final OnLiuLianInitCompleteListener listener) {
        // Reset first, so isInitSuc reads false while a re-init is in flight, even when an earlier
        // init succeeded.
        InitDataContainer.getInstance().setInitSuc(false);
        Map<String, String> params = new HashMap<>();
        params.put("appid", mSetting.getAppid());
        params.put("appkey", mSetting.getAppkey());
        params.put("channel", SdkManager.getChannel());
        params.put("platform", SdkManager.defaultSDK().getPlatformName());
        params.put("sdkVersion", SdkManager.SDK_VERSION_NAME);
        TwitterRestClient.post(SdkUrl.getInitUrl(), params, new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                JSONObject response = parseResponse(responseBody);
                // A body that cannot be parsed, or a code other than 1, ends init as failure
                // (103). In that case neither the completion listener nor the sub-platform is
                // called.
                if (response == null || response.optInt("code") != 1) {
                    initFinish(false, response == null ? "初始化失败" : response.optString("msg", "初始化失败"));
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                // A missing data object is treated as empty rather than as a failure. The bulletin
                // URL then becomes "" and both lock statuses become 0.
                if (data == null) {
                    data = new JSONObject();
                }
                InitDataContainer.getInstance().setBulletinUrl(data.optString("bulletinUrl", ""));
                mSetting.setLockLoginChannelStatus(data.optInt("lockLoginChannelStatus"));
                mSetting.setLockFloatingCannelStatus(data.optInt("lockFloatingCannelStatus"));
                // The completion listener runs before the sub-platform starts, so the SDK's own
                // setup happens even if the sub-platform later reports failure.
                listener.onLiuLianInitComplete();
                initSubPlatform();
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                Log.e(SdkManager.SboRanSdkTag, "init request failed", error);
                initFinish(false, "初始化失败，请检查网络");
            }
        });
    }

    private void initSubPlatform() {
        if (mPlatformSdk == null) {
            initFinish(true, "初始化成功");
            return;
        }
        mPlatformSdk.initPlatformSdk(mActivity, mSetting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean showTips) {
                if (showTips) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
                // Any code other than 1 counts as failure. For example, a sub-platform reporting 2
                // leads to 103 with the sub-platform's msg.
                initFinish(code == 1, msg);
            }
        });
    }

    private void initFinish(boolean success, String msg) {
        InitDataContainer.getInstance().setInitSuc(success);
        // The listener is read when init finishes, not when it starts, so a listener replaced
        // during the request still gets the result. With no listener set, the outcome is only
        // stored and logged.
        SDKCallBackListener listener = SdkManager.defaultSDK().getOnInitListener();
        Log.i(SdkManager.SboRanSdkTag, "init finish: " + success + " " + msg);
        if (listener != null) {
            listener.callBack(success ? 101 : 103, msg);
        }
    }
}
