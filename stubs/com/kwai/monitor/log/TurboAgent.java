// Stand-in for the Kuaishou ad monitor SDK (TurboAgent); the real ad service is not rebuilt.
// Each call is logged and kept in calls (the last MAX_CALLS) so a run can see what reached it.
package com.kwai.monitor.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {

    public static final String TAG = "TurboAgent";
    public static final int MAX_CALLS = 20;
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        record("init(" + turboConfig + ")");
    }

    public static void onAppActive() {
        record("onAppActive()");
    }

    public static void onRegister() {
        record("onRegister()");
    }

    public static void onPageResume() {
        record("onPageResume()");
    }

    public static void onPagePause() {
        record("onPagePause()");
    }

    public static void onGameCreateRole(String roleName) {
        record("onGameCreateRole(" + roleName + ")");
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole(" + level + ")");
    }

    public static void onPay(double amount) {
        record("onPay(" + amount + ")");
    }

    static void record(String call) {
        Log.d(TAG, call);
        calls.add(call);
        if (calls.size() > MAX_CALLS) {
            calls.remove(0);
        }
    }
}
