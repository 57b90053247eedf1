package com.evvanor.framework.plugin.core.manager.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evvanor.framework.plugin.consts.Constants;

import java.io.File;

import cn.dalvotor.commonsdk.util.Logger;

/**
 * Applies a downloaded plugin update: an APK saved as PLUGIN_APK + "_update.apk" in internal
 * storage replaces the current plugin APK when its version code is higher.
 */
public class UpdatePluginManager {

    public static void checkVersionAndUpdate(Context context) {
        File update = context.getFileStreamPath(Constants.PLUGIN_APK + "_update.apk");
        if (!update.exists()) {
            return;
        }
        File current = context.getFileStreamPath(Constants.PLUGIN_APK + ".apk");
        long newVersion = versionCode(context, update);
        long oldVersion = current.exists() ? versionCode(context, current) : -1;
        Logger.d("插件更新检查：当前版本 " + oldVersion + "，更新版本 " + newVersion);
        if (newVersion > oldVersion && (!current.exists() || current.delete()) && update.renameTo(current)) {
            Logger.d("插件已更新到版本 " + newVersion);
        } else {
            update.delete();
        }
    }

    /**
     * Version code of an APK file, or -1 when it cannot be parsed.
     */
    public static long versionCode(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return info == null ? -1 : info.versionCode;
    }
}
