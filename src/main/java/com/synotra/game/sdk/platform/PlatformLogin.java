/*
 * Login runs in two asynchronous steps that must happen in order: loginPlatformSdk on the
 * sub-platform, then a POST of the returned uid to the login URL. A successful server reply is
 * stored in two places before the listener hears of it. UserCookies keeps the uid, userName and
 * token, and LoginDataContainer keeps the parsed floating items. Each instance holds one fixed
 * activity, setting and listener, and every failure along the chain reports 211 to that listener.
 */
package com.synotra.game.sdk.platform;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.synotra.game.common.TwitterRestClient;
import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SboRanSdkSetting;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.data.LoginDataContainer;
import com.synotra.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.synotra.game.sdk.util.SdkUrl;
import com.synotra.game.sdk.util.UserCookies;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login: the sub-platform signs the player in (code 3 with its uid), then the channel server turns
 * that uid into the SDK user, its token and the floating items. The listener gets 210 with
 * {"uid","userName","token"} on success and 211 otherwise.
 */
public class PlatformLogin {

    private final Activity mActivity;
    private final SboRanSdkSetting mSetting;
    private final IPlatformSdk mPlatformSdk;
    private final SDKCallBackListener mListener;

    public PlatformLogin(Activity activity, SboRanSdkSetting setting, IPlatformSdk platformSdk, SDKCallBackListener listener) {
        mActivity = activity;
        mSetting = setting;
        mPlatformSdk = platformSdk;
        mListener = listener;
    }

    public void platformLogin() {
        // Without a sub-platform there is no uid to exchange, so login fails at once and sends no
        // request.
        if (mPlatformSdk == null) {
            mListener.callBack(211, "没有可用的登录渠道");
            return;
        }
        mPlatformSdk.loginPlatformSdk(mActivity, mSetting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean showTips) {
                if (showTips) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
                // Only code 3 moves on to the server. Code 5, or any other code, reports 211 with
                // the sub-platform's msg.
                if (code == 3) {
                    loginServer(msg);
                } else {
                    mListener.callBack(211, msg);
                }
            }
        });
    }

    private void loginServer(String platformUid) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", mSetting.getAppid());
        params.put("channel", SdkManager.getChannel());
        params.put("platform", SdkManager.defaultSDK().getPlatformName());
        params.put("platformUid", platformUid);
        TwitterRestClient.post(SdkUrl.getLoginUrl(), params, new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                JSONObject response = parseResponse(responseBody);
                JSONObject data = response == null ? null : response.optJSONObject("data");
                // Fails when the body cannot be parsed, when code is not 1, or when data is
                // absent. The server's msg is passed on when present.
                if (response == null || response.optInt("code") != 1 || data == null) {
                    mListener.callBack(211, response == null ? "登录失败" : response.optString("msg", "登录失败"));
                    return;
                }
                // optString returns "" for missing keys, so a reply without a token still counts
                // as success and stores an empty token.
                String uid = data.optString("uid");
                String userName = data.optString("userName");
                String token = data.optString("token");
                // Stored before the callback, so a game reacting to 210 already finds the user in
                // UserCookies.
                UserCookies.getInstance(mActivity).setLoginInfo(uid, userName, token);
                LoginDataContainer.getInstance().setFloatingItemList(toItems(data.optJSONArray("floatingItems")));
                try {
                    JSONObject result = new JSONObject();
                    result.put("uid", uid);
                    result.put("userName", userName);
                    result.put("token", token);
                    mListener.callBack(210, result.toString());
                } catch (JSONException e) {
                    // Reached only if building the result JSON throws. The user and the items
                    // stored above stay in place.
                    mListener.callBack(211, "登录失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                Log.e(SdkManager.SboRanSdkTag, "login request failed", error);
                mListener.callBack(211, "登录失败，请检查网络");
            }
        });
    }

    private static List<Map<String, String>> toItems(JSONArray array) {
        List<Map<String, String>> items = new ArrayList<>();
        // A null or missing array gives an empty list rather than null, so after any successful
        // login getFloatingItemList returns a list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects are skipped, and a missing name or url becomes "". For
            // example, [{"name":"Help"}, 5] gives one item whose url is "".
            if (object != null) {
                Map<String, String> item = new HashMap<>();
                item.put("name", object.optString("name"));
                item.put("url", object.optString("url"));
                items.add(item);
            }
        }
        return items;
    }
}
