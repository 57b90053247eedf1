// Stand-in for the Bytedance (Toutiao) AppLog ad SDK's InitConfig; the real SDK is not rebuilt.
package com.bytedance.applog;

/**
 * The app id and channel AppLog reports under, with the few options TouTiaoAdvertApi sets.
 */
public class InitConfig {

    public final String appId;
    public final String channel;
    public int uriConfig;
    public ILogger logger;
    public boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "appId=" + appId + ", channel=" + channel + ", uriConfig=" + uriConfig + ", enablePlay=" + enablePlay;
    }
}
