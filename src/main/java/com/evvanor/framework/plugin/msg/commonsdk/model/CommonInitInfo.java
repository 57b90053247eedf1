package com.evvanor.framework.plugin.msg.commonsdk.model;

import java.io.Serializable;

/**
 * How the game wants the SDK shown; the game passes a CommonSdkInitInfo, which holds the values.
 */
public abstract class CommonInitInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract void setTestEnvironment(boolean testEnvironment);

    public abstract boolean isTestEnvironment();

    public abstract void setProductName(String productName);

    public abstract void setRate(int rate);

    /** where the float view sits */
    public abstract void setLocation(int location);

    public abstract int getLocation();

    public abstract void setLandScape(boolean landScape);

    public abstract boolean isLandScape();

    public abstract void setDebug(boolean debug);
}
