package cn.dalvotor.commonsdk.api;

import android.app.Activity;

/**
 * A channel implementation that fetches game data after login.
 */
public interface IDataShare {

    void getDataJson(Activity activity, DALVOTORCallback callback);
}
