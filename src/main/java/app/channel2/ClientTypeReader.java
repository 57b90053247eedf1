package app.channel2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ClientTypeReader {

    /**
     * 通过mete-data的属性读取客户端类型
     */
    public static String readClientType(Context context) {
        // Appending to an empty string stores the meta-data value as text, so a missing key yields
        // the string "null", as does an app without meta-data. An unknown package yields "sy".
        String value = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value += appInfo.metaData == null ? null : appInfo.metaData.get("DALVOTOR_CLIENTTYPE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            value ="sy";
        }
        return value;
    }
}
