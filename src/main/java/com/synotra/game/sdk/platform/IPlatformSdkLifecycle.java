/*
 * A sub-platform returns an implementation of this interface from IPlatformSdk.getLifecycle. Each
 * method takes the game activity plus, where Android supplies them, the arguments of the matching
 * Activity callback.
 */
package com.synotra.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle, as SdkManager hands it to a sub-platform.
 */
public interface IPlatformSdkLifecycle {

    void onCreate(Activity context, Intent intent);

    void onStart(Activity context);

    void onRestart(Activity context);

    void onPause(Activity context);

    void onResume(Activity context);

    void onStop(Activity context);

    void onDestroy(Activity context);

    void onNewIntent(Activity context, Intent intent);

    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    /**
     * permissions and grantResults are parallel arrays as Android delivers them, with one result
     * per requested permission.
     */
    void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults);
}
