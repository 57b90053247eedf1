/*
 * Runs the QxSDK application hooks, first with this application and then with the base context,
 * before the parent's own onCreate and attachBaseContext.
 */
package com.evvanor.channel;

import android.content.Context;

import com.synotra.game.sdk.QHApplication;
import com.evvanor.game.common.QxSDK;


public class AppApplication extends QHApplication {
    @Override
    public void onCreate() {
        QxSDK.getInstance().applicationOnCreate(this);
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        QxSDK.getInstance().applicationAttachBaseContext(base);
        super.attachBaseContext(base);
    }
}
