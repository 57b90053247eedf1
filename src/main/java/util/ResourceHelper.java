/*
 * Looks up resource ids by name and type in the package given to init, through
 * Resources.getIdentifier, which returns 0 when nothing matches. init must run first; before that
 * appContext is null and every lookup throws NullPointerException.
 */
package util;

import android.content.Context;

public class ResourceHelper {

    public static Context appContext;
    public static String packageName;

    public static void init(Context context) {
        appContext = context;
        packageName = context.getPackageName();
    }

    public static int getId(String name) {
        return getResourceId(name, "id");
    }

    public static int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    public static int getResourceId(String name, String defType) {
        return appContext.getResources().
                getIdentifier(name, defType, packageName);
    }

}
