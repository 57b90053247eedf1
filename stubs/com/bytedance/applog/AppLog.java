// Stand-in for the Bytedance (Toutiao) AppLog ad SDK; the real ad service is not rebuilt.
// Each call is logged and kept in calls (the last MAX_CALLS) so a run can see what reached it.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the config of init; GameReportHelper's events are recorded here as well.
 */
public class AppLog {

    public static final String TAG = "AppLog";
    public static final int MAX_CALLS = 20;
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init(" + initConfig + ")");
        if (initConfig.logger != null) {
            initConfig.logger.log("AppLog init " + initConfig.appId, null);
        }
    }

    static void record(String call) {
        Log.d(TAG, call);
        calls.add(call);
        if (calls.size() > MAX_CALLS) {
            calls.remove(0);
        }
    }
}
