/*
 * Resolves the sub-platform once per process and keeps it. getAutoPlatformSdk reads a class name
 * from the application's manifest meta-data, builds that class through its no-argument constructor
 * and stores it in mPlatformSdk. It depends on QHApplication.onCreate having stored the
 * application first. Before that it returns null and stores nothing, so a later call tries again.
 */
package com.synotra.game.sdk.autosdf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.synotra.game.sdk.QHApplication;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.platform.IPlatformSdk;

/**
 * Finds the sub-platform: the IPlatformSdk class named in the manifest meta-data
 * DALVOTOR_PLATFORM_SDK, made once by reflection.
 */
public class AutoSdkPlugin {

    public static final String META_PLATFORM_SDK = "DALVOTOR_PLATFORM_SDK";

    private static AutoSdkPlugin sInstance;

    private IPlatformSdk mPlatformSdk;

    /**
     * Created lazily under the class lock, so concurrent callers share one instance.
     */
    public static synchronized AutoSdkPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new AutoSdkPlugin();
        }
        return sInstance;
    }

    /**
     * The sub-platform, or null when none is named or it cannot be made.
     */
    public IPlatformSdk getAutoPlatformSdk() {
        // A built instance is reused, but a null result is never stored, so each failed call
        // repeats the lookup and logs again.
        if (mPlatformSdk != null) {
            return mPlatformSdk;
        }
        Application application = QHApplication.getApplication();
        if (application == null) {
            Log.e(SdkManager.SboRanSdkTag, "AutoSdkPlugin: no QHApplication");
            return null;
        }
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String className = info.metaData == null ? null : info.metaData.getString(META_PLATFORM_SDK);
            if (TextUtils.isEmpty(className)) {
                Log.i(SdkManager.SboRanSdkTag, "AutoSdkPlugin: no " + META_PLATFORM_SDK);
                return null;
            }
            // The name is trimmed so that whitespace in the manifest value does not break
            // Class.forName. The class needs an accessible no-argument constructor. A missing
            // class, or one that does not implement IPlatformSdk, ends in the catch below and
            // leaves the field null.
            mPlatformSdk = (IPlatformSdk) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(SdkManager.SboRanSdkTag, "AutoSdkPlugin: cannot load the platform sdk", e);
        }
        return mPlatformSdk;
    }
}
