package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.InputStream;
import java.util.Properties;

import qxyx.channel.ChannelHelper;

/**
 * Reads the app's manifest meta-data, assets and channel. Absent values give "" or 0.
 */
public class PhoneInfoUtil {

    /**
     * The meta-data value as text, "" when absent. aapt stores numeric-looking values as
     * Integer (or Float), so the value is turned into text rather than read as a String.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The meta-data value as a number, 0 when absent or not a whole number.
     */
    public static int getMetaInt(Context context, String key) {
        try {
            return Integer.parseInt(getMetaData(context, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getplatformChanleId(Context context) {
        return getMetaInt(context, "DALVOTOR_PLATFORM_CHANLEID");
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "DALVOTOR_GAMEID");
    }

    public static String getAppkey(Context context) {
        return getMetaData(context, "DALVOTOR_APPKEY");
    }

    public static String getRealAppid(Context context) {
        return getMetaData(context, "DALVOTOR_REAL_APPID");
    }

    /**
     * The package channel id, as ChannelHelper keeps it.
     */
    public static String getKKKChanleId(Context context) {
        return ChannelHelper.getChannelId(context);
    }

    /**
     * The channel id the switch-environment dialog shows; the same as getKKKChanleId.
     */
    public static String getDemoShowFromId(Context context) {
        return getKKKChanleId(context);
    }

    /**
     * True when the app ships the drawable dalvotor_splash.
     */
    public static boolean getHasLogo(Context context) {
        return context.getResources().getIdentifier("dalvotor_splash", "drawable",
                context.getPackageName()) != 0;
    }

    /**
     * A key of a properties file in assets, "" when the file or the key is absent.
     */
    public static String getAssetsPropertiesData(Context context, String fileName, String key) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The application label.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
    }
}
