package qxyx.log;

import android.util.Log;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;

/**
 * The SDK's log helper. log() writes under the tag "dalvotor_common"; the other methods take the
 * tag from the caller.
 */
public class Logger2 {

    public static final String TAG = "dalvotor_common";

    /**
     * Logs msg's toString, "null" for null.
     */
    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logSuccess(String tag, String msg) {
        Log.i(tag, "[success] " + msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    /**
     * Logs the login result the game receives (its JSON form).
     */
    public static void logLoginInfo(CommonBackLoginInfo info) {
        Log.i(TAG, "login info: " + info);
    }
}
