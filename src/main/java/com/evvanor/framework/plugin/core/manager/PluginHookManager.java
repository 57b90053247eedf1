/*
 * Sets up the plugin host, copies and updates a plugin APK, and loads it from the app's internal
 * files directory. It then serves the plugin's resources and package info by looking the plugin up
 * under a fixed package name. The contexts are static, so every instance shares them and the last
 * pluginApkInit call wins. The getters re-query the plugin manager each time and store the result
 * in public fields.
 */
package com.evvanor.framework.plugin.core.manager;

import plugin.host.core.internal.loader.support.tools.AssetPluginHelper;
import plugin.host.core.internal.loader.support.tools.PluginManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Environment;

import com.evvanor.framework.plugin.consts.Constants;
import com.evvanor.framework.plugin.consts.PluginServices;
import com.evvanor.framework.plugin.core.manager.update.UpdatePluginManager;
import cn.dalvotor.commonsdk.util.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;

public class PluginHookManager {
    public static String logTag = "qxyx" + PluginHookManager.class.getSimpleName();
    public static Context appContext;// 此处的context为宿主的
    public static Context stubContext;

    public PackageInfo packageInfo;// 插件的包信息
    public Resources resources;// 插件的资源
    public DexClassLoader pluginClassLoader;// 插件的类加载器

    public void pluginApkInit(Context context) {
        appContext = context;
        // Both static contexts get the same object; stubContext is the one later used to reach the
        // PluginManager singleton.
        stubContext = context;

        PluginManager pluginManager = PluginManager.getInstance(stubContext);
        pluginManager.init();

        try {
            PluginServices.initPluginServices();
            // 版本配置满足条件时，从assets拷贝插件apk
            if (AssetPluginHelper.checkVersionConfig(context, "version", Constants.PLUGIN_APK_VERSION_CONFIG_PATH)) {
                // The destination uses the same file name that loadPluginFromApk later resolves
                // through getFileStreamPath.
                AssetPluginHelper.copyAssetFile(context, "qxyxsdk/" + Constants.PLUGIN_APK + ".apk", Constants.PLUGIN_APK + ".apk");
            }

            // Runs between the asset copy and the load, so the load sees whatever file this step
            // leaves under that name.
            UpdatePluginManager.checkVersionAndUpdate(context);
            loadPluginFromApk(context);
            // 读取SDK版本失败时，重新从assets拷贝插件并加载
            try {
                // Probes a static field by reflection; any failure, such as a missing class or
                // field, goes to the catch, which recopies the bundled APK and loads it again.
                Class con = Class.forName("com.evvanor.plugin.app.base.conts.Constants");
                Field f = con.getDeclaredField("SDK_Version");
                // For a static field the object passed to get is ignored, so the string argument
                // has no effect on the value read.
                Logger.d("游戏内SDK版本：" + f.get("SDK_Version"));
            } catch (Exception e) {
                AssetPluginHelper.copyAssetFile(context, "qxyxsdk/" + Constants.PLUGIN_APK + ".apk", Constants.PLUGIN_APK + ".apk");
                loadPluginFromApk(context);
            }

        } catch (Exception e) {
            // Failures in service init, copying, updating or loading are only printed, so
            // pluginApkInit returns normally and callers cannot tell that setup failed.
            e.printStackTrace();
        }
    }

    public final void loadPluginFromApk(Context context) {
        // 存储状态的检查结果未被使用，始终从内部文件加载
        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        final PluginManager pluginManager = PluginManager.getInstance(context);
        final String apkName = Constants.PLUGIN_APK + ".apk";
        // Resolves the name inside the app's private files directory; if the file is missing,
        // nothing is loaded and no error is reported.
        File apk = context.getFileStreamPath(apkName);
        if (apk.exists()) {
            try {
                pluginManager.loadPlugin(apk);
                Logger.d("Loaded plugin from apk: " + apk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Resources getResource() {
        // Uses stubContext, so pluginApkInit must have run first; the lookup is repeated on every
        // call and replaces the stored field.
        resources = PluginManager.getInstance(stubContext).getPlugin("com.evvanor.plugin.app").getResources();
        return resources;
    }

    public ClassLoader getClassLoader() {
        return pluginClassLoader;
    }

    public PackageInfo getPackageInfo() {
        // Same lookup as getResource; the field keeps only the most recent result.
        packageInfo = PluginManager.getInstance(stubContext).getPlugin("com.evvanor.plugin.app").getPackageInfo();
        return packageInfo;
    }

    public Context getStubContext() {
        return stubContext;
    }

    public Context getContext() {
        return appContext;
    }
}
