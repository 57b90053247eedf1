// Stand-in for the Bytedance Hume SDK, which reads a sub-channel written into the APK by the ad
// platform's packer; the real SDK is not rebuilt.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    /**
     * This build is not repacked by the ad platform, so it carries no Hume channel: the answer is
     * "", and callers fall back to their own channel.
     */
    public static String getChannel(Context context) {
        Log.d("HumeSDK", "getChannel: no Hume channel in " + context.getPackageName());
        return "";
    }
}
