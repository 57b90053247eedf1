// Stand-in for the NZW game SDK (com.nzwyx.game.sdk.GameSdkManager), the outside sign-in and
// billing SDK the NZW sub-platform calls; it is not available here. Sign-in asks the stand-in
// server (com.synotra.stub.ChannelServerStub, path /nzw/login) for a uid and token, through
// TwitterRestClient, with the account setAccount gives ("guest" at first). Payment answers unpaid
// (222) unless a test sets another result with setPayResult. logoutFromSdk stands for the user
// logging out in the NZW SDK's own screens. Only the members the project calls are here.
package com.nzwyx.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nzwyx.game.sdk.data.bean.GameRoleInfo;
import com.nzwyx.game.sdk.platform.PayData;
import com.synotra.game.common.TwitterRestClient;
import com.synotra.game.sdk.task.SdkAsyncHttpStandardResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The NZW SDK. Codes: init 101 / 102; login 210 (msg {"msg": uid, "token": token}) / 211;
 * logout 215; pay 223 paid / 221 cancelled / 222 failed.
 */
public class GameSdkManager {

    public static String SboRanSdkTag = "NzwSdk";

    /**
     * The NZW account service; TwitterRestClient sends it to the stand-in server.
     */
    private static final String LOGIN_URL = "https://account.nzw.example/nzw/login";

    private static GameSdkManager sInstance;
    private static String sChannel;
    private static int sPayResult = 222;
    /**
     * The account the stand-in signs in with.
     */
    private static String sAccount = "guest";

    private GameSdkSetting mSetting;
    private CallBackListener mLogoutListener;
    private String mUid;
    private String mToken;

    public static synchronized GameSdkManager defaultSDK() {
        if (sInstance == null) {
            sInstance = new GameSdkManager();
        }
        return sInstance;
    }

    /**
     * The channel of the NZW SDK, null before a successful init.
     */
    public static String getChannel() {
        return sChannel;
    }

    /**
     * For tests: the code the next payments answer (223 paid, 221 cancelled, 222 failed). It stays
     * until set again; without this call every payment fails (222).
     */
    public static void setPayResult(int code) {
        sPayResult = code;
    }

    /**
     * For a run or a test: the account that the next sign-ins use (at first "guest").
     */
    public static void setAccount(String account) {
        sAccount = account;
    }

    /**
     * For a run or a test: the user logs out in the NZW SDK's own screens. The user is signed out
     * and the registered logout listener hears 215.
     */
    public static void logoutFromSdk() {
        GameSdkManager sdk = defaultSDK();
        sdk.mUid = null;
        sdk.mToken = null;
        if (sdk.mLogoutListener != null) {
            sdk.mLogoutListener.callBack(215, "注销成功");
        }
    }

    public void initSDK(Activity activity, GameSdkSetting setting, CallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        if (activity == null || setting == null || TextUtils.isEmpty(setting.getAppid()) || TextUtils.isEmpty(setting.getAppkey())) {
            listener.callBack(102, "初始化失败：参数不完整");
            return;
        }
        mSetting = setting;
        sChannel = "nzw";
        Log.i(SboRanSdkTag, "init appid=" + setting.getAppid());
        listener.callBack(101, "初始化成功");
    }

    public void setOnLogoutListener(CallBackListener listener) {
        mLogoutListener = listener;
    }

    public void login(Activity activity, final CallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        if (mSetting == null) {
            listener.callBack(211, "未初始化SDK！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", mSetting.getAppid());
        params.put("account", sAccount);
        TwitterRestClient.post(LOGIN_URL, params, new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                JSONObject response = parseResponse(responseBody);
                JSONObject data = response == null ? null : response.optJSONObject("data");
                if (data == null || response.optInt("code") != 1) {
                    listener.callBack(211, "登录失败");
                    return;
                }
                mUid = data.optString("uid");
                mToken = data.optString("token");
                try {
                    JSONObject result = new JSONObject();
                    result.put("msg", mUid);
                    result.put("token", mToken);
                    listener.callBack(210, result.toString());
                } catch (JSONException e) {
                    listener.callBack(211, "登录失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                Log.e(SboRanSdkTag, "login failed", error);
                listener.callBack(211, "登录失败，请检查网络");
            }
        });
    }

    public void showFloatingButton(Activity activity) {
        Log.i(SboRanSdkTag, "showFloatingButton uid=" + mUid);
    }

    public void reportGameRole(Activity activity, GameRoleInfo info, CallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        Log.i(SboRanSdkTag, "reportGameRole uid=" + mUid + " " + info);
    }

    public void pay(Activity activity, PayData data, final CallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("支付回调侦听器（listener）为空");
        }
        Log.i(SboRanSdkTag, "pay uid=" + mUid + " " + data);
        final int code = TextUtils.isEmpty(mToken) ? 222 : sPayResult;
        final String msg = code == 223 ? "支付成功" : code == 221 ? "支付取消" : "支付失败";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.callBack(code, msg);
            }
        });
    }

    public void checkAge(Activity activity, CallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        Log.i(SboRanSdkTag, "checkAge uid=" + mUid);
    }

    public void logOut(Activity activity, CallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("注销回调侦听器（listener）为空！");
        }
        mUid = null;
        mToken = null;
        Log.i(SboRanSdkTag, "logOut, logout listener set: " + (mLogoutListener != null));
        listener.callBack(215, "注销成功");
    }

    public void onCreate(Activity activity) {
        Log.i(SboRanSdkTag, "onCreate " + activity);
    }

    public void onStart(Activity activity) {
        Log.i(SboRanSdkTag, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(SboRanSdkTag, "onRestart");
    }

    public void onPause(Activity activity) {
        Log.i(SboRanSdkTag, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(SboRanSdkTag, "onResume");
    }

    public void onStop(Activity activity) {
        Log.i(SboRanSdkTag, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(SboRanSdkTag, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(SboRanSdkTag, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(SboRanSdkTag, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(SboRanSdkTag, "onRequestPermissionsResult " + requestCode);
    }
}
