package com.evvanor.framework.plugin.msg.model;

import java.io.Serializable;

/**
 * Game configuration sent to the plugin service with request 9002.
 */
public class BaseGameConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean testEnvironment;
    public String gameId;
    public String appId;
    public String channelId;
    public String appKey;
    /** platform tag: "sy", "weiduan" or "appGame" */
    public String gameType;
    public boolean isPlatfromApp;
    public String gameName;
}
