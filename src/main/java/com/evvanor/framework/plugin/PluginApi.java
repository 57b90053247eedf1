/*
 * Exposes one shared facade whose methods forward plugin setup and lookups to a single
 * PluginHookManager. pluginApkInit should be called before the getters, because the contexts they
 * return are only assigned there.
 */
package com.evvanor.framework.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.evvanor.framework.plugin.core.manager.PluginHookManager;

public class PluginApi {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and always gives the
     * same object as this field.
     */
    public static final PluginApi instance = new PluginApi();
    public PluginHookManager hookManager = new PluginHookManager();

    public static PluginApi getInstance() {
        return instance;
    }

    public void pluginApkInit(Context context) {
        hookManager.pluginApkInit(context);
    }

    public ClassLoader getClassLoader() {
        return hookManager.getClassLoader();
    }

    public Context getContext() {
        return hookManager.getContext();
    }

    public Context getStubContext() {
        return hookManager.getStubContext();
    }

    public Resources getResource() {
        return hookManager.getResource();
    }

    public PackageInfo getPackageInfo() {
        return hookManager.getPackageInfo();
    }
}
