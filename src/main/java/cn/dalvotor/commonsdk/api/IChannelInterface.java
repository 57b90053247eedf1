package cn.dalvotor.commonsdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * Optional channel calls: window focus, a page before switching account, apk update.
 */
public interface IChannelInterface {

    void onWindowFocusChanged();

    void showReLoginBefore(Activity activity);

    void updateApk(Context context, boolean force, Handler handler);
}
