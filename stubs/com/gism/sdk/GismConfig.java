// Stand-in for the UC (Gism) ad SDK's GismConfig; the real ad service is not rebuilt.
package com.gism.sdk;

import android.app.Application;

/**
 * App id, name and optional channel that GismSDK reports under.
 */
public class GismConfig {

    public Application application;
    public String appID;
    public String appName;
    public String appChannel;

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    @Override
    public String toString() {
        return "appID=" + appID + ", appName=" + appName + ", appChannel=" + appChannel;
    }

    public static class Builder {

        public GismConfig config = new GismConfig();

        public Builder(Application application) {
            config.application = application;
        }

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
