/*
 * Lists the calls the host makes into the plugin SDK. Init and the two login views report back
 * through ApiCallback. The charge view and the float-view calls take no callback and return
 * nothing.
 */
package com.evvanor.game.sdk.api;

import android.app.Activity;

import com.evvanor.framework.plugin.msg.sdk.model.GowaninitInfo;
import com.evvanor.framework.plugin.msg.sdk.model.PayInfo;
import com.evvanor.game.base.callback.ApiCallback;

/**
 * The plugin SDK API that SdkCenterManger drives: init, login, charge, float view, release.
 */
public interface SdkApi {

    void init(Activity activity, GowaninitInfo gowaninitInfo, ApiCallback fCallback);

    void showloginView(Activity activity, ApiCallback fCallback);

    void showReLogionView(Activity activity, ApiCallback fCallback);

    void showChargeView(Activity activity, PayInfo payInfo);

    /**
     * The int array is passed through as it is; this interface gives it no meaning.
     */
    void createFloatView(int[] payload);

    void controlFlowView(Activity activity, boolean showFlag);

    void setDebuggable(boolean debuggable);

    /**
     * Forwards the activity's permission result unchanged.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void DoRelease(Activity activity);
}
