package com.evvanor.framework.plugin.msg.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Platform information handed to the plugin's pages as JSON (key_platform_info).
 */
public class QxPlatformInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String toJsonString() {
        return new JSONObject().toString();
    }
}
