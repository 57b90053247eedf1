package com.synotra.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SboRanSdkSetting;
import com.synotra.game.sdk.data.bean.GameRoleInfo;

/**
 * A sub-platform SDK the channel SDK hands its work to. The class is named in the manifest
 * meta-data DALVOTOR_PLATFORM_SDK (see AutoSdkPlugin). Results come back through
 * PlatformCallBackListener codes.
 */
public interface IPlatformSdk {

    void initPlatformSdk(Activity ctx, SboRanSdkSetting sdkInitSetting, PlatformCallBackListener listener);

    void loginPlatformSdk(Activity ctx, SboRanSdkSetting sdkInitSetting, PlatformCallBackListener listener);

    void payPlatformSdk(Activity ctx, PayData data, SboRanSdkSetting sdkInitSetting, PlatformCallBackListener listener);

    void commitGameRole(Activity ctx, GameRoleInfo data);

    void checkAge(Activity ctx, SboRanSdkSetting setting, PlatformCallBackListener listener);

    boolean exitGame(Activity ctx, int keyCode, KeyEvent event, SDKCallBackListener listener);

    void setOnLogoutListener(SDKCallBackListener listener);

    void logOutPlatformSdk(SDKCallBackListener listener);

    void setOnAuthenticationListener(SDKCallBackListener listener);

    /**
     * Called once the channel SDK's own init is done.
     */
    void onLiuLianInitComplete(Activity context, SboRanSdkSetting sdkInitSetting);

    void showFloatView(Activity context);

    void closeFloatView(Activity context);

    /**
     * The sub-platform's lifecycle handler, or null.
     */
    IPlatformSdkLifecycle getLifecycle();

    String getPlatformName(Activity ctx);

    String getPayWayCode(Activity context);

    boolean hasSplashPage();
}
