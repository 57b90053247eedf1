/*
 * Finds the channel name by scanning the installed APK's zip entries for a name that contains
 * "META-INF/channel_" and returns what is left of that name; for example, an entry
 * "META-INF/channel_abc" yields "abc". A found name is cached in the static field, but an empty
 * result is not cached, so later calls scan the APK again. I/O errors are printed and give "".
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

    public static String channel;

    public static String readChannel(Context context) {

        if (TextUtils.isEmpty(channel)) {
            String apkPath = context.getApplicationInfo().sourceDir;
            if (TextUtils.isEmpty(apkPath)) {
                return "";
            }

            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkPath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    String entryName = zipEntry.getName();
                    // The first matching entry wins, and the scan stops there.
                    if (entryName.contains("META-INF/channel_")) {
                        channel = entryName.replaceAll("META-INF/channel_", "");
                        return channel;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return "";
        } else {
            return channel;
        }
    }

}
