// Stand-in for the TalkingData ad tracking SDK (TalkingDataAppCpa); the real ad service is not
// rebuilt. Each call is logged and kept in calls (the last MAX_CALLS) so a run can see what
// reached it.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalkingDataAppCpa {

    public static final String TAG = "TalkingDataAppCpa";
    public static final int MAX_CALLS = 20;
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static String appId;
    public static String channelId;

    public static void init(Context context, String id, String channel) {
        appId = id;
        channelId = channel;
        record("init(" + id + ", " + channel + ")");
    }

    public static void onRegister(String accountId) {
        record("onRegister(" + accountId + ")");
    }

    public static void onLogin(String accountId) {
        record("onLogin(" + accountId + ")");
    }

    public static void onPay(String accountId, String orderId, int amount, String currencyType, String payType) {
        record("onPay(" + accountId + ", " + orderId + ", " + amount + ", " + currencyType + ", " + payType + ")");
    }

    public static void onCreateRole(String roleId) {
        record("onCreateRole(" + roleId + ")");
    }

    static void record(String call) {
        Log.d(TAG, call);
        calls.add(call);
        if (calls.size() > MAX_CALLS) {
            calls.remove(0);
        }
    }
}
