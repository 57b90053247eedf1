package com.evvanor.framework.plugin.msg.commonsdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current login, shared as one instance. toString() is the JSON the game gets on login.
 */
public class CommonBackLoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static CommonBackLoginInfo instance;

    public String userId = "";
    public String userName = "";
    public String guid = "";
    public String timestamp = "";
    public String cp_ext = "";
    public String new_sign = "";
    /** "1" for a new registration, "0" otherwise */
    public String isRegister;
    /** 0 on success */
    public int statusCode;
    public int platformChanleId;
    /** true when the login came from a switch of account */
    public boolean isChangeUser;
    /** true when the channel login sent data for the server to check */
    public boolean hasCheck;
    public int userCenter;
    public int share;
    public String channelToken = "";
    /** JSON text of the channel's login data */
    public String sessionData;

    /**
     * @param sessionData the channel's login data, or null
     */
    protected CommonBackLoginInfo(JSONObject sessionData) {
        setSessionData(sessionData);
    }

    public static synchronized CommonBackLoginInfo getInstance() {
        if (instance == null) {
            instance = new CommonBackLoginInfo(null);
        }
        return instance;
    }

    public void setSessionData(JSONObject data) {
        sessionData = data == null ? null : data.toString();
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("user_name", userName);
            json.put("guid", guid);
            json.put("timestamp", timestamp);
            json.put("cp_ext", cp_ext);
            json.put("new_sign", new_sign);
            json.put("is_register", isRegister);
            json.put("status_code", statusCode);
            json.put("platform_chanle_id", platformChanleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
