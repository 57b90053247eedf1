package qxyx.support;

import android.util.Log;

/**
 * Debug log of the plugin SDK API; writes only while enabled (SdkCenterManger.setDebuggable).
 */
public class DebugLog {

    public static boolean enabled = false;

    public static void log(String msg) {
        if (enabled) {
            Log.d("dalvotor_debug", String.valueOf(msg));
        }
    }
}
