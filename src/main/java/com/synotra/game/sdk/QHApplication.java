package com.synotra.game.sdk;

import android.app.Application;

import com.synotra.game.sdk.util.SboRanApplicationUtils;

/**
 * Application base class the channel SDK needs: it keeps the application instance that
 * {@link SdkManager#initSDK} checks and runs the SDK's application setup.
 */
public class QHApplication extends Application {

    private static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        SboRanApplicationUtils.onCreate(this);
    }

    /**
     * The running QHApplication, or null before its onCreate.
     */
    public static Application getApplication() {
        return sApplication;
    }
}
