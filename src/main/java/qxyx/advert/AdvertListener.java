/*
 * Callback that receives each dispatched advertising status with its context and payload.
 */
package qxyx.advert;

import android.content.Context;

import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;

public interface AdvertListener {
    void onAdvertStatus(Context context, AdvertStatusEnum advertStatusEnum, Object msg);
}
