// Stand-in for the Baidu ad conversion SDK (BaiduAction); the real ad service is not rebuilt.
// Each call is logged and kept in calls (the last MAX_CALLS) so a run can see what reached it.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BaiduAction {

    public static final String TAG = "BaiduAction";
    public static final int MAX_CALLS = 20;
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static boolean printLog;
    public static long userActionSetId;
    public static int activateInterval;
    public static int privacyStatus;

    public static void setPrintLog(boolean print) {
        printLog = print;
        record("setPrintLog(" + print + ")");
    }

    public static void init(Context context, long actionSetId, String secretKey) {
        userActionSetId = actionSetId;
        record("init(" + actionSetId + ")");
    }

    public static void setActivateInterval(Context context, int days) {
        activateInterval = days;
        record("setActivateInterval(" + days + ")");
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
        record("setPrivacyStatus(" + status + ")");
    }

    public static void logAction(String type) {
        record("logAction(" + type + ")");
    }

    /**
     * Only logs and records the action; the Baidu SDK would send it to its conversion service.
     */
    public static void logAction(String type, JSONObject params) {
        record("logAction(" + type + ", " + params + ")");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult(" + requestCode + ", " + Arrays.toString(permissions) + ", "
                + Arrays.toString(grantResults) + ")");
    }

    static void record(String call) {
        Log.d(TAG, call);
        calls.add(call);
        if (calls.size() > MAX_CALLS) {
            calls.remove(0);
        }
    }
}
