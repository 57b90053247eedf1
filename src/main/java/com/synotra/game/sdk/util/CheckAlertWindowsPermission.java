package com.synotra.game.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells whether the app may draw over other apps (the floating button's window needs it).
 */
public class CheckAlertWindowsPermission {

    /**
     * Below Android M the permission is granted at install time.
     */
    public boolean isGetAlertWindowsPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
