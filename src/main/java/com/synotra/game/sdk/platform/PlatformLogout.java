/*
 * Logout clears the SDK's local state first and calls the sub-platform after that, so the user and
 * the items are forgotten even when there is no sub-platform.
 */
package com.synotra.game.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SboRanSdkSetting;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.data.LoginDataContainer;
import com.synotra.game.sdk.util.UserCookies;

/**
 * Logout: hides the SDK's floating window, forgets the user and its floating items, logs the
 * sub-platform out and tells the listener 241.
 */
public class PlatformLogout {

    private final Activity mActivity;
    private final IPlatformSdk mPlatformSdk;
    private final SDKCallBackListener mListener;

    public PlatformLogout(Activity activity, SboRanSdkSetting setting, IPlatformSdk platformSdk, SDKCallBackListener listener) {
        mActivity = activity;
        mPlatformSdk = platformSdk;
        mListener = listener;
    }

    public void platformLogout() {
        SdkManager.defaultSDK().handlerShowBoRanFloatingView(false);
        UserCookies.getInstance(mActivity).logout();
        LoginDataContainer.getInstance().clear();
        if (mPlatformSdk != null) {
            // The same listener is passed to the sub-platform, so the sub-platform may call it
            // too, before or after the 241 below.
            mPlatformSdk.logOutPlatformSdk(mListener);
        }
        Log.i(SdkManager.SboRanSdkTag, "注销成功");
        // Reported unconditionally. No sub-platform result is awaited first.
        mListener.callBack(241, "注销成功");
    }
}
