package com.synotra.game.common.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the package of the context given to
 * {@link #initResourcesContext(Context)}.
 */
public class UtilResources {

    private static Context sContext;

    public static void initResourcesContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static int getStyleId(String name) {
        return getResId(name, "style");
    }

    public static int getLayoutId(String name) {
        return getResId(name, "layout");
    }

    public static int getId(String name) {
        return getResId(name, "id");
    }

    /**
     * Forgets the context; lookups after this need a new initResourcesContext.
     */
    public static void destroy() {
        sContext = null;
    }

    private static int getResId(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
