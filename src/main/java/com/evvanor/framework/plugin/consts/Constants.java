package com.evvanor.framework.plugin.consts;

/**
 * Names of the plugin APK and its version config, both under assets/qxyxsdk/.
 */
public class Constants {

    /** file name of the plugin APK, without ".apk" */
    public static final String PLUGIN_APK = "plugin_app";

    /** asset holding the plugin's version, read under the key "version" */
    public static final String PLUGIN_APK_VERSION_CONFIG_PATH = "qxyxsdk/version.properties";
}
