/*
 * Maps each request action to the class name of the plugin service that serves it.
 */
package com.evvanor.framework.plugin.consts;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugin's services, by the request action they serve.
 */
public class PluginServices {

    public static final String API_PLUGIN_SERVICE =
            "com.evvanor.plugin.app.base.module.framework.service.ApiPluginService";

    public static final Map<String, String> services = new HashMap<>();

    /**
     * Fills services, which stays empty until this runs; both actions map to one service class.
     */
    public static void initPluginServices() {
        services.put(RequestCode.ACTION_SDK, API_PLUGIN_SERVICE);
        services.put(RequestCode.ACTION_COMMON, API_PLUGIN_SERVICE);
    }
}
