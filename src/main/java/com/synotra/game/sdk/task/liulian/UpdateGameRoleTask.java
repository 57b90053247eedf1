/*
 * Builds a form from the app id, the channel, the stored user's uid and token, and the fields of a
 * GameRoleInfo, then posts it to the role URL through TwitterRestClient and turns the answer into
 * one listener call. A body that is not a JSON object, or a failed request, gives -1 with a fixed
 * failure message; otherwise the server's code and msg pass straight through. The single instance
 * is shared, and each getInstance call replaces its context, so the last caller's context is the
 * one UserCookies is read with.
 */
package com.synotra.game.sdk.task.liulian;

import android.content.Context;
import android.util.Log;

import com.synotra.game.common.TwitterRestClient;
import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SboRanSdkSetting;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.data.bean.GameRoleInfo;
import com.synotra.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.synotra.game.sdk.util.SdkUrl;
import com.synotra.game.sdk.util.UserCookies;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a game role of the logged-in user to the channel server. The listener gets the server's
 * code and message (code 1 is recorded), or -1 when the request failed.
 */
public class UpdateGameRoleTask {

    private static UpdateGameRoleTask sInstance;

    private Context mContext;

    public static synchronized UpdateGameRoleTask getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateGameRoleTask();
        }
        sInstance.mContext = context;
        return sInstance;
    }

    public void updateGameRole(final SDKCallBackListener listener, GameRoleInfo info) {
        UserCookies user = UserCookies.getInstance(mContext);
        Map<String, String> params = new HashMap<>();
        SboRanSdkSetting setting = SdkManager.defaultSDK().getBoRanSdkSetting();
        // Without an SboRanSdkSetting, the appid entry is put in as null rather than left out.
        params.put("appid", setting == null ? null : setting.getAppid());
        params.put("channel", SdkManager.getChannel());
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        // Numeric fields go through String.valueOf; for example, an uploadType of 2 is sent as
        // "2".
        params.put("uploadType", String.valueOf(info.getUploadType()));
        params.put("serverId", info.getServerId());
        params.put("serverName", info.getServerName());
        params.put("roleId", info.getRoleId());
        params.put("roleName", info.getRoleName());
        params.put("roleLevel", info.getRoleLevel());
        params.put("roleCTime", String.valueOf(info.getRoleCTime()));
        params.put("balance", String.valueOf(info.getBalance()));
        params.put("roleVip", info.getRoleVip());
        params.put("reincarnation", info.getReincarnation());
        params.put("fightingCapacity", info.getFightingCapacity());
        params.put("partyName", info.getPartyName());
        TwitterRestClient.post(SdkUrl.getRoleUrl(), params, new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                JSONObject response = parseResponse(responseBody);
                if (response == null) {
                    listener.callBack(-1, "角色上报失败");
                } else {
                    // optInt gives 0 when "code" is missing or not a number, and optString gives
                    // "" for a missing msg, so a JSON answer without them still reaches the
                    // listener.
                    listener.callBack(response.optInt("code"), response.optString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                Log.e(SdkManager.SboRanSdkTag, "role report failed", error);
                listener.callBack(-1, "角色上报失败");
            }
        });
    }
}
