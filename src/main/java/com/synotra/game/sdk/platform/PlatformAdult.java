package com.synotra.game.sdk.platform;

import android.app.Activity;
import android.widget.Toast;

import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SdkManager;

/**
 * Age check through the sub-platform. Its answer (code 10, msg the age status) is passed on
 * unchanged; without a sub-platform, or on any other code, the listener gets 211.
 */
public class PlatformAdult {

    private static PlatformAdult sInstance;

    private Activity mActivity;
    private IPlatformSdk mPlatformSdk;

    public static synchronized PlatformAdult getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new PlatformAdult();
        }
        sInstance.mActivity = activity;
        return sInstance;
    }

    public void setPlatformSdk(IPlatformSdk platformSdk) {
        mPlatformSdk = platformSdk;
    }

    public void checkAge(final SDKCallBackListener listener) {
        if (mPlatformSdk == null) {
            listener.callBack(211, "没有可用的实名渠道");
            return;
        }
        mPlatformSdk.checkAge(mActivity, SdkManager.defaultSDK().getBoRanSdkSetting(), new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean showTips) {
                if (showTips) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
                listener.callBack(code == 10 ? 10 : 211, msg);
            }
        });
    }
}
