package plugin.host.core.internal.loader.support.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvanor.framework.plugin.consts.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import cn.dalvotor.commonsdk.util.Logger;

/**
 * Copies the plugin APK shipped in assets into internal storage.
 */
public class AssetPluginHelper {

    public static final String SP_NAME = "qxyx_plugin_version";

    /**
     * Reads key from the asset properties file at configPath. True when the asset version differs
     * from the one last copied, or the plugin APK is not in internal storage yet; the asset
     * version is then recorded. False when the config is missing or has no such key.
     */
    public static boolean checkVersionConfig(Context context, String key, String configPath) {
        String assetVersion;
        try (InputStream in = context.getAssets().open(configPath)) {
            Properties properties = new Properties();
            properties.load(in);
            assetVersion = properties.getProperty(key);
        } catch (Exception e) {
            Logger.d("插件版本配置不存在：" + configPath);
            return false;
        }
        if (assetVersion == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String copiedVersion = sp.getString(key, null);
        boolean apkExists = context.getFileStreamPath(Constants.PLUGIN_APK + ".apk").exists();
        Logger.d("插件版本：assets " + assetVersion + "，已拷贝 " + copiedVersion);
        if (assetVersion.trim().equals(copiedVersion) && apkExists) {
            return false;
        }
        sp.edit().putString(key, assetVersion.trim()).apply();
        return true;
    }

    /**
     * Copies the asset to internal storage under fileName, replacing any older copy. The copy is
     * made read-only, as DexClassLoader requires. Returns false when the asset is missing.
     */
    public static boolean copyAssetFile(Context context, String assetPath, String fileName) {
        InputStream in;
        try {
            in = context.getAssets().open(assetPath);
        } catch (Exception e) {
            Logger.d("assets中没有插件：" + assetPath);
            return false;
        }
        File target = context.getFileStreamPath(fileName);
        File temp = context.getFileStreamPath(fileName + ".tmp");
        try (InputStream input = in; OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return false;
        }
        target.delete();
        if (!temp.renameTo(target)) {
            temp.delete();
            return false;
        }
        target.setReadOnly();
        Logger.d("插件已从assets拷贝：" + target);
        return true;
    }
}
