/*
 * Lazily created, synchronized singleton holding the platform info and a result callback. Building
 * it first calls CommonSdkManger.getInstance(). PluginLauncher reads platformInfo whenever it is
 * set.
 */
package app.platform;

import cn.dalvotor.commonsdk.CommonSdkManger;

import com.evvanor.framework.plugin.msg.model.QxPlatformInfo;

public class PlatformInfoHolder {
    public static PlatformInfoHolder instance;
    public QxPlatformInfo platformInfo;
    public ResultCallback callback;

    public PlatformInfoHolder() {
        CommonSdkManger.getInstance();
    }

    public static synchronized PlatformInfoHolder getInstance() {
        if (null == instance) {
            instance = new PlatformInfoHolder();
        }
        return instance;
    }
}
