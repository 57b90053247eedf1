// Stand-in for the NZW game SDK's settings (com.nzwyx.game.sdk.GameSdkSetting), an outside SDK
// that is not available here.
package com.nzwyx.game.sdk;

/**
 * The game's NZW settings: app id, app key, debug, orientation (0 landscape, 1 portrait).
 */
public class GameSdkSetting {

    private String appid;
    private String appkey;
    private boolean DEBUG;
    private int orientation;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
