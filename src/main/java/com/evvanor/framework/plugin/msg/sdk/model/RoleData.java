package com.evvanor.framework.plugin.msg.sdk.model;

import java.io.Serializable;

/**
 * Role report of the plugin SDK API, sent with requests 7012 (create) and 7013 (login).
 */
public class RoleData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;

    @Override
    public String toString() {
        return "RoleData{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}
