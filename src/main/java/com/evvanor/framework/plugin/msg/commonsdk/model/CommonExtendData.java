/*
 * Carries one role report from the game as String fields with plain getters and setters, and turns
 * it into JSON through toString(). Every value is text, even levels, money, power and times, so
 * nothing here parses or range-checks them. The object is Serializable and holds no other state,
 * so it can be passed around and filled in any order.
 */
package com.evvanor.framework.plugin.msg.commonsdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role data the game reports (create, login, level up).
 */
public class CommonExtendData implements Serializable {
    /**
     * A fixed serial id keeps saved or passed instances compatible across builds, as long as the
     * fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public String roleId;
    public String roleName;
    /**
     * Kept as text, so a level of 10 reaches the JSON as "10".
     */
    public String roleLevel;
    /** role creation time, seconds */
    public String roleCTime;
    /**
     * Spelled servceId, and the JSON key matches that spelling exactly. Renaming either one
     * changes what the receiver reads.
     */
    public String servceId;
    public String servceName;
    /**
     * Any text is accepted; no unit or number format is checked.
     */
    public String userMoney;
    public String vipLevel;
    public String power;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getServceId() {
        return servceId;
    }

    public void setServceId(String servceId) {
        this.servceId = servceId;
    }

    public String getServceName() {
        return servceName;
    }

    public void setServceName(String servceName) {
        this.servceName = servceName;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * Writes each field under its own field name. Android's JSONObject.put removes a key whose
     * value is null, so unset fields are left out of the JSON rather than sent as null. All values
     * are Strings, so they appear as JSON strings.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("roleCTime", roleCTime);
            json.put("servceId", servceId);
            json.put("servceName", servceName);
            json.put("userMoney", userMoney);
            json.put("vipLevel", vipLevel);
            json.put("power", power);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
