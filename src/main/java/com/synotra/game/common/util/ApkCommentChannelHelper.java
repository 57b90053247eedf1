package com.synotra.game.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Reads the channel written into the APK's zip comment by the packaging tool.
 */
public class ApkCommentChannelHelper {

    private static String sChannel;

    /**
     * The trimmed zip comment of the installed APK, read once; null when the APK has none or
     * cannot be read.
     */
    public static String getChannel(Context context) {
        if (sChannel != null) {
            return sChannel;
        }
        if (context == null || context.getApplicationInfo() == null) {
            return null;
        }
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            String comment = zipFile.getComment();
            if (!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(comment.trim())) {
                sChannel = comment.trim();
            }
        } catch (Exception e) {
            Log.e("ApkCommentChannelHelper", "read apk comment failed: " + apkPath, e);
        }
        return sChannel;
    }
}
