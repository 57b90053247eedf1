/*
 * Fans advertising lifecycle events out to registered listeners. A single shared dispatcher is
 * created only when the dalvotor config resource is on the class path. Callers get null otherwise,
 * and dispatch does nothing until that creation sets enabled.
 */
package qxyx.advert;

import android.content.Context;

import app.channel.ChannelCache;

import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;

import qxyx.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class AdvertDispatcher {

    public static AdvertDispatcher instance;
    public static boolean enabled;

    public List<AdvertListener> listeners = new ArrayList<>();

    public AdvertDispatcher() {

    }

    public static AdvertDispatcher getInstance(Context ctx) {
        // 仅当配置文件存在时启用
        if (instance == null && ctx.getClass().getResource("/META-INF/dalvotorConfig.properties") != null) {
            AdvertDispatcher.enabled = true;
            ChannelCache.clearChannelId(ctx);
            instance = new AdvertDispatcher();
        }
        return instance;
    }

    /**
     * Listeners run synchronously on the caller's thread, in the order they were added; a listener
     * added twice is called twice.
     */
    public void dispatch(Context context, AdvertStatusEnum status, Object msg) {
        if (!enabled) {
            return;
        }
        Logger2.log("上报事件：" + status);
        if (listeners.isEmpty()) {
            return;
        }
        for (AdvertListener listener : listeners) {
            listener.onAdvertStatus(context, status, msg);
        }
    }

    public void addListener(AdvertListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
