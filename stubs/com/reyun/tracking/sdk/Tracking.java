// Stand-in for the Reyun tracking SDK; the real ad service is not rebuilt.
// Each call is kept in calls (the last MAX_CALLS) so a run can see what reached it, and logged.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracking {

    public static final String TAG = "Tracking";
    public static final int MAX_CALLS = 20;
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static String appKey;
    public static String channelId;

    /**
     * The context is ignored and nothing is sent here, whereas the real Reyun SDK uses it to start
     * tracking and report the device's activation to its server.
     */
    public static void initWithKeyAndChannelId(Context context, String key, String channel) {
        appKey = key;
        channelId = channel;
        record("initWithKeyAndChannelId(" + key + ", " + channel + ")");
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID(" + accountId + ")");
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness(" + accountId + ")");
    }

    public static void setOrder(String orderId, String currencyType, float amount) {
        record("setOrder(" + orderId + ", " + currencyType + ", " + amount + ")");
    }

    public static void setPayment(String orderId, String paymentType, String currencyType, float amount) {
        record("setPayment(" + orderId + ", " + paymentType + ", " + currencyType + ", " + amount + ")");
    }

    public static void setEvent(String eventName) {
        record("setEvent(" + eventName + ")");
    }

    public static void exitSdk() {
        record("exitSdk()");
    }

    static void record(String call) {
        Log.d(TAG, call);
        calls.add(call);
        if (calls.size() > MAX_CALLS) {
            calls.remove(0);
        }
    }
}
