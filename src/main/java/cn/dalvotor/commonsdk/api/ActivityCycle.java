/*
 * Declares lifecycle hooks; compared with ISdkManager, onActivityResult and onNewIntent also take
 * the Activity.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle calls, forwarded to the channel implementation.
 */
public interface ActivityCycle {

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    /**
     * The Activity comes first, ahead of Android's usual three arguments.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);
}
