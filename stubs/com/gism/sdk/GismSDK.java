// Stand-in for the UC (Gism) ad SDK; the real ad service is not rebuilt.
// Each call is logged and kept in calls (the last MAX_CALLS) so a run can see what reached it.
package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.event.IGismEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GismSDK {

    public static final String TAG = "GismSDK";
    public static final int MAX_CALLS = 20;
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static boolean debug;
    public static GismConfig config;

    public static void debug() {
        debug = true;
        record("debug()");
    }

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
        record("init(" + gismConfig + ")");
    }

    public static void onLaunchApp() {
        record("onLaunchApp()");
    }

    public static void onExitApp() {
        record("onExitApp()");
    }

    public static void onEvent(IGismEvent event) {
        record("onEvent(" + event + ")");
    }

    static void record(String call) {
        Log.d(TAG, call);
        calls.add(call);
        if (calls.size() > MAX_CALLS) {
            calls.remove(0);
        }
    }
}
