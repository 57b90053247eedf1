/*
 * Lazily creates and caches a single ISdkManager taken from CommonSdkMangerImpl.getInstance(). The
 * synchronized getter prevents duplicate creation, and an exception leaves the field null so the
 * next call tries again.
 */
package qxyx.sdk;

import android.content.Context;

import cn.dalvotor.commonsdk.CommonSdkMangerImpl;
import cn.dalvotor.commonsdk.ISdkManager;

public class SdkProvider {
    public static ISdkManager sdkManager;

    public synchronized static ISdkManager getSdkManager(Context context) {
        if (sdkManager == null) {
            try {
                sdkManager = createManager(context, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdkManager;
    }

    /**
     * Both arguments are ignored.
     */
    public static ISdkManager createManager(Context context, String str) {
        return CommonSdkMangerImpl.getInstance();
    }
}
