package com.synotra.game.sdk.util;

import android.app.Application;
import android.util.Log;

import com.synotra.game.common.util.UtilResources;
import com.synotra.game.sdk.SdkManager;

/**
 * The SDK's application-level setup, run from QHApplication.onCreate and again by a sub-platform
 * when it loads its own config.
 */
public class SboRanApplicationUtils {

    public static void onCreate(Application application) {
        if (application == null) {
            return;
        }
        UtilResources.initResourcesContext(application);
        Log.i(SdkManager.SboRanSdkTag, "application setup: " + application.getPackageName());
    }
}
