/*
 * Relays each host activity callback, one to one and with the same arguments, to the manager
 * returned by GameSdkManager.defaultSDK(), which is looked up again on every call. The class keeps
 * no state of its own, so call order and timing are set entirely by whatever drives this
 * IPlatformSdkLifecycle.
 */
package com.synotra.game.sdk.platform.nzw;

import android.app.Activity;
import android.content.Intent;

import com.nzwyx.game.sdk.GameSdkManager;
import com.synotra.game.sdk.platform.IPlatformSdkLifecycle;

/**
 * Forwards the game activity's lifecycle to the NZW SDK.
 */
public class NZWGameLifecycleImpl implements IPlatformSdkLifecycle {

	@Override
	public void onCreate(Activity context, Intent intent) {
		// The intent given to onCreate is not passed on; only the activity reaches the SDK here,
		// unlike in onNewIntent.
		GameSdkManager.defaultSDK().onCreate(context);
	}

	@Override
	public void onStart(Activity context) {
		GameSdkManager.defaultSDK().onStart(context);
	}

	@Override
	public void onRestart(Activity context) {
		GameSdkManager.defaultSDK().onRestart(context);
	}

	@Override
	public void onPause(Activity context) {
		GameSdkManager.defaultSDK().onPause(context);
	}

	@Override
	public void onResume(Activity context) {
		GameSdkManager.defaultSDK().onResume(context);
	}

	@Override
	public void onStop(Activity context) {
		GameSdkManager.defaultSDK().onStop(context);
	}

	@Override
	public void onDestroy(Activity context) {
		GameSdkManager.defaultSDK().onDestroy(context);
	}

	@Override
	public void onNewIntent(Activity context, Intent intent) {
		GameSdkManager.defaultSDK().onNewIntent(context, intent);
	}

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
		// Request and result codes pass through unfiltered, so every activity result the host
		// forwards reaches the SDK, whatever its requestCode.
		GameSdkManager.defaultSDK().onActivityResult(context, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
		GameSdkManager.defaultSDK().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
	}
}
