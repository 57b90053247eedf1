package com.synotra.game.sdk.data;

import java.util.List;
import java.util.Map;

/**
 * What the channel server sent at login besides the user: the floating window's items, each a
 * map with "name" (the label) and "url" (the page it opens).
 */
public class LoginDataContainer {

    private static LoginDataContainer sInstance;

    private List<Map<String, String>> floatingItemList;

    public static synchronized LoginDataContainer getInstance() {
        if (sInstance == null) {
            sInstance = new LoginDataContainer();
        }
        return sInstance;
    }

    /**
     * Null until a login has loaded the items.
     */
    public List<Map<String, String>> getFloatingItemList() {
        return floatingItemList;
    }

    public void setFloatingItemList(List<Map<String, String>> floatingItemList) {
        this.floatingItemList = floatingItemList;
    }

    /**
     * Drops the login's data (on logout).
     */
    public void clear() {
        floatingItemList = null;
    }
}
