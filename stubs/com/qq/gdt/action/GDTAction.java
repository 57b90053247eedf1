// Stand-in for the Tencent GDT (Guangdiantong) conversion SDK; the real ad service is not rebuilt.
// Each call is logged and kept in calls (the last MAX_CALLS) so a run can see what reached it.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class GDTAction {

    public static final String TAG = "GDTAction";
    public static final int MAX_CALLS = 20;
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static String userActionSetId;

    public static void init(Context context, String actionSetId, String secretKey) {
        userActionSetId = actionSetId;
        record("init(" + actionSetId + ")");
    }

    public static void logAction(String type) {
        record("logAction(" + type + ")");
    }

    public static void logAction(String type, JSONObject params) {
        record("logAction(" + type + ", " + params + ")");
    }

    static void record(String call) {
        Log.d(TAG, call);
        calls.add(call);
        if (calls.size() > MAX_CALLS) {
            calls.remove(0);
        }
    }
}
