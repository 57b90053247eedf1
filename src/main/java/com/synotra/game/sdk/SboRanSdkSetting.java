package com.synotra.game.sdk;

/**
 * The game's settings for the channel SDK (appid, appkey, debug, orientation), plus the two lock
 * statuses the channel server sends at init: login channel (1 = own platform login) and floating
 * view (1 = the SDK's own floating window, 2 = the channel's float view).
 */
public class SboRanSdkSetting {

    private String appid;
    private String appkey;
    private boolean DEBUG;
    /**
     * 0 landscape, 1 portrait.
     */
    private int orientation;
    private int lockLoginChannelStatus;
    private int lockFloatingCannelStatus;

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

    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getLockLoginChannelStatus() {
        return lockLoginChannelStatus;
    }

    public void setLockLoginChannelStatus(int lockLoginChannelStatus) {
        this.lockLoginChannelStatus = lockLoginChannelStatus;
    }

    public int getLockFloatingCannelStatus() {
        return lockFloatingCannelStatus;
    }

    public void setLockFloatingCannelStatus(int lockFloatingCannelStatus) {
        this.lockFloatingCannelStatus = lockFloatingCannelStatus;
    }
}
