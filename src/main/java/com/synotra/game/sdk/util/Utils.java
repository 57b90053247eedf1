package com.synotra.game.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.synotra.game.sdk.SdkManager;

/**
 * Small checks the channel SDK makes before its calls.
 */
public class Utils {

    private static Utils sInstance;

    public static synchronized Utils getInstance() {
        if (sInstance == null) {
            sInstance = new Utils();
        }
        return sInstance;
    }

    /**
     * True when the device has a connected network.
     */
    public boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            Log.i(SdkManager.SboRanSdkTag, "网络不可用");
        }
        return connected;
    }

    /**
     * True for an empty (null or "") value.
     */
    public boolean isEntity(String value) {
        return TextUtils.isEmpty(value);
    }
}
