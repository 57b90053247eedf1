/*
 * Reads and writes boolean flags by key in one private shared-preferences file. Saves go through
 * apply(), so the disk write happens asynchronously, while a read in the same process already sees
 * the new value.
 */
package com.synotra.game.sdk.util;

import android.content.Context;

/**
 * The SDK's stored flags, in its own shared preferences file.
 */
public class XPreferenceUtil {

    private static final String FILE_NAME = "sboran_sdk_preference";

    public static boolean getPreference(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void savePreference(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
