/*
 * Loads plugin APK files at runtime and keeps them by package name. loadPlugin reads the archive's
 * package info and builds a Resources object over a new AssetManager pointed at the APK. It also
 * creates a DexClassLoader whose parent is the host's class loader, wraps all three in a Plugin,
 * and stores it in the map that getPlugin reads. The singleton and the dex output directory are
 * created lazily, and loadPlugin calls init itself, so callers need no set-up call first. Loading
 * a second APK with the same package name replaces the earlier entry.
 */
package plugin.host.core.internal.loader.support.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.dalvotor.commonsdk.util.Logger;
import dalvik.system.DexClassLoader;

/**
 * Loads plugin APKs and keeps each one by its package name.
 */
public class PluginManager {

    /**
     * Set by the first getInstance call, which keeps that Context; later calls return the same
     * object and ignore their argument.
     */
    public static PluginManager instance;

    public Context context;
    /**
     * Null until init runs; afterwards it is the app-private directory "plugin_dex", passed to
     * every DexClassLoader as its optimized-dex directory.
     */
    public File dexOutputDir;
    /**
     * Plain HashMap keyed by PackageInfo.packageName, with no locking around loadPlugin or
     * getPlugin.
     */
    public final Map<String, Plugin> plugins = new HashMap<>();

    public PluginManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    /**
     * Prepares the directory for the plugins' optimized dex files.
     */
    public void init() {
        // Only the first call creates the directory; later calls keep the same File.
        if (dexOutputDir == null) {
            dexOutputDir = context.getDir("plugin_dex", Context.MODE_PRIVATE);
        }
    }

    /**
     * Reads the APK's package info, builds its Resources on a new AssetManager and its
     * DexClassLoader, and registers it under its package name.
     */
    public Plugin loadPlugin(File apk) throws Exception {
        // Must run before the DexClassLoader is built, which reads dexOutputDir.
        init();
        String apkPath = apk.getAbsolutePath();
        // The two flags make the returned info list the activities and services declared in the
        // APK's manifest; a file that cannot be parsed as a package gives null.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (packageInfo == null) {
            throw new IllegalArgumentException("not a plugin apk: " + apkPath);
        }
        // AssetManager has no public constructor in the SDK, so it is made by reflection and given
        // the APK through the hidden addAssetPath method.
        AssetManager assetManager = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, apkPath);
        Resources hostResources = context.getResources();
        // Using the host's display metrics and configuration makes the plugin's resources resolve
        // density and qualifiers as the host's screen does.
        Resources resources = new Resources(assetManager, hostResources.getDisplayMetrics(),
                hostResources.getConfiguration());
        // No native library path is given, and class lookups go to the host's class loader first,
        // as the parent.
        DexClassLoader classLoader = new DexClassLoader(apkPath, dexOutputDir.getAbsolutePath(), null,
                context.getClassLoader());
        Plugin plugin = new Plugin(packageInfo, resources, classLoader);
        // A plugin already registered under this package name is replaced.
        plugins.put(packageInfo.packageName, plugin);
        Logger.d("插件已加载：" + packageInfo.packageName + " " + packageInfo.versionName);
        return plugin;
    }

    /**
     * The loaded plugin of that package, or null.
     */
    public Plugin getPlugin(String packageName) {
        return plugins.get(packageName);
    }

    /**
     * One loaded plugin APK.
     */
    public static class Plugin {
        public final PackageInfo packageInfo;
        public final Resources resources;
        public final DexClassLoader classLoader;

        public Plugin(PackageInfo packageInfo, Resources resources, DexClassLoader classLoader) {
            this.packageInfo = packageInfo;
            this.resources = resources;
            this.classLoader = classLoader;
        }

        public PackageInfo getPackageInfo() {
            return packageInfo;
        }

        public Resources getResources() {
            return resources;
        }
    }
}
