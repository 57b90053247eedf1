package cn.dalvotor.commonsdk.api;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;

/**
 * A channel implementation that reports role creation and level up.
 */
public interface IRoleDataAnaly {

    void roleCreate(Activity activity, CommonSdkExtendData extendData);

    void roleLevelUpdate(Activity activity, CommonSdkExtendData extendData);
}
