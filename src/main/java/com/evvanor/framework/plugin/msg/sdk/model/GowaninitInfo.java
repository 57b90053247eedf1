/*
 * Holds the plugin SDK's init parameters as public fields with getters and no setters, so callers
 * assign the fields directly. Being Serializable, the whole object can be passed as one value.
 */
package com.evvanor.framework.plugin.msg.sdk.model;

import java.io.Serializable;

/**
 * Init parameters of the plugin SDK API, sent with request 7001.
 */
public class GowaninitInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fromId;
    public String gameId;
    public boolean debugEnvironment;
    public boolean landS;

    public String getFromId() {
        return fromId;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean getDebugEnvironment() {
        return debugEnvironment;
    }

    public boolean isLandS() {
        return landS;
    }
}
