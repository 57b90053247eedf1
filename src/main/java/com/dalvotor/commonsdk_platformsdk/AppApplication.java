/*
 * Runs the common SDK's setup ahead of the parent class's own: plugin setup when the base context
 * attaches, then games API setup in onCreate.
 */
package com.dalvotor.commonsdk_platformsdk;

import android.content.Context;

import cn.dalvotor.commonsdk.CommonSdkManger;

import com.synotra.game.sdk.QHApplication;

public class AppApplication extends QHApplication {

    @Override
    public void onCreate() {
        CommonSdkManger.getInstance().initGamesApi(this);
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        CommonSdkManger.getInstance().initPluginInAppcation(base);
        super.attachBaseContext(base);
    }
}
