package cn.dalvotor.commonsdk.api;

import android.app.Activity;

/**
 * A channel implementation with work on the welcome screen.
 */
public interface IWelcome {

    void initWelcomeActivity(Activity activity, DALVOTORCallback callback);
}
