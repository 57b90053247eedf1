// Stand-in for the Kuaishou ad monitor SDK's TurboConfig; the real ad service is not rebuilt.
package com.kwai.monitor.log;

import android.content.Context;

/**
 * App id and name that TurboAgent reports under.
 */
public class TurboConfig {

    public Context context;
    public String appId;
    public String appName;
    public boolean enableDebug;

    @Override
    public String toString() {
        return "appId=" + appId + ", appName=" + appName + ", enableDebug=" + enableDebug;
    }

    public static class TurboConfigBuilder {

        public TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            TurboConfigBuilder builder = new TurboConfigBuilder();
            builder.config.context = context;
            return builder;
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
