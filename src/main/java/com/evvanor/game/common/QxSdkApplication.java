/*
 * Application subclass that passes the base context and itself to the QxSDK singleton, each time
 * before calling the superclass hook.
 */
package com.evvanor.game.common;

import android.app.Application;
import android.content.Context;

/**
 * 工程的Application
 */
public class QxSdkApplication extends Application {

	@Override
	public void onCreate() {
		QxSDK.getInstance().applicationOnCreate(this);
		super.onCreate();
	}

	@Override
	public void attachBaseContext(Context base) {
		QxSDK.getInstance().applicationAttachBaseContext(base);
		super.attachBaseContext(base);
	}
}
