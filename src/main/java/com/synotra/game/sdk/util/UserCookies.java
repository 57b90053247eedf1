package com.synotra.game.sdk.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The logged-in user of the channel SDK: user id, user name and the token the channel server
 * issued at login. Kept for the life of the process.
 */
public class UserCookies {

    private static UserCookies sInstance;

    private String uid;
    private String userName;
    private String token;

    private UserCookies() {
    }

    public static synchronized UserCookies getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserCookies();
        }
        return sInstance;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    public void setLoginInfo(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public void logout() {
        uid = null;
        userName = null;
        token = null;
    }
}
